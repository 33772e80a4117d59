/*
 * Completes a favourite driver removal once the server replies. On a successful body it drops the
 * provider at the position captured when the request was made, refreshes the adapter, and switches
 * to the empty view if no drivers remain. An unsuccessful body shows an error toast from its error
 * code.
 */
package com.jalnoria.eber;

import android.view.View;

import com.jalnoria.eber.trip.FeedbackFragment;
import com.jalnoria.eber.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.api.ResponseValidator;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

class FavouriteDriverRemoveCallback implements retrofit2.Callback<IsSuccessResponse> {
    final FavouriteDriverActivity activity;
    final int position;

    FavouriteDriverRemoveCallback(FavouriteDriverActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onResponse(retrofit2.Call<IsSuccessResponse> call, final retrofit2.Response<IsSuccessResponse> response) {
        DialogUtils.hideProgressDialog();
        if (ResponseValidator.getInstance().isSuccessful(response)) {
            if (response.body().isSuccess()) {
                // The local list changes only after the server confirms, so a failed or rejected
                // request leaves the row in place. The position is the one captured at swipe time.
                activity.providers.remove(position);
                activity.adapter.notifyDataSetChanged();
                // Example: removing the last of one driver leaves the list empty, so emptyView
                // appears and the RecyclerView is hidden.
                if (activity.providers.isEmpty()) {
                    activity.emptyView.setVisibility(View.VISIBLE);
                    activity.recyclerView.setVisibility(View.GONE);
                } else {
                    activity.emptyView.setVisibility(View.GONE);
                    activity.recyclerView.setVisibility(View.VISIBLE);
                }
            } else {
                DialogUtils.showErrorToast(response.body().getErrorCode(), activity);
            }
        }
    }


    @Override
    public void onFailure(retrofit2.Call<IsSuccessResponse> call, final Throwable t) {
        // Failures are logged under FeedbackFragment's tag, and the progress dialog is hidden.
        LogUtils.logException(FeedbackFragment.class.getSimpleName(), t);
        DialogUtils.hideProgressDialog();
    }
}
