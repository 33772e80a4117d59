package com.jalnoria.eber.utils;

import android.util.Log;

/** Log helpers; an exception goes to the error log with its stack trace. */
public class LogUtils {
    private LogUtils() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logException(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
    }
}
