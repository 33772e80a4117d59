/*
 * Matches the map's nearby-driver markers to each server reply. Each listed driver with a usable
 * location either gets a new marker and a location subscription, or has its existing marker
 * animated to the new position and bearing. Then every marker whose id was not handled in this
 * reply is removed and unsubscribed. The fragment's providerMarkerMap, keyed by provider id, is
 * the state shared with the fragment.
 */
package com.jalnoria.eber.trip;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jalnoria.eber.api.ResponseValidator;
import com.jalnoria.eber.models.datamodels.Provider;
import com.jalnoria.eber.models.responsemodels.ProviderDetailResponse;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LatLngInterpolator;
import com.jalnoria.eber.utils.LogUtils;

import io.cordova.ubuntutaxi.R;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Shows the nearby drivers: a marker per driver, subscribed to its location channel; drivers no
 * longer listed lose both.
 */
class NearbyProviderCallback implements retrofit2.Callback<ProviderDetailResponse> {
    final MapFragment fragment;

    NearbyProviderCallback(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(retrofit2.Call<ProviderDetailResponse> call, retrofit2.Response<ProviderDetailResponse> response) {
        // Stops before touching any marker when validation fails, the map is not ready or the
        // fragment is detached, so existing markers stay as they are.
        if (!ResponseValidator.getInstance().isSuccessful(response) || fragment.map == null || !fragment.isAdded()) {
            return;
        }
        // Collects the ids handled in this reply; the removal loop below keeps only these.
        Set<String> listed = new HashSet<>();
        List<Provider> providers = response.body().getProviders();
        // On a server-reported failure or a missing list, listed stays empty, so the loop below
        // removes every marker.
        if (response.body().isSuccess() && providers != null) {
            for (Provider provider : providers) {
                List<Double> location = provider.getProviderLocation();
                // A driver without both coordinates is not added to listed, so any marker it
                // already has is removed below.
                if (location == null || location.size() < 2) {
                    continue;
                }
                LatLng latLng = new LatLng(location.get(0), location.get(1));
                listed.add(provider.getId());
                Marker marker = fragment.providerMarkerMap.get(provider.getId());
                if (marker == null) {
                    // The centre anchor makes the bearing rotation turn the icon about its middle.
                    marker = fragment.map.addMarker(new MarkerOptions().position(latLng).anchor(0.5f, 0.5f)
                            .rotation((float) provider.getBearing()).icon(BitmapDescriptorFactory.fromBitmap(
                                    DialogUtils.getBitmapFromDrawable(fragment.activity, R.drawable.ic_taxi_map_red))));
                    fragment.providerMarkerMap.put(provider.getId(), marker);
                    // A subscription is made only when the marker is first created; later replies
                    // for the same id only animate.
                    fragment.subscribeProvider(provider.getId(), true);
                } else {
                    fragment.animateMarker(marker, latLng, new LatLngInterpolator.LinearLatLngInterpolator(), (float) provider.getBearing());
                }
            }
        }
        // Removing through the iterator keeps the walk valid while entries are dropped.
        Iterator<Map.Entry<String, Marker>> entries = fragment.providerMarkerMap.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, Marker> entry = entries.next();
            if (!listed.contains(entry.getKey())) {
                // The marker and subscription go before the entry, so a driver that reappears
                // later gets a fresh marker and subscription.
                entry.getValue().remove();
                fragment.subscribeProvider(entry.getKey(), false);
                entries.remove();
            }
        }
    }

    @Override
    public void onFailure(retrofit2.Call<ProviderDetailResponse> call, Throwable t) {
        // A network failure is only logged and leaves the markers unchanged.
        LogUtils.logException(MapFragment.class.getSimpleName(), t);
    }
}
