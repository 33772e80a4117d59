package com.jalnoria.eber.trip;

import com.jalnoria.eber.api.ResponseValidator;
import com.jalnoria.eber.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

/**
 * Handles the remove-promo reply. The progress dialog is hidden first, for any delivered response,
 * even one that fails validation.
 */
class PromoRemoveCallback implements retrofit2.Callback<IsSuccessResponse> {
    final TripFragment host;

    PromoRemoveCallback(TripFragment host) {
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
                // On success, shows the server message, then marks the promo as not applied.
                this.host.updatePromoView(false);
            } else {
                DialogUtils.showErrorToast(
                        response.body().getErrorCode(),
                        this.host.activity);
            }
        }
    }
}
