/*
 * Two-button alert for the invoice fragment. Both buttons dismiss the fragment's confirmDialog
 * field, not this instance, so that field must refer to this dialog; only the positive button then
 * calls onDialogConfirmed.
 */
package com.jalnoria.eber.trip;

import android.content.Context;

import com.jalnoria.eber.components.AlertDialogBase;

class InvoiceConfirmDialog extends AlertDialogBase {
    final InvoiceFragment invoiceFragment;

    InvoiceConfirmDialog(InvoiceFragment invoiceFragment, Context context, String title,
                         String message, String positiveButtonTitle, String negativeButtonTitle) {
        super(context, title, message, positiveButtonTitle, negativeButtonTitle);
        this.invoiceFragment = invoiceFragment;
    }

    @Override
    public void onNegativeClick() {
        this.invoiceFragment.confirmDialog.dismiss();
    }

    @Override
    public void onPositiveClick() {
        this.invoiceFragment.confirmDialog.dismiss();
        this.invoiceFragment.onDialogConfirmed();
    }
}
