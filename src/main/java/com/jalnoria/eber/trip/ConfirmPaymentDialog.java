/*
 * Confirmation alert for the map fragment. Negative simply closes it; positive closes it and then
 * asks the fragment to show its payment dialog.
 */
package com.jalnoria.eber.trip;

import android.content.Context;

import com.jalnoria.eber.components.AlertDialogBase;

class ConfirmPaymentDialog extends AlertDialogBase {
    final MapFragment fragment;

    ConfirmPaymentDialog(MapFragment mapFragment, Context context, String title, String message, String positiveText, String negativeText) {
        super(context, title, message, positiveText, negativeText);
        fragment = mapFragment;
    }

    @Override
    public void onNegativeClick() {
        dismiss();
    }

    @Override
    public void onPositiveClick() {
        // The dialog is dismissed before the next dialog opens, so the two are never shown
        // together.
        dismiss();
        fragment.showPaymentDialog();
    }
}
