// Stand-in for the Google Maps Android SDK (needs Play services): keeps what is drawn in memory.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Polyline> owner;
    private final List<LatLng> points;
    private final int color;
    private final float width;

    /** Stand-in: made by GoogleMap.addPolyline, which passes the list of the map's polylines. */
    public Polyline(PolylineOptions options, List<Polyline> owner) {
        this.owner = owner;
        points = new ArrayList<>(options.points);
        color = options.color;
        width = options.width;
    }

    public final void remove() {
        owner.remove(this);
    }

    public final List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public final int getColor() {
        return color;
    }

    public final float getWidth() {
        return width;
    }
}
