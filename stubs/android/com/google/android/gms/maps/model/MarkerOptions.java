// Stand-in for the Google Maps Android SDK (needs Play services): keeps what is drawn in memory.
package com.google.android.gms.maps.model;

/** Keeps what a Marker reports back; icon, anchor and flat only affect drawing. */
public final class MarkerOptions {
    LatLng position;
    float rotation;
    String title;

    public final MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    public final MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public final MarkerOptions anchor(float u, float v) {
        return this;
    }

    public final MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public final MarkerOptions rotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    public final MarkerOptions flat(boolean flat) {
        return this;
    }
}
