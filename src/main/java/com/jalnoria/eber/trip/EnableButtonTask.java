package com.jalnoria.eber.trip;

class EnableButtonTask implements Runnable {
    final CallDriverCallback callback;

    EnableButtonTask(CallDriverCallback providerRequestCallback) {
        callback = providerRequestCallback;
    }

    @Override
    public void run() {
        // Runs after the delay set in CallDriverCallback to re-enable the call button.
        callback.fragment.callDriverView.setEnabled(true);
    }
}
