/*
 * Reads the device position through the platform LocationManager, trying GPS before the network
 * provider. The last known fix is handed once to a listener. Continuous updates are registered on
 * the main looper. The helper keeps the one listener it registered, so that stopLocationUpdates,
 * or the next startLocationUpdates call, can remove it. Both entry points do nothing without fine
 * or coarse location permission.
 */
package com.jalnoria.eber.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnSuccessListener;

/** Device location from the LocationManager (GPS, else network). */
public class LocationHelper {
    /**
     * Order matters: the loops try GPS first.
     */
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    final Context context;
    private final LocationManager locationManager;
    private LocationListener updatesListener;

    public LocationHelper(Context context) {
        // Keeps the application context, so the helper does not hold on to whatever activity
        // created it.
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** With permission, gives the last known location (null when none is known) to the listener. */
    @SuppressLint("MissingPermission")
    public void getLastLocation(Activity activity, OnSuccessListener<Location> listener) {
        // Without permission the listener is never called, not even with null.
        if (!hasLocationPermission()) {
            return;
        }
        Location location = null;
        for (String provider : PROVIDERS) {
            // The null check makes the first provider with a fix win, so the network provider is
            // read only when GPS has none.
            if (location == null && locationManager.getAllProviders().contains(provider)) {
                location = locationManager.getLastKnownLocation(provider);
            }
        }
        // Receives null when neither provider is present or neither has a fix.
        listener.onSuccess(location);
    }

    /** With permission, sends location updates (every 5 s) to the listener until stopLocationUpdates. */
    @SuppressLint("MissingPermission")
    public void startLocationUpdates(LocationListener listener) {
        // Removes any earlier listener first, so at most one listener stays registered through
        // this helper, even when the permission check below fails.
        stopLocationUpdates();
        if (!hasLocationPermission()) {
            return;
        }
        updatesListener = listener;
        for (String provider : PROVIDERS) {
            if (locationManager.getAllProviders().contains(provider)) {
                // Minimum time 5000 ms and minimum distance 0, with callbacks on the main thread;
                // the same listener is registered with each present provider.
                locationManager.requestLocationUpdates(provider, 5000, 0, listener, Looper.getMainLooper());
            }
        }
    }

    public void stopLocationUpdates() {
        // Does nothing when nothing is registered, so calling it twice is harmless.
        if (updatesListener != null) {
            locationManager.removeUpdates(updatesListener);
            updatesListener = null;
        }
    }
}
