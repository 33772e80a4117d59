/*
 * Payment mode picker for the trip fragment. It asks the fragment to change the mode only when the
 * choice differs from the current trip's mode, and then closes itself in either case.
 */
package com.jalnoria.eber.trip;

import android.content.Context;

import com.jalnoria.eber.components.SelectionDialogBase;
import com.jalnoria.eber.models.singleton.CurrentTrip;

class PaymentModeDialog extends SelectionDialogBase {
    final TripFragment fragment;

    PaymentModeDialog(TripFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onPaymentModeSelected(int paymentMode) {
        // Choosing the mode already in use sends no request, which avoids a pointless server round
        // trip.
        if (CurrentTrip.getInstance().getPaymentMode() != paymentMode) {
            fragment.updatePaymentType(paymentMode);
        }
        dismiss();
    }
}
