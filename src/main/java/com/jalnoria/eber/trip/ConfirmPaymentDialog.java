package com.jalnoria.eber.trip;

import android.content.Context;

import com.jalnoria.eber.components.AlertDialogBase;

class ConfirmPaymentDialog extends AlertDialogBase {
    final MapFragment fragment;

    ConfirmPaymentDialog(MapFragment mapFragment, Context context, String str, String str2, String str3, String str4) {
        super(context, str, str2, str3, str4);
        fragment = mapFragment;
    }

    @Override
    public void onNegativeClick() {
        dismiss();
    }

    @Override
    public void onPositiveClick() {
        // Dismissed first, so the payment dialog never opens over this one.
        dismiss();
        fragment.showPaymentDialog();
    }
}
