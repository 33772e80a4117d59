/*
 * Two-button prompt on the map screen. The positive button opens payment and then dismisses the
 * prompt; the negative button only dismisses it. Both close it through the map fragment's
 * dismissPendingDialog rather than calling dismiss() directly.
 */
package com.jalnoria.eber.trip;

import android.content.Context;

import com.jalnoria.eber.components.AlertDialogBase;

class PaymentPendingDialog extends AlertDialogBase {
    PaymentPendingDialog(MapFragment controller, Context context, String title, String message, String positiveText, String negativeText) {
        super(context, title, message, positiveText, negativeText);
        this.controller = controller;
    }

    @Override
    public void onNegativeClick() {
        controller.dismissPendingDialog();
    }

    @Override
    public void onPositiveClick() {
        controller.openPayment();
        controller.dismissPendingDialog();
    }

    final MapFragment controller;
}
