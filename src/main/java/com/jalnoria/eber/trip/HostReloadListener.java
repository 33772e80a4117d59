package com.jalnoria.eber.trip;

/**
 * Re-runs the host's location permission check, passing true, when the callback fires.
 */
class HostReloadListener implements d.c.a.b.h.g_2 {
    final MapFragment host;

    HostReloadListener(MapFragment host) {
        this.host = host;
    }

    @Override
    public void a(Object authResult) {
        this.host.checkLocationPermission(true);
    }
}
