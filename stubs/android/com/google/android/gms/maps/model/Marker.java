// Stand-in for the Google Maps Android SDK (needs Play services): keeps what is drawn in memory.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    private LatLng position;
    private float rotation;
    private String title;
    private boolean visible = true;
    private Object tag;

    /** Stand-in: made by GoogleMap.addMarker, which passes the list of the map's markers. */
    public Marker(MarkerOptions options, List<Marker> owner) {
        this.owner = owner;
        position = options.position;
        rotation = options.rotation;
        title = options.title;
    }

    public final void remove() {
        owner.remove(this);
    }

    public final LatLng getPosition() {
        return position;
    }

    public final void setPosition(LatLng latLng) {
        position = latLng;
    }

    /** Only the drawing uses the anchor. */
    public final void setAnchor(float anchorU, float anchorV) {
    }

    public final float getRotation() {
        return rotation;
    }

    public final void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final Object getTag() {
        return tag;
    }

    public final void setTag(Object tag) {
        this.tag = tag;
    }
}
