// Stand-in for Google Maps' Marker: a marker that a map keeps; it answers from its own state.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker extends Shape {
    private static int sNextId;

    private final String id;
    private final MarkerOptions state;
    private boolean infoWindowShown;

    /** Made by the stand-in GoogleMap.addMarker, which passes its list of shapes and its redraw. */
    public Marker(MarkerOptions options, List<Object> owner, Runnable onChange) {
        super(owner, onChange, options.visible);
        synchronized (Marker.class) {
            id = "m" + sNextId++;
        }
        state = new MarkerOptions().position(options.position).title(options.title).snippet(options.snippet)
                .icon(options.icon).anchor(options.anchorU, options.anchorV)
                .infoWindowAnchor(options.infoWindowAnchorU, options.infoWindowAnchorV)
                .rotation(options.rotation).alpha(options.alpha).flat(options.flat);
    }

    public String getId() {
        return id;
    }

    /** Marker options holding the current state (the icon and anchors are read by the stand-in's view). */
    public MarkerOptions getState() {
        return state;
    }

    public LatLng getPosition() {
        return state.position;
    }

    public void setPosition(LatLng position) {
        state.position = position;
        changed();
    }

    public String getTitle() {
        return state.title;
    }

    public void setTitle(String title) {
        state.title = title;
        changed();
    }

    public String getSnippet() {
        return state.snippet;
    }

    public void setSnippet(String snippet) {
        state.snippet = snippet;
        changed();
    }

    public void setIcon(BitmapDescriptor icon) {
        state.icon = icon;
        changed();
    }

    public void setAnchor(float u, float v) {
        state.anchor(u, v);
        changed();
    }

    public void setInfoWindowAnchor(float u, float v) {
        state.infoWindowAnchor(u, v);
        changed();
    }

    public float getRotation() {
        return state.rotation;
    }

    public void setRotation(float rotation) {
        state.rotation = rotation;
        changed();
    }

    public float getAlpha() {
        return state.alpha;
    }

    public void setAlpha(float alpha) {
        state.alpha = alpha;
        changed();
    }

    public boolean isFlat() {
        return state.flat;
    }

    public void setFlat(boolean flat) {
        state.flat = flat;
        changed();
    }

    /** One info window at a time per map, as on Google Maps. */
    public void showInfoWindow() {
        for (Object shape : owner()) {
            if (shape instanceof Marker) {
                ((Marker) shape).infoWindowShown = shape == this;
            }
        }
        changed();
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        changed();
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown && isVisible() && owner().contains(this);
    }
}
