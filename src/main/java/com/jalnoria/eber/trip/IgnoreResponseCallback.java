package com.jalnoria.eber.trip;

import com.jalnoria.eber.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.utils.LogUtils;

/**
 * Failures are only logged. Both successful and error responses are dropped without feedback.
 */
class IgnoreResponseCallback implements l.d_2<IsSuccessResponse> {
    final TripFragment fragment;

    IgnoreResponseCallback(TripFragment tripFragment) {
        fragment = tripFragment;
    }

    @Override
    public void a(l.b_2<IsSuccessResponse> call, Throwable th) {
        LogUtils.handleThrowable(TripFragment.class.getSimpleName(), th);
    }

    @Override
    public void a(l.b_2<IsSuccessResponse> call, l.E<IsSuccessResponse> response) {
    }
}
