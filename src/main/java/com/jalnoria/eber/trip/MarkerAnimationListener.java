/*
 * Update listener for a marker move animation. On each frame it places the marker at the
 * interpolated point between start and end for the animator's current fraction, centres the anchor
 * and applies the fixed bearing.
 */
package com.jalnoria.eber.trip;

import android.animation.ValueAnimator;

import com.jalnoria.eber.utils.LatLngInterpolator;
import com.google.android.gms.maps.model.LatLng;

class MarkerAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final MapFragment fragment;
    final LatLngInterpolator interpolator;
    final LatLng start;
    final LatLng end;
    final com.google.android.gms.maps.model.Marker marker;
    final float bearing;

    MarkerAnimationListener(MapFragment mapFragment, LatLngInterpolator interpolator, LatLng start, LatLng end, com.google.android.gms.maps.model.Marker marker, float bearing) {
        fragment = mapFragment;
        this.interpolator = interpolator;
        this.start = start;
        this.end = end;
        this.marker = marker;
        this.bearing = bearing;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        try {
            // The animated fraction runs from 0 to 1: for example, 0.5 with a linear interpolator
            // puts the marker halfway between start and end.
            marker.setPosition(interpolator.interpolate(valueAnimator.getAnimatedFraction(), start, end));
            // Anchoring at the middle makes the rotation turn the icon about its centre rather
            // than a corner.
            marker.setAnchor(0.5f, 0.5f);
            marker.setRotation(bearing);
        } catch (Exception e) {
        }
    }
}
