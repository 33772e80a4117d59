package com.jalnoria.eber.trip;

import android.content.Context;

import com.jalnoria.eber.components.AlertDialogBase;

/**
 * Confirmation dialog for the invoice fragment. It dismisses itself through the fragment's
 * confirmDialog field, so that field must refer to this dialog.
 */
class ConfirmDialog2 extends AlertDialogBase {
    final InvoiceFragment menuFragment;

    ConfirmDialog2(InvoiceFragment menuFragment, Context context, String title,
                   String message, String positiveButtonTitle, String negativeButtonTitle) {
        super(context, title, message, positiveButtonTitle, negativeButtonTitle);
        this.menuFragment = menuFragment;
    }

    @Override
    public void onNegativeClick() {
        this.menuFragment.confirmDialog.dismiss();
    }

    @Override
    public void onPositiveClick() {
        // The dialog is dismissed before onDialogConfirmed runs.
        this.menuFragment.confirmDialog.dismiss();
        this.menuFragment.onDialogConfirmed();
    }
}
