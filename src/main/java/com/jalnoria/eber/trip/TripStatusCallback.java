/*
 * Checks on the map screen whether the user has an active trip. A parsed trip notifies the map
 * fragment and the activity, then branches on the provider-accepted value: 1 refreshes trip state
 * and calls onProviderAccepted, 2 loads the pickup address if none is stored, 0 adds nothing, and
 * any other value returns at once. Only values 0 and 2 reach the cancel-reason registration. A
 * reply with no parsed trip refreshes trip state and reports that no trip is active.
 */
package com.jalnoria.eber.trip;

import android.text.TextUtils;

import com.jalnoria.eber.MainDrawerActivity;
import com.jalnoria.eber.models.responsemodels.TripResponse;
import com.jalnoria.eber.models.singleton.AddressUtils;
import com.jalnoria.eber.api.ResponseValidator;
import com.jalnoria.eber.utils.LogUtils;

class TripStatusCallback implements retrofit2.Callback<TripResponse> {
    @Override
    public void onResponse(retrofit2.Call<TripResponse> call, retrofit2.Response<TripResponse> response) {
        if (ResponseValidator.getInstance().isSuccessful(response)) {
            TripResponse tripResponse = response.body();
            if (controller.activity.responseValidator.parseTripStatus(tripResponse)) {
                controller.onActiveTripLoaded();
                controller.activity.onTripReceived();
                switch (controller.activity.currentTrip.getIsProviderAccepted()) {
                    case 0:
                        break;

                    case 1:
                        controller.activity.updateTripState();
                        controller.onProviderAccepted();
                        return;

                    case 2:
                        // The pickup address is loaded only when AddressUtils holds none, so an
                        // existing address is kept.
                        if (TextUtils.isEmpty(AddressUtils.getInstance().getPickupAddress())) {
                            controller.loadPickupAddress();
                        }
                        break;

                    default:
                        return;
                }
                controller.activity.setCancelReasonListener(controller);
            } else {
                // Trip state is refreshed before onNoActiveTrip, the same order used for value 1.
                controller.activity.updateTripState();
                controller.onNoActiveTrip();
            }
        }
    }

    @Override
    public void onFailure(retrofit2.Call<TripResponse> call, Throwable throwable) {
        LogUtils.logException(MainDrawerActivity.class.getSimpleName(), throwable);
    }

    TripStatusCallback(MapFragment controller) {
        this.controller = controller;
    }

    final MapFragment controller;
}
