// Stand-in for Google Maps' UiSettings: which controls and gestures the map offers.
package com.google.android.gms.maps;

public final class UiSettings {
    boolean scrollGesturesEnabled = true;
    private boolean tiltGesturesEnabled = true;

    UiSettings() {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
    }

    public boolean isTiltGesturesEnabled() {
        return tiltGesturesEnabled;
    }

    /** The stand-in's plain view shows no zoom buttons. */
    public void setZoomControlsEnabled(boolean enabled) {
    }

    /** The stand-in's plain view shows no my-location button. */
    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
