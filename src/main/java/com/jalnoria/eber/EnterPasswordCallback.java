/*
 * Handles the login response for EnterPasswordActivity. When the validator accepts the response
 * and its user data, it clears the CurrentTrip singleton, hides the progress dialog and moves on
 * to the home screen. When the user data is rejected, it only hides the dialog and logs the
 * failure.
 */
package com.jalnoria.eber;

import com.jalnoria.eber.models.responsemodels.UserDataResponse;
import com.jalnoria.eber.models.singleton.CurrentTrip;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

/*package*/ class EnterPasswordCallback implements retrofit2.Callback<UserDataResponse> {
    final EnterPasswordActivity activity;

    EnterPasswordCallback(EnterPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(retrofit2.Call<UserDataResponse> call, final retrofit2.Response<UserDataResponse> response) {
        if (activity.responseValidator.isSuccessful(response)) {
            if (activity.responseValidator.isUserDataValid(response.body(), true, true)) {
                // CurrentTrip is cleared before proceedToHome, so the home screen starts with an
                // empty trip state.
                CurrentTrip.getInstance().clear();
                DialogUtils.hideProgressDialog();
                activity.proceedToHome();
            } else {
                DialogUtils.hideProgressDialog();
                LogUtils.log("RegisterActivity", "LogIn Failed");
            }
        }
    }

    @Override
    public void onFailure(retrofit2.Call<UserDataResponse> call, final Throwable t) {
        // A network failure is only logged and the dialog hidden; no message is shown to the user.
        LogUtils.logException(EnterPasswordActivity.class.getSimpleName(), t);
        DialogUtils.hideProgressDialog();
    }
}
