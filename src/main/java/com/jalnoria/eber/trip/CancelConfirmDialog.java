/*
 * Confirmation dialog for the map screen. The positive answer either resets the ride-now label or
 * sends a new ride request, depending on the flag given at construction. The negative answer only
 * closes the dialog.
 */
package com.jalnoria.eber.trip;

import android.content.Context;

import com.jalnoria.eber.components.AlertDialogBase;

class CancelConfirmDialog extends AlertDialogBase {

    final MapFragment controller;
    final boolean isCancelTrip;

    CancelConfirmDialog(MapFragment controller, Context context, String title, String message, String positiveText, String negativeText, boolean isCancelTrip) {
        super(context, title, message, positiveText, negativeText);
        this.controller = controller;
        this.isCancelTrip = isCancelTrip;
    }

    @Override
    public void onNegativeClick() {
        dismiss();
    }

    @Override
    public void onPositiveClick() {
        dismiss();
        // When the flag is true the dialog calls setRideNowText(true); when it is false it calls
        // requestRide(false).
        if (isCancelTrip) {
            controller.setRideNowText(true);
        } else {
            controller.requestRide(false);
        }
    }
}
