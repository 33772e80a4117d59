package com.jalnoria.eber.trip;

class ReloadAndRefreshListener implements d.c.a.b.h.g_2 {
    final MapFragment host;

    ReloadAndRefreshListener(MapFragment host) {
        this.host = host;
    }

    /**
     * The permission check runs first, and the destination selection opens only after it.
     */
    @Override
    public void a(Object authResult) {
        this.host.checkLocationPermission(true);
        this.host.openDestinationSelection();
    }
}
