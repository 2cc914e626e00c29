// Stand-in for Google Maps' GroundOverlay: an image overlay that a map keeps.
package com.google.android.gms.maps.model;

import java.util.List;

public final class GroundOverlay extends Shape {
    /** Made by the stand-in GoogleMap.addGroundOverlay. */
    public GroundOverlay(GroundOverlayOptions options, List<Object> owner, Runnable onChange) {
        super(owner, onChange, true);
    }
}
