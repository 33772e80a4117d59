/*
 * Moves a provider's map marker to a reported location. It finds the marker by provider id in the
 * fragment's map and animates it there linearly with the reported bearing, but only when the
 * location list is present and non-empty and neither coordinate is 0.0.
 */
package com.jalnoria.eber.trip;

import com.jalnoria.eber.models.datamodels.ProviderLocation;
import com.jalnoria.eber.utils.LatLngInterpolator;
import com.google.android.gms.maps.model.LatLng;

class ProviderLocationUpdater implements Runnable {
    final ProviderLocationSocketListener listener;
    final ProviderLocation location;

    ProviderLocationUpdater(ProviderLocationSocketListener providerLocationSocketListener, ProviderLocation providerLocation) {
        listener = providerLocationSocketListener;
        location = providerLocation;
    }

    @Override
    public void run() {
        // Looked up before the checks; the result may be null when no marker has been stored for
        // this provider id.
        com.google.android.gms.maps.model.Marker marker = listener.fragment.providerMarkerMap.get(location.getProviderId());
        // For example, [0.0, 77.5] is skipped because its latitude is zero, and the marker stays
        // where it was.
        if (location.getLocation() != null && !location.getLocation().isEmpty() && location.getLocation().get(0) != 0.0d && location.getLocation().get(1) != 0.0d) {
            listener.fragment.animateMarker(marker, new LatLng(location.getLocation().get(0), location.getLocation().get(1)), new LatLngInterpolator.LinearLatLngInterpolator(), (float) location.getBearing());
        }
    }
}
