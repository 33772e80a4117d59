/*
 * Handles the reply to applying a promo code on an ongoing trip. On success it closes the promo
 * dialog if it is open, shows the server message, marks the promo as applied in the view and
 * stores the returned promo id on the trip response. On a refused code it shows an error toast. A
 * failed call is logged, and the progress dialog is hidden.
 */
package com.jalnoria.eber.trip;

import com.jalnoria.eber.models.responsemodels.PromoResponse;
import com.jalnoria.eber.api.ResponseValidator;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

class PromoApplyCallback implements retrofit2.Callback<PromoResponse> {
    final TripFragment fragment;

    PromoApplyCallback(TripFragment tripFragment) {
        fragment = tripFragment;
    }

    @Override
    public void onFailure(retrofit2.Call<PromoResponse> call, Throwable t) {
        LogUtils.logException(TripFragment.class.getSimpleName(), t);
        DialogUtils.hideProgressDialog();
    }

    @Override
    public void onResponse(retrofit2.Call<PromoResponse> call, retrofit2.Response<PromoResponse> response) {
        if (ResponseValidator.getInstance().isSuccessful(response)) {
            if (response.body().isSuccess()) {
                // The null and isShowing checks let this run safely when the dialog was never
                // created or has already been closed.
                if (fragment.promoApplyDialog != null && fragment.promoApplyDialog.isShowing()) {
                    fragment.promoApplyDialog.dismiss();
                }
                DialogUtils.showToast(response.body().getMessage(), fragment.activity);
                fragment.updatePromoView(true);
                // The id is stored on the trip held in tripResponse, not on the fragment, unlike
                // the map screen's promo flow.
                fragment.tripResponse.getTrip().setPromoId(response.body().getPromoId());
            } else {
                DialogUtils.showErrorToast(response.body().getErrorCode(), fragment.activity);
            }
            DialogUtils.hideProgressDialog();
        }
    }
}
