/*
 * Animator listener that only passes the end of an animation on to the adapter's default handling,
 * keeping the map fragment it was built with.
 */
package com.jalnoria.eber.trip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimationEndListener extends AnimatorListenerAdapter {
    final MapFragment fragment;

    AnimationEndListener(MapFragment mapFragment) {
        super();
        fragment = mapFragment;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
    }
}
