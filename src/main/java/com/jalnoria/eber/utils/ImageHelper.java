package com.jalnoria.eber.utils;

/** Image callback types. */
public class ImageHelper {
    private ImageHelper() {
    }

    /** Gets the path of a cropped image once it is ready. */
    public interface CropCallback {
        void onCropped(String path);
    }
}
