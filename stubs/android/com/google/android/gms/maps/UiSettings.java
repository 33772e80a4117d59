// Stand-in for the Google Maps Android SDK (needs Play services): keeps what is drawn in memory.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean myLocationButtonEnabled = true;
    private boolean mapToolbarEnabled = true;

    public final void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public final boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }

    public final void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    public final boolean isMapToolbarEnabled() {
        return mapToolbarEnabled;
    }
}
