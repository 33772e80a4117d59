/*
 * Computes a point part way between two positions for a fraction from 0 to 1, with two
 * implementations of one interface. The linear one works on raw degrees, and the spherical one
 * follows the great circle. Neither keeps state, so a caller can reuse one instance and call
 * interpolate with rising fractions to animate a marker.
 */
package com.jalnoria.eber.utils;

import com.google.android.gms.maps.model.LatLng;

/** Position between two points at a fraction 0..1, for marker animation. */
public interface LatLngInterpolator {
    LatLng interpolate(float fraction, LatLng a, LatLng b);

    /** Straight line in lat/lng, taking the short way across the 180th meridian. */
    class LinearLatLngInterpolator implements LatLngInterpolator {
        @Override
        public LatLng interpolate(float fraction, LatLng a, LatLng b) {
            double lat = (b.latitude - a.latitude) * fraction + a.latitude;
            double lngDelta = b.longitude - a.longitude;
            // Takes the short way round. For a.longitude 170 and b.longitude -170, lngDelta is
            // -340, which becomes 20, so fraction 0.5 gives longitude 180 instead of 0.
            if (Math.abs(lngDelta) > 180) {
                lngDelta -= Math.signum(lngDelta) * 360;
            }
            return new LatLng(lat, lngDelta * fraction + a.longitude);
        }
    }

    /** Along the great circle. */
    class Spherical implements LatLngInterpolator {
        @Override
        public LatLng interpolate(float fraction, LatLng from, LatLng to) {
            double fromLat = Math.toRadians(from.latitude);
            double fromLng = Math.toRadians(from.longitude);
            double toLat = Math.toRadians(to.latitude);
            double toLng = Math.toRadians(to.longitude);
            double cosFromLat = Math.cos(fromLat);
            double cosToLat = Math.cos(toLat);
            // Central angle in radians between the two points, from the haversine formula.
            double angle = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin((fromLat - toLat) / 2), 2)
                    + cosFromLat * cosToLat * Math.pow(Math.sin((fromLng - toLng) / 2), 2)));
            double sinAngle = Math.sin(angle);
            // Points that coincide or are antipodal give a sine near zero, and the weights below
            // would divide by it, so the start point is returned instead.
            if (sinAngle < 1E-6) {
                return from;
            }
            // Slerp weights: fraction 0 gives a=1 and b=0, which returns from exactly.
            double a = Math.sin((1 - fraction) * angle) / sinAngle;
            double b = Math.sin(fraction * angle) / sinAngle;
            double x = a * cosFromLat * Math.cos(fromLng) + b * cosToLat * Math.cos(toLng);
            double y = a * cosFromLat * Math.sin(fromLng) + b * cosToLat * Math.sin(toLng);
            double z = a * Math.sin(fromLat) + b * Math.sin(toLat);
            return new LatLng(Math.toDegrees(Math.atan2(z, Math.sqrt(x * x + y * y))),
                    Math.toDegrees(Math.atan2(y, x)));
        }
    }
}
