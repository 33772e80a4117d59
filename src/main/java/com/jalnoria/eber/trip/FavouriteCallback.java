/*
 * Handles the reply to an add-favourite-driver request from the feedback fragment. On a validated
 * success it marks the provider as favourite in the shared CurrentTrip singleton, refreshes the
 * heart icon and shows the server message; a reported failure shows a toast for the error code.
 */
package com.jalnoria.eber.trip;

import com.jalnoria.eber.api.ResponseValidator;
import com.jalnoria.eber.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.models.singleton.CurrentTrip;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

class FavouriteCallback implements retrofit2.Callback<IsSuccessResponse> {
    final FeedbackFragment feedbackFragment;

    FavouriteCallback(FeedbackFragment feedbackFragment) {
        this.feedbackFragment = feedbackFragment;
    }

    @Override
    public void onFailure(retrofit2.Call<IsSuccessResponse> call, Throwable t) {
        LogUtils.logException(FeedbackFragment.class.getSimpleName(), t);
        DialogUtils.hideProgressDialog();
    }

    @Override
    public void onResponse(retrofit2.Call<IsSuccessResponse> call, retrofit2.Response<IsSuccessResponse> response) {
        // Hidden before validation, so any delivered response clears the progress dialog.
        DialogUtils.hideProgressDialog();
        if (ResponseValidator.getInstance().isSuccessful(response)) {
            if (response.body().isSuccess()) {
                // The singleton flag is set before updateFavouriteIcon, which reads it to pick the
                // filled icon.
                CurrentTrip.getInstance().setFavouriteProvider(true);
                feedbackFragment.updateFavouriteIcon();
                DialogUtils.showToast(response.body().getMessage(),
                           feedbackFragment.activity);
            } else {
                DialogUtils.showErrorToast(response.body().getErrorCode(),
                           feedbackFragment.activity);
            }
        }
    }
}
