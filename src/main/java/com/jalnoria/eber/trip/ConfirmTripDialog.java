/*
 * Confirmation alert for the trip fragment. Negative only closes it; positive closes it and then
 * opens the fragment's payment selection dialog.
 */
package com.jalnoria.eber.trip;

import android.content.Context;

import com.jalnoria.eber.components.AlertDialogBase;

class ConfirmTripDialog extends AlertDialogBase {
    final TripFragment fragment;

    ConfirmTripDialog(TripFragment tripFragment, Context context, String title, String message, String positiveText, String negativeText) {
        super(context, title, message, positiveText, negativeText);
        fragment = tripFragment;
    }

    @Override
    public void onNegativeClick() {
        dismiss();
    }

    @Override
    public void onPositiveClick() {
        dismiss();
        // It runs after dismiss, so the selection dialog replaces this one rather than stacking on
        // top of it.
        fragment.showPaymentSelectDialog();
    }
}
