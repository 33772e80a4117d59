/*
 * Applies a trip-status reply to the trip screen. The body is stored on the trip fragment and
 * parsed into the current trip. When parsing succeeds and the map exists, it sets up currency,
 * payment view, car image, pickup and destination points, addresses, promo view and provider
 * state, then passes the provider status to onStatusChanged. A failed parse closes the cancel and
 * wait dialogs, marks the trip canceled and returns to the map screen. Network failures are logged
 * and hide the progress dialog.
 */
package com.jalnoria.eber.trip;

import android.text.TextUtils;

import com.jalnoria.eber.MainDrawerActivity;
import com.jalnoria.eber.models.responsemodels.TripResponse;
import com.jalnoria.eber.api.ResponseValidator;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.ImageLoader;
import com.jalnoria.eber.utils.LogUtils;
import com.google.android.gms.maps.model.LatLng;

import io.cordova.ubuntutaxi.R;

class TripDetailCallback implements retrofit2.Callback<TripResponse> {
    @Override
    public void onResponse(retrofit2.Call<TripResponse> call, retrofit2.Response<TripResponse> response) {
        if (ResponseValidator.getInstance().isSuccessful(response)) {
            // The sound stops on every accepted response, before the trip is parsed.
            owner.stopSound();
            owner.tripResponse = response.body();
            // Only a reply without a trip treats the trip as canceled below. A trip that comes
            // before the map is ready waits for onMapReady to fetch it again.
            boolean parsed = owner.activity.responseValidator.parseTripStatus(owner.tripResponse);
            if (parsed && owner.googleMap != null) {
                // The currency format follows the currency code of the current trip.
                owner.currencyFormat = owner.activity.currencyHelper.getCurrencyFormat(owner.activity.currentTrip.getCurrencyCode());
                // Payment mode 0 is passed as true and any other mode as false.
                owner.updatePaymentView(owner.activity.currentTrip.getPaymentMode() == 0);
                // The car image is sized to the vehicle pin dimensions, with ic_car as
                // placeholder. Glide's DiskCacheStrategy.ALL caches both the source and the
                // resized image.
                ImageLoader.with(owner.activity.getApplicationContext()).load(owner.activity.currentTrip.getDriverCarImage())
                        .override(owner.activity.getResources().getDimensionPixelSize(R.dimen.vehicle_pin_width),
                                owner.activity.getResources().getDimensionPixelSize(R.dimen.vehicle_pin_height))
                        .placeholder(R.drawable.ic_car)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(owner.driverCarView);
                owner.pickupLatLng = new LatLng(owner.activity.currentTrip.getSrcLatitude(), owner.activity.currentTrip.getSrcLongitude());
                // A destination is set only when both coordinates are non-zero. A point with
                // latitude 0.0 counts as missing and keeps the previous destinationLatLng.
                if (owner.activity.currentTrip.getDestLatitude() != 0.0 && owner.activity.currentTrip.getDestLongitude() != 0.0) {
                    owner.destinationLatLng = new LatLng(owner.activity.currentTrip.getDestLatitude(), owner.activity.currentTrip.getDestLongitude());
                }
                // An empty driver name gates the trip number, toolbar title and provider-details
                // fetch. These steps repeat on each reply until the driver name view holds text,
                // which ProviderDetailCallback sets.
                if (TextUtils.isEmpty(owner.driverNameView.getText().toString())) {
                    owner.tripNumberView.setText(owner.activity.currentTrip.getTripNumber());

                    // The title is the label text followed directly by the trip number, with no
                    // separator added here.
                    String title = owner.activity.getResources().getString(R.string.text_trip_number) + owner.activity.currentTrip.getTripNumber();
                    owner.activity.toolbarTitle.setText(title);
                    owner.fetchProviderDetails();
                }
                owner.distanceUnit = DialogUtils.getDistanceUnit(owner.activity, owner.activity.currentTrip.getUnit());
                if (!TextUtils.isEmpty(owner.activity.currentTrip.getSrcAddress())) {
                    owner.pickupAddressView.setText(DialogUtils.trimAddress(owner.activity.currentTrip.getSrcAddress()));
                }
                if (!TextUtils.isEmpty(owner.activity.currentTrip.getDestAddress())) {
                    owner.destinationAddressView.setText(DialogUtils.trimAddress(owner.activity.currentTrip.getDestAddress()));
                }
                owner.updatePromoView(owner.activity.currentTrip.getIsPromoUsed() == 1);
                owner.handleStatusChange(owner.activity.currentTrip.getIsProviderAccepted());
                // A lastStatus of -1 together with a status of at least 1 marks the first such
                // reply. For example, statuses 0 then 2 set up the gateways on the second reply,
                // and later replies skip this block because lastStatus is no longer -1.
                if (owner.lastStatus == -1 && owner.activity.currentTrip.getIsProviderStatus() >= 1) {
                    owner.lastStatus = owner.activity.currentTrip.getIsProviderStatus();

                    // addAll appends to the existing gateway list, so the guard above keeps this
                    // to a single time.
                    owner.paymentGateways.addAll(owner.tripResponse.getPaymentGateway());
                    owner.setupPaymentOptions(owner.paymentGateways);
                    owner.paymentAdapter.notifyDataSetChanged();
                }
                // This runs on every parsed reply, after the one-time setup above.
                owner.onStatusChanged(owner.activity.currentTrip.getIsProviderStatus());
                DialogUtils.hideProgressDialog();
            } else if (!parsed) {
                DialogUtils.hideProgressDialog();
                owner.dismissCancelDialog();
                owner.dismissWaitDialog();
                // The trip is marked canceled before goToMapScreen is called.
                owner.activity.currentTrip.setIsTripCanceled(1);
                owner.goToMapScreen();
            }
        }
    }

    @Override
    public void onFailure(retrofit2.Call<TripResponse> call, Throwable throwable) {
        LogUtils.logException(MainDrawerActivity.class.getSimpleName(), throwable);
        DialogUtils.hideProgressDialog();
    }

    TripDetailCallback(TripFragment owner) {
        this.owner = owner;
    }

    final TripFragment owner;
}
