/*
 * Handles replies that only carry a success flag. The dialog is always closed, and the follow-up
 * runnable runs only after the server confirms success; AddCardActivity, for example, passes
 * finish so the card screen closes.
 */
package com.jalnoria.eber;

import com.jalnoria.eber.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the server's message on success, then runs the screen's next step (close, reload).
 */
class DoneCallback implements Callback<IsSuccessResponse> {
    final BaseActivity activity;
    final Runnable next;

    DoneCallback(BaseActivity activity, Runnable next) {
        this.activity = activity;
        this.next = next;
    }

    @Override
    public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
        DialogUtils.hideProgressDialog();
        if (activity.responseValidator.isSuccessful(response)) {
            // An unsuccessful reply shows the error code and skips next, so the screen stays open
            // for another try.
            if (response.body().isSuccess()) {
                DialogUtils.showToast(response.body().getMessage(), activity);
                next.run();
            } else {
                DialogUtils.showErrorToast(response.body().getErrorCode(), activity);
            }
        }
    }

    @Override
    public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
        DialogUtils.hideProgressDialog();
        // Logs under the calling screen's TAG; next is not run.
        LogUtils.logException(activity.TAG, t);
    }
}
