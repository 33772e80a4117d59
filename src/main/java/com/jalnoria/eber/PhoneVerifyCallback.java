/*
 * Handles the reply to a phone verification request made from ProfileActivity. Success stores the
 * code and number shown on screen in savedPhoneKey and calls verifyOrSave again. A server-side
 * error shows its error toast, and a network failure is only logged.
 */
package com.jalnoria.eber;

import com.jalnoria.eber.models.responsemodels.VerificationResponse;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Remembers the verified code and number, so the next save skips verification, and goes on saving.
 */
class PhoneVerifyCallback implements Callback<VerificationResponse> {
    final ProfileActivity activity;

    PhoneVerifyCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<VerificationResponse> call, Response<VerificationResponse> response) {
        // Hidden first, so the dialog goes away on every outcome, failure included.
        DialogUtils.hideProgressDialog();
        if (activity.responseValidator.isSuccessful(response)) {
            if (response.body().isSuccess()) {
                // Built from the on-screen text at reply time; for example "+44" and "7000000000"
                // give "+447000000000".
                activity.savedPhoneKey = activity.countryCodeText.getText().toString()
                        + activity.phoneEdit.getText().toString();
                activity.verifyOrSave();
            } else {
                DialogUtils.showErrorToast(response.body().getErrorCode(), activity);
            }
        }
    }

    @Override
    public void onFailure(Call<VerificationResponse> call, Throwable t) {
        DialogUtils.hideProgressDialog();
        // No retry: the user has to start the save again.
        LogUtils.logException(ProfileActivity.class.getSimpleName(), t);
    }
}
