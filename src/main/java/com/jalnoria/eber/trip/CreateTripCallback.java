/*
 * Handles the server reply to a create-trip request made from the map fragment. A validated
 * success stops the near-provider schedule, marks the trip created, registers the fragment for
 * trip status updates and copies a non-empty destination address into the current trip. A
 * validated failure is routed by error code. The progress dialog and the isTripRequestRunning flag
 * are cleared on network failure and on any response that passes validation.
 */
package com.jalnoria.eber.trip;

import com.jalnoria.eber.api.ResponseValidator;
import com.jalnoria.eber.models.responsemodels.CreateTripResponse;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

class CreateTripCallback implements retrofit2.Callback<CreateTripResponse> {
    final MapFragment host;

    CreateTripCallback(MapFragment host) {
        this.host = host;
    }

    @Override
    public void onFailure(retrofit2.Call<CreateTripResponse> call, Throwable t) {
        LogUtils.logException(MapFragment.class.getSimpleName(), t);
        DialogUtils.hideProgressDialog();
        // Clears the running flag so the request is no longer marked as in progress after a
        // network error.
        this.host.isTripRequestRunning = false;
    }

    @Override
    public void onResponse(retrofit2.Call<CreateTripResponse> call, retrofit2.Response<CreateTripResponse> response) {
        if (ResponseValidator.getInstance().isSuccessful(response)) {
            if (host.activity.responseValidator.isSuccess(response.body())) {
                this.host.stopNearProviderSchedule();
                this.host.activity.onTripCreated();
                this.host.activity.setTripStatusListener(this.host);
                // An empty destination leaves the current trip's destination untouched.
                if (!this.host.activity.addressUtils.getDestinationAddress().isEmpty()) {
                    this.host.activity.currentTrip.setDestAddress(
                            this.host.activity.addressUtils.getDestinationAddress());
                }
            } else {
                // Codes 464, 899 and 995 each get their own handling; any other code only shows an
                // error toast.
                if (response.body().getErrorCode() == 464) {
                    this.host.showPaymentPending();
                } else if (response.body().getErrorCode() == 899) {
                    this.host.activity.onCreateTripRejected();
                    DialogUtils.showErrorToast(response.body().getErrorCode(),
                               host.activity);
                } else if (response.body().getErrorCode() == 995) {
                    this.host.checkTripStatus();
                } else {
                    DialogUtils.showErrorToast(response.body().getErrorCode(),
                               host.activity);
                }
            }
            // Reached for both success and error bodies, but only when the response passed
            // isSuccessful.
            DialogUtils.hideProgressDialog();
            this.host.isTripRequestRunning = false;
        }
    }
}
