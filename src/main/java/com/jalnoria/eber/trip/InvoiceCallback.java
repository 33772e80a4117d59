package com.jalnoria.eber.trip;

import com.jalnoria.eber.api.ResponseValidator;
import com.jalnoria.eber.models.responsemodels.InvoiceResponse;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

/**
 * Handles the invoice reply. onInvoiceLoaded runs for every validated response, before success is
 * checked.
 */
class InvoiceCallback implements l.d_2<InvoiceResponse> {
    final InvoiceFragment menuFragment;

    InvoiceCallback(InvoiceFragment menuFragment) {
        this.menuFragment = menuFragment;
    }

    @Override
    public void a(l.b_2<InvoiceResponse> call, Throwable t) {
        LogUtils.logException(InvoiceFragment.class.getSimpleName(), t);
    }

    @Override
    public void a(l.b_2<InvoiceResponse> call, l.E<InvoiceResponse> response) {
        if (ResponseValidator.getInstance().isValid(response)) {
            this.menuFragment.onInvoiceLoaded();
            if (response.a().isSuccess()) {
                // Trip and trip service come from the same response and are applied together.
                this.menuFragment.setInvoiceData(response.a().getTrip(), response.a().getTripService());
            } else {
                DialogUtils.showErrorToast(response.a().getErrorCode(),
                           this.menuFragment.activity);
            }
        }
    }
}
