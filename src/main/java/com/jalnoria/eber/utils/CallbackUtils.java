package com.jalnoria.eber.utils;

/** Callback types shared by screens. */
public class CallbackUtils {
    private CallbackUtils() {
    }

    public interface CompletionListener {
        void onComplete();
    }
}
