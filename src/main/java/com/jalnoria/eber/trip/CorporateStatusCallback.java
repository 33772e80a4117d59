/*
 * Handles the reply to a corporate accept or reject request. It always hides the progress dialog.
 * On a successful reply it records status 1 when accepted was true and 0 when false on the current
 * trip's corporate detail, then dismisses the corporate dialog. A reply that reports failure shows
 * an error toast.
 */
package com.jalnoria.eber.trip;

import com.jalnoria.eber.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.models.singleton.CurrentTrip;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

class CorporateStatusCallback implements retrofit2.Callback<IsSuccessResponse> {
    final MapFragment fragment;
    final boolean accepted;

    CorporateStatusCallback(MapFragment mapFragment, boolean accepted) {
        fragment = mapFragment;
        this.accepted = accepted;
    }

    @Override
    public void onFailure(retrofit2.Call<IsSuccessResponse> call, Throwable t) {
        DialogUtils.hideProgressDialog();
        LogUtils.logException("MapFragmentApp", t);
    }

    @Override
    public void onResponse(retrofit2.Call<IsSuccessResponse> call, retrofit2.Response<IsSuccessResponse> response) {
        DialogUtils.hideProgressDialog();
        // When the activity's validator rejects the response, nothing is shown beyond hiding the
        // progress dialog.
        if (fragment.activity.responseValidator.isSuccessful(response)) {
            if (response.body().isSuccess()) {
                // The accepted flag comes from the click that started the request, so the value
                // written matches the button the user pressed.
                CurrentTrip.getInstance().getCorporateDetail().setStatus(accepted ? 1 : 0);
                fragment.dismissCorporateDialog();
                return;
            }
            DialogUtils.showErrorToast(response.body().getErrorCode(), fragment.activity);
        }
    }
}
