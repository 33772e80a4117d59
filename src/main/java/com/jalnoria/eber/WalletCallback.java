/*
 * Handles the card-list reply for PaymentActivity, but uses only its wallet fields to fill
 * walletText. An unsuccessful reply leaves the text unchanged, and a failure is only logged.
 */
package com.jalnoria.eber;

import com.jalnoria.eber.models.responsemodels.CardsResponse;
import com.jalnoria.eber.utils.LogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the wallet balance sent with the card list, as "25.50 USD".
 */
class WalletCallback implements Callback<CardsResponse> {
    final PaymentActivity activity;

    WalletCallback(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<CardsResponse> call, Response<CardsResponse> response) {
        // Both the HTTP-level check and the body's success flag must pass. The amount is formatted
        // with the validator's numberFormat and followed by a space and the currency code.
        if (activity.responseValidator.isSuccessful(response) && response.body().isSuccess()) {
            activity.walletText.setText(activity.responseValidator.numberFormat.format(response.body()
                    .getWallet()) + " " + response.body().getWalletCurrencyCode());
        }
    }

    @Override
    public void onFailure(Call<CardsResponse> call, Throwable t) {
        LogUtils.logException(PaymentActivity.class.getSimpleName(), t);
    }
}
