package com.jalnoria.eber.trip;

import com.jalnoria.eber.api.ResponseValidator;
import com.jalnoria.eber.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

/**
 * Handles a toggle reply. The progress dialog is hidden first, for any delivered response, even
 * one that fails validation.
 */
class ToggleCallback implements retrofit2.Callback<IsSuccessResponse> {
    final TripFragment host;

    ToggleCallback(TripFragment host) {
        this.host = host;
    }

    @Override
    public void onFailure(retrofit2.Call<IsSuccessResponse> call, Throwable t) {
        LogUtils.logException(TripFragment.class.getSimpleName(), t);
        DialogUtils.hideProgressDialog();
    }

    @Override
    public void onResponse(retrofit2.Call<IsSuccessResponse> call, retrofit2.Response<IsSuccessResponse> response) {
        DialogUtils.hideProgressDialog();
        if (ResponseValidator.getInstance().isSuccessful(response)) {
            if (response.body().isSuccess()) {
                DialogUtils.showToast(
                        response.body().getMessage(),
                        this.host.activity);
                // On success, shows the server message, then sets the toggle view back to false.
                this.host.updatePromoView(false);
            } else {
                DialogUtils.showErrorToast(
                        response.body().getErrorCode(),
                        this.host.activity);
            }
        }
    }
}
