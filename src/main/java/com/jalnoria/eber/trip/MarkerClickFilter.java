package com.jalnoria.eber.trip;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class MarkerClickFilter implements GoogleMap.OnMarkerClickListener {
    // Returning true consumes the click so the map's default marker handling is skipped.
    @Override
    public boolean onMarkerClick(Marker marker) {
        return consumeClick;
    }

    MarkerClickFilter(MapFragment controller) {
        this.controller = controller;
        this.consumeClick = true;
    }

    /**
     * Starts true, so every marker click is consumed until something sets it false.
     */
    boolean consumeClick;
    final MapFragment controller;
}
