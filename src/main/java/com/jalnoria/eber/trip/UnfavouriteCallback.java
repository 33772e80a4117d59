/*
 * Handles the reply to removing the driver from favourites. On a validated success it clears the
 * favourite flag in the CurrentTrip singleton and refreshes the icon; an error body shows a toast
 * for its code.
 */
package com.jalnoria.eber.trip;

import com.jalnoria.eber.api.ResponseValidator;
import com.jalnoria.eber.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.models.singleton.CurrentTrip;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

class UnfavouriteCallback implements retrofit2.Callback<IsSuccessResponse> {
    final FeedbackFragment feedbackFragment;

    UnfavouriteCallback(FeedbackFragment feedbackFragment) {
        this.feedbackFragment = feedbackFragment;
    }

    @Override
    public void onFailure(retrofit2.Call<IsSuccessResponse> call, Throwable t) {
        LogUtils.logException(FeedbackFragment.class.getSimpleName(), t);
        DialogUtils.hideProgressDialog();
    }

    @Override
    public void onResponse(retrofit2.Call<IsSuccessResponse> call, retrofit2.Response<IsSuccessResponse> response) {
        // Hidden before validation, so every delivered response clears the dialog.
        DialogUtils.hideProgressDialog();
        if (ResponseValidator.getInstance().isSuccessful(response)) {
            if (response.body().isSuccess()) {
                // Unlike the add path, no server message toast is shown on success.
                CurrentTrip.getInstance().setFavouriteProvider(false);
                feedbackFragment.updateFavouriteIcon();
            } else {
                DialogUtils.showErrorToast(response.body().getErrorCode(),
                           feedbackFragment.activity);
            }
        }

    }
}
