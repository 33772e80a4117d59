/*
 * Retrofit callback for a fare estimate request made from MapFragment. On a validated reply whose
 * success flag is true, it copies the estimated fare, distance and time into the current trip. On
 * a failed, invalid or refused reply, those three values keep whatever they held before, which is
 * 0 after a clear. In both cases it hides the progress dialog and then opens the destination
 * dialog, passing the scheduled flag it was built with.
 */
package com.jalnoria.eber.trip;

import com.jalnoria.eber.api.ResponseValidator;
import com.jalnoria.eber.models.responsemodels.ETAResponse;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

/**
 * Stores the fare estimate on the current trip, then shows the ride dialog, which refuses the
 * fixed fare when no estimate came.
 */
class FareEstimateCallback implements retrofit2.Callback<ETAResponse> {
    final MapFragment fragment;
    final boolean scheduled;

    FareEstimateCallback(MapFragment fragment, boolean scheduled) {
        this.fragment = fragment;
        this.scheduled = scheduled;
    }

    @Override
    public void onResponse(retrofit2.Call<ETAResponse> call, retrofit2.Response<ETAResponse> response) {
        DialogUtils.hideProgressDialog();
        if (ResponseValidator.getInstance().isSuccessful(response) && response.body().isSuccess()) {
            fragment.activity.currentTrip.setEstimatedFareTotal(response.body().getEstimatedFare());
            fragment.activity.currentTrip.setEstimatedFareDistance(response.body().getDistance());
            fragment.activity.currentTrip.setEstimatedFareTime(response.body().getTime());
        }
        // isAdded keeps the dialog from being shown after the fragment has left its activity, for
        // example when the reply arrives late.
        if (fragment.isAdded()) {
            fragment.showDestinationDialog(scheduled);
        }
    }

    @Override
    public void onFailure(retrofit2.Call<ETAResponse> call, Throwable t) {
        DialogUtils.hideProgressDialog();
        LogUtils.logException(MapFragment.class.getSimpleName(), t);
        if (fragment.isAdded()) {
            fragment.showDestinationDialog(scheduled);
        }
    }
}
