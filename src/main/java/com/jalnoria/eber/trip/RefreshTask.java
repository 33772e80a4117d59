/*
 * Timer task that moves to the UI thread on each run and hands itself to a RefreshTick, which can
 * read its minute counts.
 */
package com.jalnoria.eber.trip;

import java.util.TimerTask;

class RefreshTask extends TimerTask {
    @Override
    public void run() {
        // TimerTask.run executes on the Timer's background thread, so the view work is posted to
        // the activity's UI thread.
        owner.activity.runOnUiThread(new RefreshTick(this));
    }

    int minutes;
    final int initialCount;
    final TripFragment owner;

    RefreshTask(TripFragment owner, int initialCount) {
        this.owner = owner;
        // Kept fixed while minutes counts up.
        this.initialCount = initialCount;
        this.minutes = initialCount;
    }
}
