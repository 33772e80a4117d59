package com.jalnoria.eber.trip;

import com.google.android.gms.maps.GoogleMap;

/**
 * End of a trip camera animation; no action is needed when it finishes or is cancelled.
 */
class CameraMoveCallback implements GoogleMap.CancelableCallback {
    final TripFragment owner;

    CameraMoveCallback(TripFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onCancel() {
    }
}
