/*
 * Socket listener for provider location events. It logs the first argument's JSON and parses it
 * with the API client's Gson into a ProviderLocation. It then hands the result to a
 * ProviderLocationUpdater on the UI thread, where the map markers are moved.
 */
package com.jalnoria.eber.trip;

import com.jalnoria.eber.models.datamodels.ProviderLocation;
import com.jalnoria.eber.api.ApiClient;
import com.jalnoria.eber.utils.LogUtils;

import org.json.JSONObject;

class ProviderLocationSocketListener implements io.socket.emitter.Emitter.Listener {
    final MapFragment fragment;

    ProviderLocationSocketListener(MapFragment mapFragment) {
        fragment = mapFragment;
    }

    @Override
    public void call(Object... args) {
        if (args != null) {
            // Only the first argument is read, and it is expected to be a JSONObject.
            JSONObject json = (JSONObject) args[0];
            LogUtils.log("PROVIDER_LOCATION", json.toString());
            ProviderLocation providerLocation = ApiClient.getGson().fromJson(json.toString(), ProviderLocation.class);
            // Map markers must be changed on the UI thread, so the marker update is posted there.
            fragment.activity.runOnUiThread(new ProviderLocationUpdater(this, providerLocation));
        }
    }
}
