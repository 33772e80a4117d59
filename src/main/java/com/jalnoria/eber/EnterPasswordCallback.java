package com.jalnoria.eber;

import com.jalnoria.eber.models.responsemodels.UserDataResponse;
import com.jalnoria.eber.models.singleton.CurrentTrip;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

/*package*/ class EnterPasswordCallback implements l.d_2<UserDataResponse> {
    final EnterPasswordActivity activity;

    EnterPasswordCallback(EnterPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(l.b_2<UserDataResponse> call, final l.E<UserDataResponse> response) {
        if (activity.responseValidator.isValid(response)) {
            if (activity.responseValidator.isUserDataValid(response.a(), true, true)) {
                // CurrentTrip is emptied before the home screen opens, so no earlier trip state
                // reaches it.
                CurrentTrip.getInstance().clear();
                DialogUtils.dismissProgressDialog();
                activity.proceedToHome();
            } else {
                // On failure the progress dialog is closed and the user stays on this screen; this
                // callback only writes a log entry.
                DialogUtils.dismissProgressDialog();
                LogUtils.log("RegisterActivity", "LogIn Failed");
            }
        }
    }

    @Override
    public void a(l.b_2<UserDataResponse> call, final Throwable t) {
        LogUtils.handleException(EnterPasswordActivity.class.getSimpleName(), t);
    }
}
