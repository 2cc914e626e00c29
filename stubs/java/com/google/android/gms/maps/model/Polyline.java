// Stand-in for Google Maps' Polyline: a line that a map keeps.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline extends Shape {
    private final PolylineOptions state;

    /** Made by the stand-in GoogleMap.addPolyline. */
    public Polyline(PolylineOptions options, List<Object> owner, Runnable onChange) {
        super(owner, onChange, options.visible);
        state = new PolylineOptions().addAll(options.points).color(options.color).width(options.width)
                .zIndex(options.zIndex);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<LatLng>(state.points);
    }
}
