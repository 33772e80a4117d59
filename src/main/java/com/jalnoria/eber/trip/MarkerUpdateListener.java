/*
 * Moves a map marker on every frame of a ValueAnimator, so a driver marker glides between two
 * points instead of jumping. The interpolator, both endpoints and the marker are fixed at
 * construction, so each new start and end pair needs a new listener.
 */
package com.jalnoria.eber.trip;

import android.animation.ValueAnimator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.jalnoria.eber.utils.LatLngInterpolator;

/**
 * On each animation frame, moves the driver marker along the interpolated path from start to end.
 */
class MarkerUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final TripFragment owner;
    final LatLngInterpolator interpolator;
    final LatLng start;
    final LatLng end;
    final Marker marker;

    MarkerUpdateListener(TripFragment owner, LatLngInterpolator interpolator, LatLng start, LatLng end,
                         Marker marker) {
        this.owner = owner;
        this.interpolator = interpolator;
        this.start = start;
        this.end = end;
        this.marker = marker;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator's fraction drives the position: fraction 0 puts the marker at start and 1
        // puts it at end, with the interpolator deciding the points between.
        marker.setPosition(interpolator.interpolate(valueAnimator.getAnimatedFraction(), start, end));
    }
}
