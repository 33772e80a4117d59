/*
 * Handles the rating submission reply. On a validated success it sets the current trip's
 * provider-accepted value to 2 and, if the fragment is still added, tells the activity the
 * feedback was submitted; an error body shows a toast for its code.
 */
package com.jalnoria.eber.trip;

import com.jalnoria.eber.api.ResponseValidator;
import com.jalnoria.eber.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

class ReviewSubmitCallback implements retrofit2.Callback<IsSuccessResponse> {
    final FeedbackFragment feedbackFragment;

    ReviewSubmitCallback(FeedbackFragment feedbackFragment) {
        this.feedbackFragment = feedbackFragment;
    }

    @Override
    public void onFailure(retrofit2.Call<IsSuccessResponse> call, Throwable t) {
        LogUtils.logException(FeedbackFragment.class.getSimpleName(), t);
        DialogUtils.hideProgressDialog();
    }

    @Override
    public void onResponse(retrofit2.Call<IsSuccessResponse> call, retrofit2.Response<IsSuccessResponse> response) {

        if (ResponseValidator.getInstance().isSuccessful(response)) {
            if (response.body().isSuccess()) {
                // Set even when the fragment is detached, so the trip state updates regardless of
                // the UI.
                feedbackFragment.activity.currentTrip.setIsProviderAccepted(2);
                if (feedbackFragment.isAdded()) {
                    feedbackFragment.activity.onFeedbackSubmitted();
                }
            } else {
                DialogUtils.showErrorToast(
                        response.body().getErrorCode(),
                        feedbackFragment.activity);
            }
            // Hidden after either branch, but only for responses that pass isSuccessful.
            DialogUtils.hideProgressDialog();
        }

    }
}
