package com.jalnoria.eber;

import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Gives the password toggle its tint back once the field changes after a validation error.
 */
class PasswordTextWatcher implements TextWatcher {
    final ProfileActivity activity;

    PasswordTextWatcher(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.passwordLayout.setPasswordVisibilityToggleTintMode(PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
