/*
 * On task success, re-checks location permission with true and then opens destination selection on
 * the map fragment, in that order.
 */
package com.jalnoria.eber.trip;

class ReloadAndRefreshListener implements com.google.android.gms.tasks.OnSuccessListener<Object> {
    final MapFragment host;

    ReloadAndRefreshListener(MapFragment host) {
        this.host = host;
    }

    @Override
    public void onSuccess(Object result) {
        this.host.checkLocationPermission(true);
        this.host.openDestinationSelection();
    }
}
