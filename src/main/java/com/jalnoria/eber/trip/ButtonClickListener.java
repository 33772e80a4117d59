/*
 * Forwards every click on the view it is attached to, whatever the view, to the invoice fragment's
 * handleButtonClick.
 */
package com.jalnoria.eber.trip;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
    final InvoiceFragment invoiceFragment;

    ButtonClickListener(InvoiceFragment invoiceFragment) {
        this.invoiceFragment = invoiceFragment;
    }

    @Override
    public void onClick(View v) {
        this.invoiceFragment.handleButtonClick();
    }
}
