/*
 * Asks about the destination before an immediate or a scheduled trip request, chosen by the
 * constructor flag. The negative answer sends the request at once and refreshes the trip state.
 * The positive answer sends it only when a destination address exists and the fare estimate has a
 * positive total and distance. Otherwise it shows a toast naming what is missing.
 */
package com.jalnoria.eber.trip;

import android.content.Context;
import android.text.TextUtils;

import com.jalnoria.eber.components.AlertDialogBase;
import com.jalnoria.eber.utils.DialogUtils;

import io.cordova.ubuntutaxi.R;

class DestinationDialog extends AlertDialogBase {

    final MapFragment controller;
    final boolean useScheduledRequest;

    DestinationDialog(MapFragment controller, Context context, String title, String message, String positiveText, String negativeText, boolean useScheduledRequest) {
        super(context, title, message, positiveText, negativeText);
        this.controller = controller;
        this.useScheduledRequest = useScheduledRequest;
    }

    @Override
    public void onNegativeClick() {
        dismiss();
        if (useScheduledRequest) {
            // The first argument is true only when a destination address is set. The second
            // argument is false on this path and true on the positive path.
            controller.requestScheduledTrip(!TextUtils.isEmpty(controller.activity.addressUtils.getDestinationAddress()), false);
        } else {
            controller.requestTrip(!TextUtils.isEmpty(controller.activity.addressUtils.getDestinationAddress()), false, null);
        }
        // Only the negative path refreshes the activity's trip state after sending the request.
        controller.activity.updateTripState();
    }

    @Override
    public void onPositiveClick() {
        dismiss();
        String errorMessage;
        if (TextUtils.isEmpty(controller.activity.addressUtils.getDestinationAddress())) {
            errorMessage = controller.activity.getResources().getString(R.string.msg_add_destination_first);
            DialogUtils.showToast(errorMessage, controller.activity);
        } else if (!(controller.activity.currentTrip.getEstimatedFareTotal() > 0.0 && controller.activity.currentTrip.getEstimatedFareDistance() > 0.0)) {
            errorMessage = controller.activity.getResources().getString(R.string.msg_eta_not_available);
            DialogUtils.showToast(errorMessage, controller.activity);
        } else {
            if (useScheduledRequest) {
                controller.requestScheduledTrip(!TextUtils.isEmpty(controller.activity.addressUtils.getDestinationAddress()), true);
            } else {
                // The first argument is true here, because the first branch has already handled an
                // empty destination.
                controller.requestTrip(!TextUtils.isEmpty(controller.activity.addressUtils.getDestinationAddress()), true, null);
            }
        }
    }
}
