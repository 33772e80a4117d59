package com.jalnoria.eber.trip;

/**
 * One trip timer tick on the UI thread: shows the trip minutes, then counts one more minute.
 */
class RefreshTick implements Runnable {
    final RefreshTask task;

    RefreshTick(RefreshTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The first tick comes 1 s after start and shows the starting minutes; each later tick
        // comes a minute after the previous one.
        task.owner.showTripTime(task.minutes);
        task.minutes++;
    }
}
