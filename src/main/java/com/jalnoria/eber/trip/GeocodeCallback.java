/*
 * Converts a reverse-geocoding reply into the pickup location for the map screen. The JSON body is
 * parsed into named parts. Those parts fill an android.location.Address with locality, country,
 * coordinates and two administrative levels, and that address goes to onAddressResolved. The
 * formatted address becomes the pickup text, and the country code is stored in the AddressUtils
 * singleton and passed on to the activity. An IOException while reading the body is only logged.
 */
package com.jalnoria.eber.trip;

import android.location.Address;

import com.jalnoria.eber.models.singleton.AddressUtils;
import com.jalnoria.eber.api.ResponseValidator;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

class GeocodeCallback implements retrofit2.Callback<okhttp3.ResponseBody> {
    @Override
    public void onResponse(retrofit2.Call<okhttp3.ResponseBody> call, retrofit2.Response<okhttp3.ResponseBody> response) {
        if (ResponseValidator.getInstance().isSuccessful(response)) {
            DialogUtils.hideProgressDialog();
            try {
                // ResponseBody.string() reads and consumes the whole body, so it can be read only
                // once.
                String jsonResponse = response.body().string();
                HashMap<String, String> addressParts = controller.activity.responseValidator.parseGeocode(jsonResponse);
                if (addressParts != null) {
                    Address resolvedAddress = new Address(new Locale("en_US"));
                    resolvedAddress.setLocality(addressParts.get("locality"));
                    resolvedAddress.setCountryName(addressParts.get("country"));
                    // parseDouble needs both "lat" and "lng" present and numeric, such as "12.97".
                    // Otherwise it throws an unchecked exception that the IOException catch below
                    // does not handle.
                    resolvedAddress.setLatitude(Double.parseDouble(addressParts.get("lat")));
                    resolvedAddress.setLongitude(Double.parseDouble(addressParts.get("lng")));
                    resolvedAddress.setAdminArea(addressParts.get("administrative_area_level_1"));
                    resolvedAddress.setSubAdminArea(addressParts.get("administrative_area_level_2"));
                    String formattedAddress = addressParts.get("formatted_address");
                    // The resolved address is handed to the map fragment before the pickup text is
                    // set.
                    controller.onAddressResolved(resolvedAddress);
                    controller.setPickupAddress(formattedAddress);
                    // The country code is stored in the singleton and then read back from it for
                    // the activity, so both hold the same value.
                    AddressUtils.getInstance().setCountryCode(addressParts.get("country_code"));
                    controller.activity.updateCountryCode(AddressUtils.getInstance().getCountryCode());
                }
            } catch (IOException e) {
                LogUtils.logException(MapFragment.class.getSimpleName(), e);
            }
        }
    }

    @Override
    public void onFailure(retrofit2.Call<okhttp3.ResponseBody> call, Throwable throwable) {
        LogUtils.logException(MapFragment.class.getSimpleName(), throwable);
    }

    GeocodeCallback(MapFragment controller) {
        this.controller = controller;
    }

    final MapFragment controller;
}
