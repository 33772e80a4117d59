/*
 * A password dialog on top of InputDialogBase for the profile save. A positive click with an empty
 * field shows a toast and leaves the dialog open. Otherwise it hands the password to
 * ProfileActivity and calls updateProfile. A negative click only dismisses.
 */
package com.jalnoria.eber;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.jalnoria.eber.components.InputDialogBase;
import com.jalnoria.eber.utils.DialogUtils;

import io.cordova.ubuntutaxi.R;

/**
 * Asks the current password before the profile is saved.
 */
class VerifyAccountDialog extends InputDialogBase {
    final ProfileActivity activity;

    VerifyAccountDialog(ProfileActivity activity, Context context, String title, String positiveText,
                        String negativeText, String hint, boolean showClose) {
        super(context, title, positiveText, negativeText, hint, showClose);
        this.activity = activity;
        // The text class plus the password variation masks the typed characters.
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    public void onPositiveClick(EditText editText) {
        String password = editText.getText().toString();
        if (TextUtils.isEmpty(password)) {
            DialogUtils.showToast(activity.getString(R.string.profile_msg_enter_password), activity);
            return;
        }
        // Set before updateProfile is called, so that call can read the entered password.
        activity.oldPassword = password;
        dismiss();
        activity.updateProfile();
    }

    @Override
    public void onNegativeClick() {
        dismiss();
    }
}
