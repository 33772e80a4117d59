/*
 * Runnable that sends one empty message to the map fragment's refresh handler each time it runs,
 * leaving the work to that handler.
 */
package com.jalnoria.eber.trip;

import android.os.Message;

class MessageRunnable implements Runnable {

    @Override
    public void run() {
        Message msg = controller.refreshHandler.obtainMessage();
        controller.refreshHandler.sendMessage(msg);
    }

    MessageRunnable(MapFragment controller) {
        this.controller = controller;
    }

    final MapFragment controller;
}
