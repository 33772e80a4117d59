package com.jalnoria.eber.interfaces;

/** Told when a screen's loading state or status dialog should change. */
public interface StatusListener {
    void onLoadingChanged(boolean showLoading);

    void onStatusChanged(boolean show);
}
