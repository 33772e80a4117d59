package com.jalnoria.eber;

import com.jalnoria.eber.utils.ImageHelper;

class ProfileCropResultListener implements ImageHelper.CropCallback {
    final ProfileActivity activity;
    final com.theartofdev.edmodo.cropper.CropImage.ActivityResult cropper;

    ProfileCropResultListener(ProfileActivity activity, com.theartofdev.edmodo.cropper.CropImage.ActivityResult cropper) {
        this.activity = activity;
        this.cropper = cropper;
    }

    @Override
    public void onCropped(final String path) {
        // The preview comes from the cropper, while picturePath keeps the path of the cropped
        // file.
        activity.showPicture(cropper.getUri());
        activity.picturePath = path;
    }
}
