/*
 * Skips the tip: it stops the countdown, sends a zero tip through the trip fragment and closes the
 * tip dialog, which is the same outcome as the countdown running out.
 */
package com.jalnoria.eber.trip;

import android.os.CountDownTimer;
import android.view.View;

class CancelTimerClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        timer.cancel();
        owner.sendTip(0.0);
        owner.tipDialog.dismiss();
    }

    final CountDownTimer timer;
    final TripFragment owner;

    CancelTimerClickListener(TripFragment owner, CountDownTimer timer) {
        this.owner = owner;
        this.timer = timer;
    }
}
