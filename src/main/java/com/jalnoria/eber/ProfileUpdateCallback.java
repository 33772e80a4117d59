/*
 * Handles the profile update response for ProfileActivity. Once the validator accepts the HTTP
 * response, the progress dialog is hidden. If isUserDataValid also accepts the body, the activity
 * navigates back.
 */
package com.jalnoria.eber;

import com.jalnoria.eber.models.responsemodels.UserDataResponse;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

class ProfileUpdateCallback implements retrofit2.Callback<UserDataResponse> {
    final ProfileActivity activity;

    ProfileUpdateCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(retrofit2.Call<UserDataResponse> call, final retrofit2.Response<UserDataResponse> response) {
        if (activity.responseValidator.isSuccessful(response)) {
            DialogUtils.hideProgressDialog();
            if (activity.responseValidator.isUserDataValid(response.body(), false, true)) {
                activity.onBackPressed();
            }
        }
    }

    @Override
    public void onFailure(retrofit2.Call<UserDataResponse> call, final Throwable t) {
        // A network failure is logged under ProfileActivity's name and the dialog is hidden; the
        // screen stays open.
        LogUtils.logException(ProfileActivity.class.getSimpleName(), t);
        DialogUtils.hideProgressDialog();
    }
}
