/*
 * Chooser dialog for the profile photo source: the first action opens the camera and the second
 * opens the gallery.
 */
package com.jalnoria.eber;

import android.content.Context;

import com.jalnoria.eber.components.ChooserDialog;

class ProfilePhotoDialog extends ChooserDialog {
    final ProfileActivity activity;

    ProfilePhotoDialog(ProfileActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    /**
     * Both actions close photoSourceDialog first, then open the camera or the gallery.
     */
    @Override
    public void onFirstAction() {
        activity.photoSourceDialog.dismiss();
        activity.openCamera();
    }

    @Override
    public void onSecondAction() {
        activity.photoSourceDialog.dismiss();
        activity.openGallery();
    }
}
