/*
 * Callback that only logs failed calls under the trip fragment's name. Its reply handler does
 * nothing, so the request is sent and then forgotten.
 */
package com.jalnoria.eber.trip;

import com.jalnoria.eber.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.utils.LogUtils;

class IgnoreResponseCallback implements retrofit2.Callback<IsSuccessResponse> {
    final TripFragment fragment;

    IgnoreResponseCallback(TripFragment tripFragment) {
        fragment = tripFragment;
    }

    @Override
    public void onFailure(retrofit2.Call<IsSuccessResponse> call, Throwable t) {
        LogUtils.logException(TripFragment.class.getSimpleName(), t);
    }

    /**
     * The response body is not read at all, whether the server reports success or not.
     */
    @Override
    public void onResponse(retrofit2.Call<IsSuccessResponse> call, retrofit2.Response<IsSuccessResponse> response) {
    }
}
