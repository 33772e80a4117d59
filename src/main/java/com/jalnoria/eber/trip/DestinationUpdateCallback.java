/*
 * Handles the reply to a destination change on a trip. On success it shows the server message, may
 * redraw the route, marks the camera for a refresh, hides the progress dialog and notifies the
 * provider. If the server reports failure it shows an error toast instead. A failed call is only
 * logged, and the progress dialog is hidden.
 */
package com.jalnoria.eber.trip;

import com.jalnoria.eber.models.responsemodels.UpdateDestinationResponse;
import com.jalnoria.eber.api.ResponseValidator;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;
import com.google.android.gms.maps.model.LatLng;

class DestinationUpdateCallback implements retrofit2.Callback<UpdateDestinationResponse> {
    final TripFragment fragment;

    DestinationUpdateCallback(TripFragment tripFragment) {
        fragment = tripFragment;
    }

    @Override
    public void onFailure(retrofit2.Call<UpdateDestinationResponse> call, Throwable t) {
        LogUtils.logException(TripFragment.class.getSimpleName(), t);
        DialogUtils.hideProgressDialog();
    }

    @Override
    public void onResponse(retrofit2.Call<UpdateDestinationResponse> call, retrofit2.Response<UpdateDestinationResponse> response) {
        // The progress dialog is hidden only inside this branch or in onFailure.
        if (ResponseValidator.getInstance().isSuccessful(response)) {
            if (response.body().isSuccess()) {
                DialogUtils.showToast(response.body().getMessage(), fragment.activity);
                // The route is redrawn from the pickup only in status 6 or 4. Index 0
                // of the returned destination is the latitude and 1 the longitude.
                if (fragment.activity.currentTrip.getIsProviderStatus() == 6 || fragment.activity.currentTrip.getIsProviderStatus() == 4) {
                    fragment.tripHelper.drawPath(fragment.pickupLatLng, new LatLng(response.body().getDestinationLocation().get(0), response.body().getDestinationLocation().get(1)), fragment.activity.preferences.getMapKey());
                }
                // The flag asks the fragment to reframe the camera on its next update, since the
                // destination has moved.
                fragment.cameraNeedsUpdate = true;
                DialogUtils.hideProgressDialog();
                // The provider is notified only after the progress dialog is gone and only on
                // success.
                fragment.notifyProvider();
                return;
            }
            // Only the error toast is shown; the stored destination and path are left as they
            // were.
            DialogUtils.showErrorToast(response.body().getErrorCode(), fragment.activity);
            DialogUtils.hideProgressDialog();
        }
    }
}
