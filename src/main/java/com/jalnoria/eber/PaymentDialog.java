package com.jalnoria.eber;

import android.content.Context;

import com.jalnoria.eber.components.AlertDialogBase;

/**
 * Two-button confirmation; the second button dismisses, then confirms payment.
 */
class PaymentDialog extends AlertDialogBase {
    final PaymentActivity activity;

    PaymentDialog(PaymentActivity activity, Context context, String title, String message, String buttonFirst, String buttonSecond) {
        super(context, title, message, buttonFirst, buttonSecond);
        this.activity = activity;
    }

    @Override
    public void onFirstAction() {
        dismiss();
    }

    @Override
    public void onSecondAction() {
        // Dismisses before confirmPayment, so the dialog is gone before that call runs.
        dismiss();
        activity.confirmPayment();
    }
}
