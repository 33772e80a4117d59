/*
 * Handles a status update reply for the invoice fragment. A validated body that reports failure
 * calls onStatusUpdateFailed; a success needs no action beyond hiding the progress dialog.
 */
package com.jalnoria.eber.trip;

import com.jalnoria.eber.api.ResponseValidator;
import com.jalnoria.eber.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

class StatusCallback implements retrofit2.Callback<IsSuccessResponse> {
    final InvoiceFragment invoiceFragment;

    StatusCallback(InvoiceFragment invoiceFragment) {
        this.invoiceFragment = invoiceFragment;
    }

    @Override
    public void onFailure(retrofit2.Call<IsSuccessResponse> call, Throwable t) {
        // Only logs; the fragment is not told of the failure.
        LogUtils.logException(InvoiceFragment.class.getSimpleName(), t);
    }

    @Override
    public void onResponse(retrofit2.Call<IsSuccessResponse> call, retrofit2.Response<IsSuccessResponse> response) {
        if (ResponseValidator.getInstance().isSuccessful(response)) {
            if (!response.body().isSuccess()) {
                this.invoiceFragment.onStatusUpdateFailed();
            }
            // Hidden for both outcomes of a validated response.
            DialogUtils.hideProgressDialog();
        }
    }
}
