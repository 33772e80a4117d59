/*
 * Click listener that closes the dialog passed to its constructor, and holds the map fragment
 * alongside it.
 */
package com.jalnoria.eber.trip;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final MapFragment controller;
    final Dialog dialog;

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

    DismissClickListener(MapFragment controller, Dialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }
}
