package com.jalnoria.eber.trip;

import java.util.TimerTask;

/**
 * Runs on the timer's thread, so the tick is posted to the UI thread.
 */
class RefreshTask extends TimerTask {
    @Override
    public void run() {
        owner.activity.runOnUiThread(new RefreshTick(this));
    }

    int remaining;
    final int initialCount;
    final TripFragment owner;

    RefreshTask(TripFragment owner, int initialCount) {
        this.owner = owner;
        // Kept fixed while remaining changes.
        this.initialCount = initialCount;
        this.remaining = initialCount;
    }
}
