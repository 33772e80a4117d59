/*
 * Handles the reply to a promo code entered on the map screen before a trip is requested. On
 * success it closes the promo dialog if it is open, shows the server message, marks the promo
 * label as applied and keeps the returned promo id on the map fragment. A refused code shows an
 * error toast.
 */
package com.jalnoria.eber.trip;

import com.jalnoria.eber.models.responsemodels.PromoResponse;
import com.jalnoria.eber.api.ResponseValidator;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

class PromoCodeCallback implements retrofit2.Callback<PromoResponse> {
    final MapFragment fragment;

    PromoCodeCallback(MapFragment mapFragment) {
        fragment = mapFragment;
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
                if (fragment.promoDialog != null && fragment.promoDialog.isShowing()) {
                    fragment.promoDialog.dismiss();
                }
                DialogUtils.showToast(response.body().getMessage(), fragment.activity);
                fragment.updatePromoLabel(true);
                // The id is held on the fragment, so it stays available for a later trip request
                // from this screen.
                fragment.promoId = response.body().getPromoId();
            } else {
                DialogUtils.showErrorToast(response.body().getErrorCode(), fragment.activity);
            }
            // Hidden only after a reply that passed the validator; a failed call hides it in
            // onFailure.
            DialogUtils.hideProgressDialog();
        }
    }
}
