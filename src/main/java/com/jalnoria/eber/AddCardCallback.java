package com.jalnoria.eber;

import com.jalnoria.eber.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A saved card closes the screen, back to Payment.
 */
class AddCardCallback implements Callback<IsSuccessResponse> {
    final AddCardActivity activity;

    AddCardCallback(AddCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
        DialogUtils.dismissProgressDialog();
        if (activity.responseValidator.isValid(response)) {
            if (response.body().isSuccess()) {
                DialogUtils.showMessageToast(response.body().getMessage(), activity);
                activity.finish();
            } else {
                DialogUtils.showErrorToast(response.body().getErrorCode(), activity);
            }
        }
    }

    @Override
    public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
        DialogUtils.dismissProgressDialog();
        LogUtils.handleException(AddCardActivity.class.getSimpleName(), t);
    }
}
