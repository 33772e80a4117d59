package com.jalnoria.eber.trip;

import android.view.View;

/**
 * Forwards every click to handleButtonClick, whichever view was clicked.
 */
class ButtonClickListener implements View.OnClickListener {
    final InvoiceFragment menuFragment;

    ButtonClickListener(InvoiceFragment menuFragment) {
        this.menuFragment = menuFragment;
    }

    @Override
    public void onClick(View v) {
        this.menuFragment.handleButtonClick();
    }
}
