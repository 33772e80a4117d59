package com.jalnoria.eber.trip;

import android.media.SoundPool;

/**
 * Pre-Lollipop twin of SoundLoadedListener.
 */
class SoundLoadFallbackListener implements SoundPool.OnLoadCompleteListener {
    final TripFragment owner;

    SoundLoadFallbackListener(TripFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        if (status == 0) {
            owner.soundLoaded = true;
        }
    }
}
