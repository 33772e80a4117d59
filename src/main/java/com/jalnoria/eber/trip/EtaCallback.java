/*
 * Turns a distance-matrix reply into a message to share. It joins the destination address, the
 * driver's full name from the current trip and the travel-time text with localized connecting
 * words, then passes the result to the trip fragment's shareEta. A null parse result shares
 * nothing. Network failures are logged and hide the progress dialog.
 */
package com.jalnoria.eber.trip;

import com.jalnoria.eber.api.ResponseValidator;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

import io.cordova.ubuntutaxi.R;

import java.util.HashMap;

class EtaCallback implements retrofit2.Callback<okhttp3.ResponseBody> {
    @Override
    public void onResponse(retrofit2.Call<okhttp3.ResponseBody> call, retrofit2.Response<okhttp3.ResponseBody> response) {
        if (ResponseValidator.getInstance().isSuccessful(response)) {
            DialogUtils.hideProgressDialog();
            // The message uses the "destination_addresses" and "text" entries of this map; a null
            // map means no message is built.
            HashMap<String, String> etaData = owner.activity.responseValidator.parseDistanceMatrix(response);
            if (etaData != null) {
                // The pieces are joined with single spaces in a fixed order, for example "[reach]
                // 5 Oak Rd [with] First Last [in] 12 mins".
                StringBuilder shareMessage = new StringBuilder();
                shareMessage.append(owner.activity.getResources().getString(R.string.text_i_will_reach)).append(" ");
                shareMessage.append(etaData.get("destination_addresses")).append(" ");
                shareMessage.append(owner.activity.getResources().getString(R.string.text_with)).append(" ");
                shareMessage.append(owner.activity.currentTrip.getProviderFirstName())
                        .append(" ").append(owner.activity.currentTrip.getProviderLastName()).append(" ");
                shareMessage.append(owner.activity.getResources().getString(R.string.text_in)).append(" ");
                shareMessage.append(etaData.get("text"));
                owner.shareEta(shareMessage.toString());
            }
        }
    }

    @Override
    public void onFailure(retrofit2.Call<okhttp3.ResponseBody> call, Throwable throwable) {
        LogUtils.logException(MapFragment.class.getSimpleName(), throwable);
        DialogUtils.hideProgressDialog();
    }

    EtaCallback(TripFragment owner) {
        this.owner = owner;
    }

    final TripFragment owner;
}
