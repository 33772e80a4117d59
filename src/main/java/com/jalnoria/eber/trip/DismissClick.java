/*
 * Closes the map fragment's rental packages dialog when clicked, without requesting a trip.
 */
package com.jalnoria.eber.trip;

import android.view.View;

class DismissClick implements View.OnClickListener {
    final MapFragment fragment;

    DismissClick(MapFragment mapFragment) {
        fragment = mapFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.rentalPackagesDialog.dismiss();
    }
}
