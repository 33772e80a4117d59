package com.jalnoria.eber.trip;

class EnableButtonTask implements Runnable {
    final ProviderRequestCallback callback;

    EnableButtonTask(ProviderRequestCallback providerRequestCallback) {
        callback = providerRequestCallback;
    }

    @Override
    public void run() {
        // Runs after the delay set in ProviderRequestCallback to re-enable the call button.
        callback.fragment.callDriverView.setEnabled(true);
    }
}
