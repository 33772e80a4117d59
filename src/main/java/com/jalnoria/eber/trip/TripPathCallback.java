/*
 * Handles the reply to the stored-route request for the current trip. A non-empty encoded path is
 * decoded and passed to onRoutePicked for drawing. An empty one starts a directions request
 * through the trip helper, using the map key from preferences, but only when both pickup and
 * destination are known. A failed reply, a missing map or a network failure leads to no route work
 * at all.
 */
package com.jalnoria.eber.trip;

import android.text.TextUtils;

import com.jalnoria.eber.api.ResponseValidator;
import com.jalnoria.eber.helper.TripHelper;
import com.jalnoria.eber.models.responsemodels.TripPathResponse;
import com.jalnoria.eber.utils.LogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Draws the trip's stored route. With none stored yet, the route is fetched from directions, which
 * uploads it.
 */
class TripPathCallback implements Callback<TripPathResponse> {
    final TripFragment owner;

    TripPathCallback(TripFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Call<TripPathResponse> call, Response<TripPathResponse> response) {
        // Checking googleMap here means no route is drawn or requested before the map exists.
        if (ResponseValidator.getInstance().isSuccessful(response) && response.body().isSuccess()
          && owner.googleMap != null) {
            String path = response.body().getGooglePickUpLocationToDestinationLocation();
            if (!TextUtils.isEmpty(path)) {
                // Status 0: the route is drawn but not uploaded again.
                owner.onRoutePicked(owner.tripHelper.toPolylineOptions(TripHelper.decodePath(path)), path, 0);
            } else if (owner.pickupLatLng != null && owner.destinationLatLng != null) {
                // If either endpoint is still null, nothing is drawn or fetched.
                owner.tripHelper.drawPath(owner.pickupLatLng, owner.destinationLatLng,
                  owner.activity.preferences.getMapKey());
            }
        }
    }

    @Override
    public void onFailure(Call<TripPathResponse> call, Throwable t) {
        // Failures are only logged, so the trip keeps whatever route it already shows.
        LogUtils.logException(TripFragment.class.getSimpleName(), t);
    }
}
