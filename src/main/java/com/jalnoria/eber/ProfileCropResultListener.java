package com.jalnoria.eber;

import com.jalnoria.eber.utils.ImagePathTask;

class ProfileCropResultListener implements ImagePathTask.CropCallback {
    final ProfileActivity activity;
    final com.theartofdev.edmodo.cropper.CropImage.ActivityResult cropResult;

    ProfileCropResultListener(ProfileActivity activity, com.theartofdev.edmodo.cropper.CropImage.ActivityResult cropResult) {
        this.activity = activity;
        this.cropResult = cropResult;
    }

    @Override
    public void onCropped(final String path) {
        // The preview comes from the crop result, while picturePath keeps the path of the cropped
        // file.
        activity.showPicture(cropResult.getUri());
        activity.picturePath = path;
    }
}
