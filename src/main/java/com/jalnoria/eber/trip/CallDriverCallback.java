/*
 * Handles the reply to a call-the-driver request. Either way it hides the progress dialog. On
 * success it shows the fragment's call dialog and disables the call button, then schedules an
 * EnableButtonTask on a Handler to turn it back on. On failure it logs the error or shows an error
 * toast.
 */
package com.jalnoria.eber.trip;

import android.os.Handler;

import com.jalnoria.eber.api.ResponseValidator;
import com.jalnoria.eber.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

class CallDriverCallback implements retrofit2.Callback<IsSuccessResponse> {
    final TripFragment fragment;

    CallDriverCallback(TripFragment tripFragment) {
        fragment = tripFragment;
    }

    @Override
    public void onFailure(retrofit2.Call<IsSuccessResponse> call, Throwable t) {
        DialogUtils.hideProgressDialog();
        LogUtils.logException(TripFragment.class.getSimpleName(), t);
    }

    @Override
    public void onResponse(retrofit2.Call<IsSuccessResponse> call, retrofit2.Response<IsSuccessResponse> response) {
        DialogUtils.hideProgressDialog();
        if (!ResponseValidator.getInstance().isSuccess(response.body())) {
            // A null body passes error code 0 to the toast, so a reply with no body still produces
            // a message and does not throw.
            DialogUtils.showErrorToast(response.body() == null ? 0 : response.body().getErrorCode(), fragment.activity);
            return;
        }
        fragment.showCallDialog();
        // keep the call button disabled for five seconds
        fragment.callDriverView.setEnabled(false);
        // The task receives this callback and reaches the button through its fragment field; the
        // Handler uses the current thread's looper.
        new Handler().postDelayed(new EnableButtonTask(this), 5000);
    }
}
