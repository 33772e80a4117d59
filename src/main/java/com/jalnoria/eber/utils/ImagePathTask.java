package com.jalnoria.eber.utils;

import android.content.Context;
import android.os.AsyncTask;

/** Runs after a crop and hands the cropped image's path to the callback on the UI thread. */
public class ImagePathTask extends AsyncTask<String, Void, String> {
    final Context context;
    private CropCallback callback;

    public ImagePathTask(Context context) {
        this.context = context;
    }

    public void setCallback(CropCallback callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... paths) {
        return paths[0];
    }

    @Override
    protected void onPostExecute(String path) {
        if (callback != null) {
            callback.onCropped(path);
        }
    }

    /** Gets the path of a cropped image once it is ready. */
    public interface CropCallback {
        void onCropped(String path);
    }
}
