package com.jalnoria.eber.trip;

import android.content.Context;

import com.jalnoria.eber.components.PlaceSearchDialogBase;
import com.google.android.gms.maps.model.LatLng;

/**
 * Place search dialog that, for mode 2 only, sets the trip destination and then moves or creates
 * the destination marker.
 */
class AddressPicker extends PlaceSearchDialogBase {
    final TripFragment fragment;

    AddressPicker(TripFragment tripFragment, Context context, LatLng latLng, String address, int mode) {
        super(context, latLng, address, mode);
        fragment = tripFragment;
    }

    @Override
    public void onLocationPicked(String address, LatLng latLng, int mode) {
        if (mode == 2) {
            fragment.updateDestination(latLng, address);
            if (fragment.destinationMarker != null) {
                fragment.destinationMarker.setPosition(latLng);
            } else {
                fragment.addDestinationMarker(latLng);
            }
        }
    }
}
