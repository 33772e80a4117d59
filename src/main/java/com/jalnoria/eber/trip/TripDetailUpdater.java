/*
 * Applies one trip detail event to the trip fragment, and only while the fragment is visible. An
 * event flagged as a trip update triggers a full refetch and nothing else. Otherwise it may show
 * the distance travelled, updates the driver position, and redraws all markers with a bearing
 * relative to the camera.
 */
package com.jalnoria.eber.trip;

import com.jalnoria.eber.models.datamodels.TripDetailOnSocket;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

class TripDetailUpdater implements Runnable {
    final TripDetailSocketListener listener;
    final TripDetailOnSocket detail;

    TripDetailUpdater(TripDetailSocketListener tripDetailSocketListener, TripDetailOnSocket tripDetailOnSocket) {
        listener = tripDetailSocketListener;
        detail = tripDetailOnSocket;
    }

    @Override
    public void run() {
        if (listener.fragment.isVisible()) {
            if (detail.isTripUpdated()) {
                // The refetch replaces all other handling of this event, so distance and markers
                // wait for the new details.
                listener.fragment.fetchTripDetails();
                return;
            }
            // Distance is shown only in provider status 6 and only once the map exists.
            if (listener.fragment.activity.currentTrip.getIsProviderStatus() == 6 && listener.fragment.googleMap != null) {
                listener.fragment.showDistance(detail.getTotalDistance());
            }
            List<Double> providerLocations = detail.getProviderLocations();
            // With no reported location, the last known driverLatLng is kept and reused for the
            // markers.
            if (providerLocations != null && !providerLocations.isEmpty()) {
                listener.fragment.driverLatLng = new LatLng(providerLocations.get(0), providerLocations.get(1));
            }
            TripFragment tripFragment = listener.fragment;
            // The rotation is relative to the camera: a reported bearing of 90 with a camera
            // bearing of 30 turns the marker by 60.
            tripFragment.updateMarkers(tripFragment.driverLatLng, tripFragment.pickupLatLng, tripFragment.destinationLatLng, (float) (detail.getBearing() - tripFragment.cameraBearing));
        }
    }
}
