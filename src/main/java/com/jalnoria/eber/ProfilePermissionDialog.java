/*
 * Confirm dialog for ProfileActivity. The first button only closes it. The second asks the user
 * for camera and external storage read permissions, then closes it.
 */
package com.jalnoria.eber;

import android.Manifest;
import android.content.Context;

import androidx.core.app.ActivityCompat;

import com.jalnoria.eber.components.ConfirmDialog;

class ProfilePermissionDialog extends ConfirmDialog {
    final ProfileActivity activity;

    ProfilePermissionDialog(ProfileActivity activity, Context context, String message, String firstButtonText,
                            String secondButtonText) {
        super(context, message, firstButtonText, secondButtonText);
        this.activity = activity;
    }

    @Override
    public void onFirstAction() {
        activity.dismissDialog();
    }

    @Override
    public void onSecondAction() {
        // Android delivers the result to the activity's permission callback under request code 3;
        // the dialog is dismissed after the request is sent.
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE
        }, 3);
        activity.dismissDialog();
    }
}
