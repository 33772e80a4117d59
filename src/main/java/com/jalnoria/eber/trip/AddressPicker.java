package com.jalnoria.eber.trip;

import android.content.Context;

import com.jalnoria.eber.components.PlaceSearchDialogBase;
import com.google.android.gms.maps.model.LatLng;

/**
 * Place search dialog that, for mode 2 only, sets the trip destination and then moves or creates
 * the pickup marker.
 */
class AddressPicker extends PlaceSearchDialogBase {
    final TripFragment fragment;

    AddressPicker(TripFragment tripFragment, Context context, LatLng latLng, String str, int i) {
        super(context, latLng, str, i);
        fragment = tripFragment;
    }

    @Override
    public void onLocationPicked(String str, LatLng latLng, int i) {
        if (i == 2) {
            fragment.updateDestination(latLng, str);
            if (fragment.destinationMarker != null) {
                fragment.destinationMarker.setPosition(latLng);
            } else {
                fragment.addDestinationMarker(latLng);
            }
        }
    }
}
