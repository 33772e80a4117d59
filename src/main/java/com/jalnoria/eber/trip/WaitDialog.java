/*
 * One-button wait notice whose OK action asks the trip fragment to dismiss its wait dialog,
 * instead of the notice closing itself directly.
 */
package com.jalnoria.eber.trip;

import android.content.Context;

import com.jalnoria.eber.components.SingleActionDialogBase;

class WaitDialog extends SingleActionDialogBase {
    final TripFragment fragment;

    WaitDialog(TripFragment tripFragment, Context context, String str) {
        super(context, str);
        fragment = tripFragment;
    }

    @Override
    public void onOkClick() {
        // Goes through the fragment so the fragment can clear whatever wait state it keeps along
        // with the dialog.
        fragment.dismissWaitDialog();
    }
}
