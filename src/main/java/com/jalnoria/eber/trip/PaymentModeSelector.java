/*
 * Applies a payment mode picked in the selection dialog to the current trip. The mode is stored
 * and the promo label refreshed only when the mode changes. The mode display update and dialog
 * dismissal happen on every pick, including a pick of the current mode.
 */
package com.jalnoria.eber.trip;

import android.content.Context;

import com.jalnoria.eber.components.SelectionDialogBase;

class PaymentModeSelector extends SelectionDialogBase {
    PaymentModeSelector(MapFragment controller, Context context) {
        super(context);
        this.controller = controller;
    }

    @Override
    public void onPaymentModeSelected(int mode) {
        int currentMode = controller.activity.currentTrip.getPaymentMode();
        if (mode != currentMode) {
            controller.activity.currentTrip.setPaymentMode(mode);
            controller.updatePromoLabel(false);
        }
        controller.setPaymentModeDisplay(mode);
        controller.dismissPaymentDialog();
    }

    final MapFragment controller;
}
