/*
 * Drives the tip dialog's countdown. Each tick shows the whole seconds left, so 9500 ms appears as
 * "9s". If the timer finishes while the dialog is still showing, it sends a zero tip and closes
 * the dialog.
 */
package com.jalnoria.eber.trip;

import android.os.CountDownTimer;

class TipCountdown extends CountDownTimer {

    final TripFragment owner;

    @Override
    public void onFinish() {
        if (owner.tipDialog != null && owner.tipDialog.isShowing()) {
            owner.sendTip(0.0);
            owner.tipDialog.dismiss();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        String timeLeft = (millisUntilFinished / 1000) + "s";
        if (owner.tipDialog != null) {
            owner.tipTimerView.setText(timeLeft);
        }
    }

    TipCountdown(TripFragment owner, long totalTime, long interval) {
        super(totalTime, interval);
        this.owner = owner;
    }
}
