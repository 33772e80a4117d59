package com.jalnoria.eber.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Image files: a new file for a camera photo, and a readable path for a picked image's Uri. */
public class ImageFileManager {
    final Context context;

    public ImageFileManager(Context context) {
        this.context = context;
    }

    /** A new (not yet written) JPEG file in the app's external Pictures folder. */
    public File createImageFile() {
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        return new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /** The file path of a file Uri; a content Uri is copied into the cache folder first. */
    public String getPathFromUri(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = new File(context.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            LogUtils.logException("ImageFileManager", e);
            return null;
        }
        return file.getAbsolutePath();
    }
}
