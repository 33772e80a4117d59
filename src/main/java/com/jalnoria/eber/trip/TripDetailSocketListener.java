/*
 * Socket listener for trip detail events. It parses the first argument's JSON into a
 * TripDetailOnSocket with the API client's Gson and logs it. It then posts a TripDetailUpdater to
 * the UI thread to refresh the trip fragment.
 */
package com.jalnoria.eber.trip;

import com.jalnoria.eber.models.datamodels.TripDetailOnSocket;
import com.jalnoria.eber.api.ApiClient;
import com.jalnoria.eber.utils.LogUtils;

import org.json.JSONObject;

class TripDetailSocketListener implements io.socket.emitter.Emitter.Listener {
    final TripFragment fragment;

    TripDetailSocketListener(TripFragment tripFragment) {
        fragment = tripFragment;
    }

    @Override
    public void call(Object... args) {
        if (args != null) {
            // Only the first argument is read, and it is expected to be a JSONObject.
            JSONObject json = (JSONObject) args[0];
            TripDetailOnSocket tripDetailOnSocket = ApiClient.getGson().fromJson(json.toString(), TripDetailOnSocket.class);
            LogUtils.log("onTripDetail", json.toString());
            // Posted to the UI thread because the update touches views and map markers.
            fragment.activity.runOnUiThread(new TripDetailUpdater(this, tripDetailOnSocket));
        }
    }
}
