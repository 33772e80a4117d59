package com.jalnoria.eber.trip;

import com.jalnoria.eber.api.ResponseValidator;
import com.jalnoria.eber.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

/**
 * Handles a toggle reply. The progress dialog is hidden first, for any delivered response, even
 * one that fails validation.
 */
class ToggleCallback implements l.d_2<IsSuccessResponse> {
    final TripFragment host;

    ToggleCallback(TripFragment host) {
        this.host = host;
    }

    @Override
    public void a(l.b_2<IsSuccessResponse> call, Throwable t) {
        LogUtils.logException(TripFragment.class.getSimpleName(), t);
    }

    @Override
    public void a(l.b_2<IsSuccessResponse> call, l.E<IsSuccessResponse> response) {
        DialogUtils.hideProgressDialog();
        if (ResponseValidator.getInstance().isValid(response)) {
            if (response.a().isSuccess()) {
                DialogUtils.showMessageToast(
                        response.a().getMessage(),
                        this.host.activity);
                // On success, shows the server message, then sets the toggle view back to false.
                this.host.updateToggleView(false);
            } else {
                DialogUtils.showErrorToast(
                        response.a().getErrorCode(),
                        this.host.activity);
            }
        }
    }
}
