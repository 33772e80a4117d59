package com.jalnoria.eber.interfaces;

/** Told when the device loses or regains its connection. */
public interface NetworkListener {
    void onNetworkLost();

    void onNetworkRestored();
}
