/*
 * Fills in the trip screen's driver section once driver details arrive. The validator must accept
 * the response and parseProviderDetail must succeed. It then shows the driver's name, photo and
 * rating, plus the car model and number unless the provider status is 6, all read from the current
 * trip. Finally it takes the driver's coordinates from the reply and redraws the markers for
 * driver, pickup and destination. Network failures are only logged.
 */
package com.jalnoria.eber.trip;

import com.jalnoria.eber.MainDrawerActivity;
import com.jalnoria.eber.models.responsemodels.ProviderDetailResponse;
import com.jalnoria.eber.models.singleton.CurrentTrip;
import com.jalnoria.eber.api.ResponseValidator;
import com.jalnoria.eber.utils.ImageLoader;
import com.jalnoria.eber.utils.LogUtils;
import com.google.android.gms.maps.model.LatLng;

import io.cordova.ubuntutaxi.R;

import java.util.List;

class ProviderDetailCallback implements retrofit2.Callback<ProviderDetailResponse> {
    @Override
    public void onResponse(retrofit2.Call<ProviderDetailResponse> call, retrofit2.Response<ProviderDetailResponse> response) {
        // The view updates below read from the current trip, not from the body, so they run only
        // after parseProviderDetail has returned true for this body.
        if (!ResponseValidator.getInstance().isSuccessful(response) || !owner.activity.responseValidator.parseProviderDetail(response.body())) {
            return;
        }
        owner.driverNameView.setText(String.format("%s %s", owner.activity.currentTrip.getProviderFirstName(), owner.activity.currentTrip.getProviderLastName()));
        // The photo loads at 200x200 pixels with default_user shown while loading and on error,
        // and with animation off.
        ImageLoader.with(owner.activity).load(owner.activity.currentTrip.getProviderProfileImage())
                .override(200, 200)
                .placeholder(R.drawable.default_user)
                .error(R.drawable.default_user)
                .dontAnimate()
                .into(owner.driverPhotoView);
        // At provider status 6 the car model and number views keep their previous text.
        if (CurrentTrip.getInstance().getIsProviderStatus() != 6) {
            owner.carModelView.setText(owner.activity.currentTrip.getProviderCarModel());
            owner.carNumberView.setText(owner.activity.currentTrip.getProviderCarNumber());
        }
        owner.ratingView.setText(owner.activity.currentTrip.getRating());
        List<Double> providerLocation = response.body().getProvider().getProviderLocation();
        // A null or empty location keeps the previous driverLatLng.
        if (providerLocation != null && !providerLocation.isEmpty()) {
            // Index 0 is taken as latitude and index 1 as longitude, so [12.97, 77.59] becomes
            // LatLng(12.97, 77.59). A list with only one element throws IndexOutOfBoundsException
            // here.
            owner.driverLatLng = new LatLng(providerLocation.get(0), providerLocation.get(1));
        }

        // Markers are redrawn even when the reply had no location, and then use the previous
        // driverLatLng.
        owner.updateMarkers(owner.driverLatLng, owner.pickupLatLng, owner.destinationLatLng, 0.0F);
    }

    @Override
    public void onFailure(retrofit2.Call<ProviderDetailResponse> call, Throwable throwable) {
        LogUtils.logException(MainDrawerActivity.class.getSimpleName(), throwable);
    }

    ProviderDetailCallback(TripFragment owner) {
        this.owner = owner;
    }

    final TripFragment owner;
}
