package com.jalnoria.eber.trip;

import com.jalnoria.eber.api.ResponseValidator;
import com.jalnoria.eber.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.models.singleton.CurrentTrip;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

/**
 * Handles the reply to removing the provider from favourites. Unlike FavouriteCallback, success
 * shows no message toast.
 */
class UnfavouriteCallback implements l.d_2<IsSuccessResponse> {
    final FeedbackFragment feedbackFragment;

    UnfavouriteCallback(FeedbackFragment feedbackFragment) {
        this.feedbackFragment = feedbackFragment;
    }

    @Override
    public void a(l.b_2<IsSuccessResponse> call, Throwable t) {
        LogUtils.logException(FeedbackFragment.class.getSimpleName(), t);
        DialogUtils.hideProgressDialog();
    }

    @Override
    public void a(l.b_2<IsSuccessResponse> call, l.E<IsSuccessResponse> response) {
        // The dialog is hidden before validation, so it closes on every delivered response.
        DialogUtils.hideProgressDialog();
        if (ResponseValidator.getInstance().isValid(response)) {
            if (response.a().isSuccess()) {
                // The flag is cleared before the icon refresh, because the refresh reads it.
                CurrentTrip.getInstance().setFavouriteProvider(false);
                feedbackFragment.updateFavouriteIcon();
            } else {
                DialogUtils.showErrorToast(response.a().getErrorCode(),
                           feedbackFragment.activity);
            }
        }

    }
}
