/*
 * Loads FavouriteDriverActivity's favourite drivers from the server response. For a successful
 * body it refills the activity's providers list, refreshes the adapter, and shows either the empty
 * view or the list depending on whether any provider came back. An unsuccessful body shows an
 * error toast built from its error code.
 */
package com.jalnoria.eber;

import android.view.View;

import com.jalnoria.eber.trip.FeedbackFragment;
import com.jalnoria.eber.models.responsemodels.FavouriteDriverResponse;
import com.jalnoria.eber.api.ResponseValidator;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

class FavouriteDriverListCallback implements retrofit2.Callback<FavouriteDriverResponse> {
    final FavouriteDriverActivity activity;

    FavouriteDriverListCallback(FavouriteDriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(retrofit2.Call<FavouriteDriverResponse> call, final retrofit2.Response<FavouriteDriverResponse> response) {
        // Hidden before any check, so the progress dialog closes for every response, whether or
        // not it passes the validator.
        DialogUtils.hideProgressDialog();
        if (ResponseValidator.getInstance().isSuccessful(response)) {
            if (response.body().isSuccess()) {
                // Clearing and refilling changes the existing list object instead of assigning a
                // new one, so the list reference the activity holds stays valid.
                activity.providers.clear();
                activity.providers.addAll(response.body().getProviderList());
                activity.adapter.notifyDataSetChanged();
                // An empty result hides the RecyclerView and shows emptyView; any result with
                // items does the reverse.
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
    public void onFailure(retrofit2.Call<FavouriteDriverResponse> call, final Throwable t) {
        // Failures are logged under FeedbackFragment's tag, not this activity's.
        LogUtils.logException(FeedbackFragment.class.getSimpleName(), t);
        DialogUtils.hideProgressDialog();
    }
}
