/*
 * Takes the path of a cropped image and applies it to DocumentActivity only while that activity's
 * dialog is still open. It stores the path and loads the image into the activity's preview at 200
 * by 200, with the default user drawable on error.
 */
package com.jalnoria.eber;

import android.net.Uri;

import com.jalnoria.eber.utils.ImageLoader;
import com.jalnoria.eber.utils.ImagePathTask;

import io.cordova.ubuntutaxi.R;

class ImageLoadCallback implements ImagePathTask.CropCallback {
    final Uri uri;
    final DocumentActivity activity;

    ImageLoadCallback(DocumentActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void onCropped(String path) {
        // With no dialog, or a dismissed one, picturePath stays as it was and nothing is loaded.
        if (activity.dialog != null && activity.dialog.isShowing()) {
            activity.picturePath = path;
            ImageLoader.with(activity)
                    .load(uri)
                    .error(R.drawable.default_user)
                    .override(200, 200)
                    .into(activity.imageView);
        }

    }
}
