/*
 * Stops the tip countdown whenever the tip dialog is dismissed, by any route, so the timer stops
 * updating the dialog's timer text after the dialog closes.
 */
package com.jalnoria.eber.trip;

import android.content.DialogInterface;
import android.os.CountDownTimer;

class CancelTimerDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        timer.cancel();
    }

    CancelTimerDismissListener(TripFragment owner, CountDownTimer timer) {
        this.owner = owner;
        this.timer = timer;
    }

    final CountDownTimer timer;
    final TripFragment owner;
}
