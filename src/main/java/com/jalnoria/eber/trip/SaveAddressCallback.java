/*
 * Copies the saved home and work addresses from a save-address reply into the AddressUtils
 * singleton, then has the map fragment refresh its quick-address shortcuts. Both stored addresses
 * are cleared first, so an address missing from the reply ends up cleared. Each address that is
 * present also gets a trimmed display form and coordinates. Network failures are only logged.
 */
package com.jalnoria.eber.trip;

import android.text.TextUtils;

import com.jalnoria.eber.models.responsemodels.SaveAddressResponse;
import com.jalnoria.eber.models.singleton.AddressUtils;
import com.jalnoria.eber.api.ResponseValidator;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

class SaveAddressCallback implements retrofit2.Callback<SaveAddressResponse> {

    @Override
    public void onResponse(retrofit2.Call<SaveAddressResponse> call, retrofit2.Response<SaveAddressResponse> response) {
        // The progress dialog is hidden before validation, so even a rejected response closes it.
        DialogUtils.hideProgressDialog();
        if (ResponseValidator.getInstance().isSuccessful(response)) {
            SaveAddressResponse addressResponse = response.body();
            if (addressResponse.isSuccess()) {
                AddressUtils addressUtils = AddressUtils.getInstance();
                // Clearing before setting makes the reply the only source: a reply with a home
                // address but no work address leaves the work address empty.
                addressUtils.clearHomeAddress();
                addressUtils.clearWorkAddress();
                addressUtils.setHomeAddress(addressResponse.getUserAddress().getHomeAddress());
                // Coordinates are read only when the address text is non-empty, so an empty
                // address never reaches getHomeLocation.
                if (!TextUtils.isEmpty(addressUtils.getHomeAddress())) {
                    addressUtils.setTrimmedHomeAddress(DialogUtils.trimAddress(addressUtils.getHomeAddress()));
                    // The location list holds latitude at index 0 and longitude at index 1.
                    addressUtils.setHomeLatitude(addressResponse.getUserAddress().getHomeLocation().get(0));
                    addressUtils.setHomeLongitude(addressResponse.getUserAddress().getHomeLocation().get(1));
                }
                // The work address goes through the same steps as home, using the work location
                // list.
                addressUtils.setWorkAddress(addressResponse.getUserAddress().getWorkAddress());
                if (!TextUtils.isEmpty(addressUtils.getWorkAddress())) {
                    addressUtils.setTrimmedWorkAddress(DialogUtils.trimAddress(addressUtils.getWorkAddress()));
                    addressUtils.setWorkLatitude(addressResponse.getUserAddress().getWorkLocation().get(0));
                    addressUtils.setWorkLongitude(addressResponse.getUserAddress().getWorkLocation().get(1));
                }
                // This runs only when the body reports success, and only after both addresses are
                // stored.
                controller.updateQuickAddresses();
            }
        }
    }

    @Override
    public void onFailure(retrofit2.Call<SaveAddressResponse> call, Throwable throwable) {
        LogUtils.logException(MapFragment.class.getSimpleName(), throwable);
    }

    SaveAddressCallback(MapFragment controller) {
        this.controller = controller;
    }

    final MapFragment controller;
}
