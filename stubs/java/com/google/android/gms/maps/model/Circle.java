// Stand-in for Google Maps' Circle: a circle that a map keeps.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle extends Shape {
    private final CircleOptions state;

    /** Made by the stand-in GoogleMap.addCircle. */
    public Circle(CircleOptions options, List<Object> owner, Runnable onChange) {
        super(owner, onChange, options.visible);
        state = new CircleOptions().center(options.center).radius(options.radius).fillColor(options.fillColor)
                .strokeColor(options.strokeColor).strokeWidth(options.strokeWidth);
    }

    public void setCenter(LatLng center) {
        state.center = center;
        changed();
    }
}
