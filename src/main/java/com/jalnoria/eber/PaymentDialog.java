/*
 * Wraps the shared alert dialog base so that a positive click triggers payment on the owning
 * PaymentActivity, while a negative click only closes the dialog.
 */
package com.jalnoria.eber;

import android.content.Context;

import com.jalnoria.eber.components.AlertDialogBase;

/**
 * Two-button confirmation; the positive button dismisses, then confirms payment.
 */
class PaymentDialog extends AlertDialogBase {
    final PaymentActivity activity;

    PaymentDialog(PaymentActivity activity, Context context, String title, String message, String positiveText, String negativeText) {
        super(context, title, message, positiveText, negativeText);
        this.activity = activity;
    }

    @Override
    public void onNegativeClick() {
        dismiss();
    }

    @Override
    public void onPositiveClick() {
        // Dismissing first means the dialog is already gone when confirmPayment runs.
        dismiss();
        activity.confirmPayment();
    }
}
