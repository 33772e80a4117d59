package com.jalnoria.eber.utils;

import android.content.Context;
import android.os.AsyncTask;

/** Runs after a crop and hands the cropped image's path to the callback on the UI thread. */
public class ImagePathTask extends AsyncTask<String, Void, String> {
    final Context context;
    private CropCallback callback;
    private ImageHelper.CropCallback cropCallback;

    public ImagePathTask(Context context) {
        this.context = context;
    }

    public void setCallback(CropCallback callback) {
        this.callback = callback;
    }

    public void setCallback(ImageHelper.CropCallback callback) {
        this.cropCallback = callback;
    }

    @Override
    protected String doInBackground(String... paths) {
        return paths[0];
    }

    @Override
    protected void onPostExecute(String path) {
        if (callback != null) {
            callback.onPathLoaded(path);
        }
        if (cropCallback != null) {
            cropCallback.onCropped(path);
        }
    }

    /** Gets the image's path once it is ready. */
    public interface CropCallback {
        void onPathLoaded(String path);
    }
}
