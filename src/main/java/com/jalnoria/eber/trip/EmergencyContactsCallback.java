/*
 * Handles the reply that tells whether the user has emergency contacts. A successful body opens
 * the SOS dialog on the trip fragment; otherwise a toast says there is no emergency contact.
 * Network failures are logged under the trip fragment's tag and hide the progress dialog.
 */
package com.jalnoria.eber.trip;

import com.jalnoria.eber.models.responsemodels.AllEmergencyContactsResponse;
import com.jalnoria.eber.api.ResponseValidator;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

import io.cordova.ubuntutaxi.R;

class EmergencyContactsCallback implements retrofit2.Callback<AllEmergencyContactsResponse> {
    @Override
    public void onFailure(retrofit2.Call<AllEmergencyContactsResponse> call, Throwable throwable) {
        LogUtils.logException(TripFragment.class.getSimpleName(), throwable);
        DialogUtils.hideProgressDialog();
    }

    @Override
    public void onResponse(retrofit2.Call<AllEmergencyContactsResponse> call, retrofit2.Response<AllEmergencyContactsResponse> response) {
        // The progress dialog is hidden inside this branch only, so this method hides it only for
        // a response the validator accepts.
        if (ResponseValidator.getInstance().isSuccessful(response)) {
            DialogUtils.hideProgressDialog();
            if (response.body().isSuccess()) {
                owner.showSosDialog(10);
                return;
            } else {
                String msg = owner.activity.getResources().getString(R.string.text_no_emergency_contact);
                DialogUtils.showToast(msg, owner.activity);
                return;
            }
        }
    }

    EmergencyContactsCallback(TripFragment owner) {
        this.owner = owner;
    }

    final TripFragment owner;
}
