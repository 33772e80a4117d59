/*
 * Two-button dialog for ProfileActivity. The first button dismisses it and calls finishAffinity,
 * closing this activity and those below it in the task. The second dismisses it and opens the app
 * settings intent for a result under the stored request code.
 */
package com.jalnoria.eber;

import android.content.Context;

import com.jalnoria.eber.components.ConfirmDialog;

class ProfileChoiceDialog extends ConfirmDialog {
    final ProfileActivity activity;
    final int requestCode;

    ProfileChoiceDialog(ProfileActivity activity, Context context, String message, String firstButtonText, String secondButtonText, int requestCode) {
        super(context, message, firstButtonText, secondButtonText);
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onFirstAction() {
        activity.dismissDialog();
        activity.finishAffinity();
    }

    @Override
    public void onSecondAction() {
        activity.dismissDialog();
        activity.startActivityForResult(activity.createAppSettingsIntent(), requestCode);
    }
}
