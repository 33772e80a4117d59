/*
 * Reacts to an animation ending by deferring to the adapter's default handling, and keeps a
 * reference to the owning trip fragment.
 */
package com.jalnoria.eber.trip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimatorEndListener extends AnimatorListenerAdapter {
    AnimatorEndListener(TripFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
    }

    final TripFragment owner;
}
