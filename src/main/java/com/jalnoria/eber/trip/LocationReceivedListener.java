package com.jalnoria.eber.trip;

import android.location.Location;
import android.os.AsyncTask;

import com.jalnoria.eber.MainDrawerActivity;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Takes a device location, updates pickup details while the map address is hidden, and centres the
 * camera there.
 */
class LocationReceivedListener implements com.google.android.gms.tasks.OnSuccessListener<Location> {
    final MapFragment fragment;
    final boolean moveCamera;

    LocationReceivedListener(MapFragment mapFragment, boolean z) {
        fragment = mapFragment;
        moveCamera = z;
    }

    @Override
    public void onSuccess(Location location) {
        MainDrawerActivity mainDrawerActivity = fragment.activity;
        mainDrawerActivity.currentLocation = location;
        Location location2 = mainDrawerActivity.currentLocation;
        // A null location leaves the pickup and camera unchanged.
        if (location2 != null) {
            LatLng latLng = new LatLng(location2.getLatitude(), fragment.activity.currentLocation.getLongitude());
            if (!fragment.isMapAddressVisible()) {
                // The shared thread pool keeps geocoding off the UI thread.
                fragment.new GeocodeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new LatLng[]{latLng});
                fragment.activity.addressUtils.setPickupLatLng(latLng);
                fragment.updatePickupMarker();
            }
            MapFragment mapFragment = fragment;
            CameraPosition.Builder builder = new CameraPosition.Builder();
            builder.target(latLng);
            builder.zoom(17.0f);
            mapFragment.cameraPosition = builder.build();
            // moveCamera picks which of the two map calls applies the same camera position.
            if (moveCamera) {
                fragment.map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(fragment.cameraPosition));
            } else {
                fragment.map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(fragment.cameraPosition));
            }
        }
    }
}
