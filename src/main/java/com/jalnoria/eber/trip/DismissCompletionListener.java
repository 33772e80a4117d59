/*
 * On completion, re-runs the map fragment's location permission check with true, the same step the
 * cancel listener takes.
 */
package com.jalnoria.eber.trip;

import com.jalnoria.eber.utils.CallbackUtils;

class DismissCompletionListener implements CallbackUtils.CompletionListener {
    final MapFragment host;

    DismissCompletionListener(MapFragment host) {
        this.host = host;
    }

    @Override
    public void onComplete() {
        this.host.checkLocationPermission(true);
    }
}
