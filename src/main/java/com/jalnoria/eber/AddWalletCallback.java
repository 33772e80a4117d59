/*
 * Handles the server's reply to a wallet top-up sent from PaymentActivity and writes the result
 * straight into that activity's fields. A successful body shows the new balance, formatted with
 * the validator's number format and followed by the currency code, then clears loading and toasts
 * the server message. A transport failure is logged, the dialog is hidden and loading is cleared.
 */
package com.jalnoria.eber;

import com.jalnoria.eber.models.responsemodels.AddWalletResponse;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AddWalletCallback implements Callback<AddWalletResponse> {
    /**
     * Kept so the reply can update the activity's wallet text and loading flag directly.
     */
    final PaymentActivity activity;

    AddWalletCallback(PaymentActivity activity) {
        this.activity = activity;
    }

    /**
     * Both body branches dismiss the loading dialog. The failure branch shows the text for the
     * server's error code.
     */
    @Override
    public void onResponse(Call<AddWalletResponse> call, Response<AddWalletResponse> response) {
        // When the validator rejects the response, neither branch below runs.
        if (activity.responseValidator.isSuccessful(response)) {
            if (response.body().isSuccess()) {
                DialogUtils.hideProgressDialog();
                activity.walletText.setText(activity.responseValidator.numberFormat.format(response
                        .body().getWallet())
                        + " " + response.body().getWalletCurrencyCode());
                activity.setLoading(false);
                DialogUtils.showToast(response.body().getMessage(), activity);
            } else {
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorToast(response.body().getErrorCode(), activity);
            }
        }

    }

    @Override
    public void onFailure(Call<AddWalletResponse> call, Throwable t) {
        LogUtils.logException(PaymentActivity.class.getSimpleName(), t);
        DialogUtils.hideProgressDialog();
        activity.setLoading(false);
    }
}
