/*
 * Handles the reply to confirming the invoice. A validated success tells the activity through
 * onInvoiceConfirmed, while an error body shows a toast for its code; the progress dialog is
 * hidden on network failure and on any validated response.
 */
package com.jalnoria.eber.trip;

import com.jalnoria.eber.api.ResponseValidator;
import com.jalnoria.eber.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

class InvoiceConfirmCallback implements retrofit2.Callback<IsSuccessResponse> {
    final InvoiceFragment invoiceFragment;

    InvoiceConfirmCallback(InvoiceFragment invoiceFragment) {
        this.invoiceFragment = invoiceFragment;
    }

    @Override
    public void onFailure(retrofit2.Call<IsSuccessResponse> call, Throwable t) {
        LogUtils.logException(InvoiceFragment.class.getSimpleName(), t);
        DialogUtils.hideProgressDialog();
    }

    @Override
    public void onResponse(retrofit2.Call<IsSuccessResponse> call,
               retrofit2.Response<IsSuccessResponse> response) {
        if (ResponseValidator.getInstance().isSuccessful(response)) {
            DialogUtils.hideProgressDialog();
            if (response.body().isSuccess()) {
                // The fragment may have been detached while the request ran, so the activity call
                // is skipped unless it is still added.
                if (this.invoiceFragment.isAdded()) {
                    this.invoiceFragment.activity.onInvoiceConfirmed();
                }
            } else {
                DialogUtils.showErrorToast(
                        response.body().getErrorCode(),
                        this.invoiceFragment.activity);
            }
        }
    }
}
