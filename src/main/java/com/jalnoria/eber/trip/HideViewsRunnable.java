/*
 * When run, hides the trip fragment's map card and map cash layouts with GONE, so they take no
 * layout space.
 */
package com.jalnoria.eber.trip;

import android.view.View;

class HideViewsRunnable implements Runnable {
    final TripFragment host;

    HideViewsRunnable(TripFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        this.host.mapCardLayout.setVisibility(View.GONE);
        this.host.mapCashLayout.setVisibility(View.GONE);
    }
}
