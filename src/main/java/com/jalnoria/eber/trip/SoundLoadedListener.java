package com.jalnoria.eber.trip;

import android.media.SoundPool;

/**
 * Marks the trip sounds as playable once a sound has loaded.
 */
class SoundLoadedListener implements SoundPool.OnLoadCompleteListener {
    final TripFragment owner;

    SoundLoadedListener(TripFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Status 0 means the sample loaded.
        if (status == 0) {
            owner.soundLoaded = true;
        }
    }
}
