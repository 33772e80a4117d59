package com.jalnoria.eber.trip;

import android.content.Context;

import com.jalnoria.eber.components.AlertDialogBase;

class ConfirmTripDialog extends AlertDialogBase {
    final TripFragment fragment;

    ConfirmTripDialog(TripFragment tripFragment, Context context, String str, String str2, String str3, String str4) {
        super(context, str, str2, str3, str4);
        fragment = tripFragment;
    }

    @Override
    public void onNegativeClick() {
        dismiss();
    }

    @Override
    public void onPositiveClick() {
        // Dismissed first, so payment selection never opens with this dialog still showing.
        dismiss();
        fragment.showPaymentSelectDialog();
    }
}
