package com.jalnoria.eber.trip;

import com.jalnoria.eber.models.responsemodels.PromoResponse;
import com.jalnoria.eber.api.ResponseValidator;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

class PromoCodeCallback implements l.d_2<PromoResponse> {
    final MapFragment fragment;

    PromoCodeCallback(MapFragment mapFragment) {
        fragment = mapFragment;
    }

    @Override
    public void a(l.b_2<PromoResponse> call, Throwable th) {
        // Failures are logged under the TripFragment tag although this serves MapFragment.
        LogUtils.handleThrowable(TripFragment.class.getSimpleName(), th);
    }

    @Override
    public void a(l.b_2<PromoResponse> call, l.E<PromoResponse> response) {
        if (ResponseValidator.getInstance().isSuccessful(response)) {
            if (response.a().isSuccess()) {
                if (fragment.promoDialog != null && fragment.promoDialog.isShowing()) {
                    fragment.promoDialog.dismiss();
                }
                DialogUtils.showMessageToast(response.a().getMessage(), fragment.activity);
                fragment.updatePromoLabel(true);
                // Unlike PromoApplyCallback, the promo id is kept on the map fragment rather than
                // on a trip.
                fragment.promoId = response.a().getPromoId();
            } else {
                DialogUtils.showErrorToast(response.a().getErrorCode(), fragment.activity);
            }
            DialogUtils.hideProgressDialog();
        }
    }
}
