package com.jalnoria.eber;

import com.jalnoria.eber.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * After the pending payment is paid, the balance is read again.
 */
class PendingPaymentCallback implements Callback<IsSuccessResponse> {
    final PaymentActivity activity;

    PendingPaymentCallback(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
        DialogUtils.dismissProgressDialog();
        if (activity.responseValidator.isValid(response)) {
            if (response.body().isSuccess()) {
                DialogUtils.showMessageToast(response.body().getMessage(), activity);
                activity.loadWallet();
            } else {
                DialogUtils.showErrorToast(response.body().getErrorCode(), activity);
            }
        }
    }

    @Override
    public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
        DialogUtils.dismissProgressDialog();
        LogUtils.handleException(PaymentActivity.class.getSimpleName(), t);
    }
}
