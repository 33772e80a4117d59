/*
 * Handles the wallet history reply for WalletHistoryActivity. On success it replaces the list
 * contents, notifies the adapter and shows the empty state only when no transactions came back. A
 * server-reported error shows the empty state and its error toast; a network failure only logs.
 */
package com.jalnoria.eber;

import com.jalnoria.eber.models.responsemodels.WalletHistoryResponse;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills the wallet history list and shows the empty state when there is nothing in it.
 */
class WalletHistoryCallback implements Callback<WalletHistoryResponse> {
    final WalletHistoryActivity activity;

    WalletHistoryCallback(WalletHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<WalletHistoryResponse> call, Response<WalletHistoryResponse> response) {
        DialogUtils.hideProgressDialog();
        if (activity.responseValidator.isSuccessful(response)) {
            if (response.body().isSuccess()) {
                // Cleared before addAll, so a repeated load replaces the entries instead of
                // appending to them.
                activity.transactions.clear();
                activity.transactions.addAll(response.body().getWalletHistory());
                // Notified after the list has changed, so the adapter redraws from the new
                // contents.
                activity.adapter.notifyDataSetChanged();
                activity.setEmptyState(activity.transactions.isEmpty());
            } else {
                // An error reply shows the empty state, whatever was in the list before.
                activity.setEmptyState(true);
                DialogUtils.showErrorToast(response.body().getErrorCode(), activity);
            }
        }
    }

    @Override
    public void onFailure(Call<WalletHistoryResponse> call, Throwable t) {
        DialogUtils.hideProgressDialog();
        // A failure leaves both the list and the empty state as they were.
        LogUtils.logException(WalletHistoryActivity.TAG, t);
    }
}
