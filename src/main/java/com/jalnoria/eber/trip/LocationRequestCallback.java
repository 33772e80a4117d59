/*
 * Keeps a successful location fix as the activity's current location, then asks the owning
 * TripFragment to fetch trip details, so the trip request goes out only after the fix is stored.
 */
package com.jalnoria.eber.trip;

import android.location.Location;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Stores the device location, then fetches the trip status.
 */
class LocationRequestCallback implements OnSuccessListener<Location> {
    final TripFragment owner;

    LocationRequestCallback(TripFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Location location) {
        owner.activity.currentLocation = location;
        owner.fetchTripDetails();
    }
}
