/*
 * Click handler on the feedback screen that toggles the current trip's provider as a favourite. It
 * sends an unfavourite request if the provider is already a favourite, and a favourite request
 * otherwise.
 */
package com.jalnoria.eber.trip;

import android.view.View;

import com.jalnoria.eber.models.singleton.CurrentTrip;

class FavouriteProviderClick implements View.OnClickListener {
    final FeedbackFragment fragment;

    FavouriteProviderClick(FeedbackFragment feedbackFragment) {
        fragment = feedbackFragment;
    }

    @Override
    public void onClick(View view) {
        // The branch reads the trip singleton's current flag at click time, so a click always
        // requests the opposite state.
        if (CurrentTrip.getInstance().isFavouriteProvider()) {
            fragment.requestUnfavourite(CurrentTrip.getInstance().getProviderId());
        } else {
            fragment.requestFavourite(CurrentTrip.getInstance().getProviderId());
        }
    }
}
