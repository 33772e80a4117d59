/*
 * Handles the reply listing the city's service types for the map fragment. Ride Now is first
 * disabled and dimmed. A valid body replaces cityTypes and cityDetail, then either fills currency,
 * unit, rentals and payment mode and shows the ride views, or shows an error message for the
 * response code and hides them.
 */
package com.jalnoria.eber.trip;

import android.content.res.Resources;
import android.view.View;

import com.jalnoria.eber.api.ResponseValidator;
import com.jalnoria.eber.models.responsemodels.TypesResponse;
import com.jalnoria.eber.utils.LogUtils;

import io.cordova.ubuntutaxi.R;

class TypesCallback implements retrofit2.Callback<TypesResponse> {
    final MapFragment host;

    TypesCallback(MapFragment host) {
        this.host = host;
    }

    @Override
    public void onFailure(retrofit2.Call<TypesResponse> call, Throwable t) {
        // A network failure only resets the promo label and logs; the type list and button state
        // are left as they were.
        this.host.updatePromoLabel(false);
        LogUtils.logException(MapFragment.class.getSimpleName(), t);
    }

    @Override
    public void onResponse(retrofit2.Call<TypesResponse> call, retrofit2.Response<TypesResponse> response) {
        // Disabled before validation, so every delivered response leaves the button disabled at
        // 0.5 alpha; this method does not enable it again.
        this.host.rideNowButton.setEnabled(false);
        this.host.rideNowButton.setAlpha(0.5f);
        if (ResponseValidator.getInstance().isSuccessful(response)
                && response.body() != null) {
            // The old list is cleared even when the body then reports failure, so an error leaves
            // cityTypes empty.
            this.host.cityTypes.clear();
            this.host.cityDetail = response.body().getCityDetail();
            this.host.updatePromoLabel(false);
            if (this.host.activity.responseValidator.isSuccess(response.body())) {
                this.host.setCorporateVisible(response.body().isCorporateRequest());
                this.host.cityTypes.addAll(response.body().getCityTypes());
                this.host.activity.currentTrip.setCurrencyCode(response.body().getCurrencyCode());
                this.host.activity.currentTrip.setUnit(response.body().getCityDetail().getUnit());
                this.host.setRideViewVisible(true);
                // The rentals of type 0 are loaded before type 0 is selected. The rental count
                // decides eberRentalText, which is hidden when the count is 0.
                this.host.loadRentals(0);
                int rentalsCount = this.host.applyTypeSelection(0, 0, true);
                this.host.eberRentalText.setVisibility(rentalsCount == 0 ? View.GONE : View.VISIBLE);
                this.host.updatePaymentMode();
            } else {
                try {
                    // Looks up a string resource named error_code_ plus the code, so code 1002
                    // gives error_code_1002; getIdentifier returns 0 when no such string exists,
                    // and getString(0) then throws NotFoundException.
                    String errorMessage = this.host.activity.getResources().getString(
                            this.host.activity.getResources().getIdentifier("error_code_" + response.body().getErrorCode(),
                                    "string", this.host.activity.getPackageName()));
                    this.host.noServiceText.setText(errorMessage);
                } catch (Resources.NotFoundException notFoundException) {
                    // Any code without its own string falls back to the error_code_1002 message.
                    this.host.noServiceText.setText(this.host.activity.getResources()
                            .getString(R.string.error_code_1002));
                }
                this.host.setRideViewVisible(false);
            }
        }
    }
}
