/*
 * On a successful task, with the result ignored, re-runs the map fragment's location permission
 * check with true.
 */
package com.jalnoria.eber.trip;

class HostReloadListener implements com.google.android.gms.tasks.OnSuccessListener<Object> {
    final MapFragment host;

    HostReloadListener(MapFragment host) {
        this.host = host;
    }

    @Override
    public void onSuccess(Object result) {
        this.host.checkLocationPermission(true);
    }
}
