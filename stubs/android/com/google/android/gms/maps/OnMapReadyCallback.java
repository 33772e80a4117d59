// Stand-in for the Google Maps Android SDK (needs Play services): keeps what is drawn in memory.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
