package com.jalnoria.eber.trip;

import android.os.CountDownTimer;

/**
 * Counts the driver's waiting time up, one second per tick, from the trip's total wait time.
 */
class WaitCountdownTimer extends CountDownTimer {
    final TripFragment owner;
    int waitSeconds;

    WaitCountdownTimer(TripFragment owner, long totalTime, long interval, int totalWaitTime) {
        super(totalTime, interval);
        this.owner = owner;
        this.waitSeconds = totalWaitTime;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        owner.waitTimeValueView.setText(waitSeconds + "s");
        waitSeconds++;
    }

    @Override
    public void onFinish() {
    }
}
