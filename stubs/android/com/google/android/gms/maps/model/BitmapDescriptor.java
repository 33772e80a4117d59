// Stand-in for the Google Maps Android SDK (needs Play services): keeps what is drawn in memory.
package com.google.android.gms.maps.model;

/** An icon: a Bitmap, a drawable id, or a default marker hue. */
public final class BitmapDescriptor {
    final Object source;

    BitmapDescriptor(Object source) {
        this.source = source;
    }
}
