/*
 * When the completion callback fires, asks the map fragment to check location permission again,
 * passing true to that check.
 */
package com.jalnoria.eber.trip;

import com.jalnoria.eber.utils.CallbackUtils;

class CancelCompletionListener implements CallbackUtils.CompletionListener {
    final MapFragment host;

    CancelCompletionListener(MapFragment host) {
        this.host = host;
    }

    @Override
    public void onComplete() {
        this.host.checkLocationPermission(true);
    }
}
