package com.jalnoria.eber.interfaces;

/** Listener set of the profile screen. */
public interface ProfileListener extends NetworkListener, StatusListener {
    void onBackNavigation();
}
