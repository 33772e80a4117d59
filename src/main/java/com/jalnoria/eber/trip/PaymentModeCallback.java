/*
 * Handles the reply to a payment mode change. On success it shows the server message, switches the
 * payment view to the new mode, removes the promo if the new mode does not allow one, and notifies
 * the provider. When the server refuses, it redraws the view from the trip's stored mode and shows
 * an error toast. The progress dialog is then hidden in both cases.
 */
package com.jalnoria.eber.trip;

import com.jalnoria.eber.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.models.singleton.CurrentTrip;
import com.jalnoria.eber.api.ResponseValidator;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

class PaymentModeCallback implements retrofit2.Callback<IsSuccessResponse> {
    final TripFragment fragment;
    final int paymentMode;

    PaymentModeCallback(TripFragment tripFragment, int paymentMode) {
        fragment = tripFragment;
        this.paymentMode = paymentMode;
    }

    @Override
    public void onFailure(retrofit2.Call<IsSuccessResponse> call, Throwable t) {
        LogUtils.logException(TripFragment.class.getSimpleName(), t);
        DialogUtils.hideProgressDialog();
    }

    @Override
    public void onResponse(retrofit2.Call<IsSuccessResponse> call, retrofit2.Response<IsSuccessResponse> response) {
        if (ResponseValidator.getInstance().isSuccessful(response)) {
            if (response.body().isSuccess()) {
                DialogUtils.showToast(response.body().getMessage(), fragment.activity);
                // The view takes a boolean: true for mode 0 and false for any other mode.
                fragment.updatePaymentView(paymentMode == 0);
                // The promo is removed when the new mode's setting is 0: the cash setting
                // for mode 0, the card setting for mode 1.
                if ((fragment.activity.preferences.getPromoApplyForCash() == 0 && paymentMode == 0) || (fragment.activity.preferences.getPromoApplyForCard() == 0 && paymentMode == 1)) {
                    fragment.removePromo();
                }
                fragment.notifyProvider();
            } else {
                // Redrawing from the trip singleton undoes any optimistic change, so the view
                // shows the mode the server still holds.
                fragment.updatePaymentView(CurrentTrip.getInstance().getPaymentMode() == 0);
                DialogUtils.showErrorToast(response.body().getErrorCode(), fragment.activity);
            }
            DialogUtils.hideProgressDialog();
        }
    }
}
