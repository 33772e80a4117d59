/*
 * Handles the invoice fetch reply for the invoice fragment. For a validated response it first
 * calls onInvoiceLoaded, then passes the trip and trip service to setInvoiceData on success, or
 * shows an error toast for the code.
 */
package com.jalnoria.eber.trip;

import com.jalnoria.eber.api.ResponseValidator;
import com.jalnoria.eber.models.responsemodels.InvoiceResponse;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

class InvoiceCallback implements retrofit2.Callback<InvoiceResponse> {
    final InvoiceFragment invoiceFragment;

    InvoiceCallback(InvoiceFragment invoiceFragment) {
        this.invoiceFragment = invoiceFragment;
    }

    @Override
    public void onFailure(retrofit2.Call<InvoiceResponse> call, Throwable t) {
        // A network failure is only logged; the fragment gets no call.
        LogUtils.logException(InvoiceFragment.class.getSimpleName(), t);
    }

    @Override
    public void onResponse(retrofit2.Call<InvoiceResponse> call, retrofit2.Response<InvoiceResponse> response) {
        if (ResponseValidator.getInstance().isSuccessful(response)) {
            // Called before the success check, so it runs for error bodies too.
            this.invoiceFragment.onInvoiceLoaded();
            if (response.body().isSuccess()) {
                this.invoiceFragment.setInvoiceData(response.body().getTrip(), response.body().getTripService());
            } else {
                DialogUtils.showErrorToast(response.body().getErrorCode(),
                           this.invoiceFragment.activity);
            }
        }
    }
}
