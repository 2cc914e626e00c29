// Stand-in for Google Maps' Polygon: a polygon that a map keeps.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polygon extends Shape {
    /** Made by the stand-in GoogleMap.addPolygon. */
    public Polygon(PolygonOptions options, List<Object> owner, Runnable onChange) {
        super(owner, onChange, true);
    }
}
