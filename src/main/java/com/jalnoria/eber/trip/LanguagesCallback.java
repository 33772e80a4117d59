/*
 * Loads the speaking-language list into the current trip and shows the language section only when
 * that list is non-empty. A reply whose body reports failure leaves the stored list unchanged but
 * still updates the section's visibility. Network failures are only logged.
 */
package com.jalnoria.eber.trip;

import android.view.View;

import com.jalnoria.eber.models.responsemodels.LanguageResponse;
import com.jalnoria.eber.api.ResponseValidator;
import com.jalnoria.eber.utils.LogUtils;

import java.util.ArrayList;

class LanguagesCallback implements retrofit2.Callback<LanguageResponse> {
    @Override
    public void onResponse(retrofit2.Call<LanguageResponse> call, retrofit2.Response<LanguageResponse> response) {
        if (ResponseValidator.getInstance().isSuccessful(response)) {
            if (response.body().isSuccess()) {
                // The list is stored on the current trip before the adapter is told its data
                // changed.
                controller.activity.currentTrip.setSpeakingLanguages((ArrayList) response.body().getLanguages());
                controller.languageAdapter.notifyDataSetChanged();
            }
            // This also runs when the body reports failure, so visibility then follows whatever
            // list the trip already held.
            controller.languageLayout.setVisibility(controller.activity.currentTrip.getSpeakingLanguages().isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onFailure(retrofit2.Call<LanguageResponse> call, Throwable throwable) {
        LogUtils.logException(MapFragment.class.getSimpleName(), throwable);
    }

    LanguagesCallback(MapFragment controller) {
        this.controller = controller;
    }

    final MapFragment controller;
}
