/*
 * Handles the tip payment reply on the trip fragment. Any response the validator accepts first
 * notifies the provider and hides the progress dialog. A body that reports failure then shows its
 * error code as a toast. Network failures are logged and only hide the progress dialog.
 */
package com.jalnoria.eber.trip;

import com.jalnoria.eber.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.api.ResponseValidator;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

/**
 * Handles the reply to the tip payment; a success ends the trip.
 */
class TipPaymentCallback implements retrofit2.Callback<IsSuccessResponse> {
    @Override
    public void onResponse(retrofit2.Call<IsSuccessResponse> call, retrofit2.Response<IsSuccessResponse> response) {
        if (ResponseValidator.getInstance().isSuccessful(response)) {
            // notifyProvider runs before the success check, so the provider is notified even when
            // the body reports failure.
            owner.notifyProvider();
            DialogUtils.hideProgressDialog();
            if (response.body().isSuccess()) {
                owner.onTripEnded();
                return;
            }
            DialogUtils.showErrorToast(response.body().getErrorCode(), owner.activity);
        }
    }

    @Override
    public void onFailure(retrofit2.Call<IsSuccessResponse> call, Throwable throwable) {
        LogUtils.logException(TripFragment.class.getSimpleName(), throwable);
        DialogUtils.hideProgressDialog();
    }

    TipPaymentCallback(TripFragment owner) {
        this.owner = owner;
    }

    final TripFragment owner;
}
