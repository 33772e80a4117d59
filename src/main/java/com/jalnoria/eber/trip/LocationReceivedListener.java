/*
 * Receives a device location fix for the map fragment. It stores the fix on the activity, even a
 * null one. When the map's address panel is hidden, it starts reverse geocoding, sets the pickup
 * point and refreshes the pickup marker. Then it centres the camera on the fix at zoom 17.
 */
package com.jalnoria.eber.trip;

import android.location.Location;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

class LocationReceivedListener implements com.google.android.gms.tasks.OnSuccessListener<Location> {
    final MapFragment fragment;
    final boolean animate;

    LocationReceivedListener(MapFragment mapFragment, boolean animate) {
        fragment = mapFragment;
        this.animate = animate;
    }

    @Override
    public void onSuccess(Location location) {
        // Stored before the null check, so a null fix also clears the activity's current location.
        fragment.activity.currentLocation = location;
        if (location != null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            // When the address panel is visible, the pickup point is left unchanged and only the
            // camera follows the fix.
            if (!fragment.isMapAddressVisible()) {
                // The shared thread pool keeps geocoding off the UI thread.
                fragment.new GeocodeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, latLng);
                // The pickup is set right after the geocode task starts, without waiting for its
                // result, so the marker moves at once.
                fragment.activity.addressUtils.setPickupLatLng(latLng);
                fragment.updatePickupMarker();
            }
            CameraPosition.Builder builder = new CameraPosition.Builder();
            builder.target(latLng);
            builder.zoom(17.0f);
            // Kept on the fragment so later code can reuse the last computed camera position.
            fragment.cameraPosition = builder.build();
            // animate picks which of the two map calls applies the same camera position.
            if (animate) {
                fragment.map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(fragment.cameraPosition));
            } else {
                fragment.map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(fragment.cameraPosition));
            }
        }
    }
}
