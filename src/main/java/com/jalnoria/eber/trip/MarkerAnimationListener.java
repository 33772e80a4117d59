package com.jalnoria.eber.trip;

import android.animation.ValueAnimator;

import com.jalnoria.eber.utils.LatLngInterpolator;
import com.google.android.gms.maps.model.LatLng;

/**
 * On each animation frame, moves the marker along the interpolated path from start to end with a
 * fixed bearing.
 */
class MarkerAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final MapFragment fragment;
    final LatLngInterpolator interpolator;
    final LatLng start;
    final LatLng end;
    final com.google.android.gms.maps.model.Marker marker;
    final float bearing;

    MarkerAnimationListener(MapFragment mapFragment, LatLngInterpolator latLngInterpolator, LatLng latLng, LatLng latLng2, com.google.android.gms.maps.model.Marker providerMarker, float f) {
        fragment = mapFragment;
        interpolator = latLngInterpolator;
        start = latLng;
        end = latLng2;
        marker = providerMarker;
        bearing = f;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Any exception from a frame is swallowed, including a null marker, so the running
        // animation does not crash the app.
        try {
            // The fraction already includes the animator's own time interpolator.
            float animatedFraction = valueAnimator.getAnimatedFraction();
            LatLng latLng = interpolator.interpolate(animatedFraction, start, end);
            marker.setPosition(latLng);
            marker.setAnchor(0.5f, 0.5f);
            marker.setRotation(bearing);
        } catch (Exception e) {
        }
    }
}
