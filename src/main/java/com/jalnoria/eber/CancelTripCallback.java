/*
 * Handles the server's reply to a trip cancellation. The progress dialog is closed on every
 * outcome. For a valid reply, the driver wait is stopped when the server reports success, and the
 * reply goes to the listener if one was given.
 */
package com.jalnoria.eber;

import com.jalnoria.eber.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

/** Reply to canceltrip: a success ends the wait for a driver; the listener gets the reply. */
class CancelTripCallback implements retrofit2.Callback<IsSuccessResponse> {
    final MainDrawerActivity activity;
    final MainDrawerActivity.CancelReasonListener listener;

    CancelTripCallback(MainDrawerActivity activity, MainDrawerActivity.CancelReasonListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onResponse(retrofit2.Call<IsSuccessResponse> call, retrofit2.Response<IsSuccessResponse> response) {
        DialogUtils.hideProgressDialog();
        if (activity.responseValidator.isSuccessful(response)) {
            if (response.body().isSuccess()) {
                activity.stopWaiting();
            }
            // A listener gets the reply whether the server reported success or not, and handles
            // any error itself. Only when there is no listener is a failure shown as an error
            // toast.
            if (listener != null) {
                listener.onTripCancelled(response.body());
            } else if (!response.body().isSuccess()) {
                DialogUtils.showErrorToast(response.body().getErrorCode(), activity);
            }
        }
    }

    @Override
    public void onFailure(retrofit2.Call<IsSuccessResponse> call, Throwable t) {
        DialogUtils.hideProgressDialog();
        // A transport failure is only logged: the listener is not called and the wait is not
        // stopped.
        LogUtils.logException(CancelTripCallback.class.getSimpleName(), t);
    }
}
