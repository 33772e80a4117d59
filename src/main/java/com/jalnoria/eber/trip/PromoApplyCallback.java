package com.jalnoria.eber.trip;

import com.jalnoria.eber.models.responsemodels.PromoResponse;
import com.jalnoria.eber.api.ResponseValidator;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

class PromoApplyCallback implements l.d_2<PromoResponse> {
    final TripFragment fragment;

    PromoApplyCallback(TripFragment tripFragment) {
        fragment = tripFragment;
    }

    @Override
    public void a(l.b_2<PromoResponse> call, Throwable th) {
        LogUtils.handleThrowable(TripFragment.class.getSimpleName(), th);
    }

    @Override
    public void a(l.b_2<PromoResponse> call, l.E<PromoResponse> response) {
        if (ResponseValidator.getInstance().isSuccessful(response)) {
            if (response.a().isSuccess()) {
                // The promo dialog is closed only if it exists and is still showing.
                if (fragment.promoDialog != null && fragment.promoDialog.isShowing()) {
                    fragment.promoDialog.dismiss();
                }
                DialogUtils.showMessageToast(response.a().getMessage(), fragment.activity);
                fragment.updatePromoView(true);
                // The returned promo id is stored on the trip after the view marks the promo as
                // applied.
                fragment.tripResponse.getTrip().setPromoId(response.a().getPromoId());
            } else {
                // On a server error the promo dialog stays open so the code can be corrected.
                DialogUtils.showErrorToast(response.a().getErrorCode(), fragment.activity);
            }
            DialogUtils.hideProgressDialog();
        }
    }
}
