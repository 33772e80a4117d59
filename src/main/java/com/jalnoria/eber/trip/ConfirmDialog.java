package com.jalnoria.eber.trip;

import android.content.Context;

import com.jalnoria.eber.components.AlertDialogBase;

/**
 * Dialog asking whether to open payment; both buttons close the pending dialog through the map
 * fragment.
 */
class ConfirmDialog extends AlertDialogBase {
    ConfirmDialog(MapFragment controller, Context context, String positiveBtnTitle, String neutralBtnText, String desc, String title) {
        super(context, positiveBtnTitle, neutralBtnText, desc, title);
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
