package com.jalnoria.eber.utils;

import android.util.Log;

/** Log helpers; every exception form goes to the error log with its stack trace. */
public class LogUtils {
    private LogUtils() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void log(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void handleException(String tag, Throwable throwable) {
        log(tag, throwable);
    }

    public static void handleThrowable(String tag, Throwable throwable) {
        log(tag, throwable);
    }

    public static void logException(String tag, Throwable throwable) {
        log(tag, throwable);
    }
}
