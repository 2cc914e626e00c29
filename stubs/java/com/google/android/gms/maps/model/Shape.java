// Part of the Google Maps stand-in: what every shape that a map keeps shares (its map's list, visibility, removal).
package com.google.android.gms.maps.model;

import java.util.List;

abstract class Shape {
    private final List<Object> owner;
    private final Runnable onChange;
    private boolean visible;

    Shape(List<Object> owner, Runnable onChange, boolean visible) {
        this.owner = owner;
        this.onChange = onChange;
        this.visible = visible;
        owner.add(this);
    }

    List<Object> owner() {
        return owner;
    }

    void changed() {
        onChange.run();
    }

    public void remove() {
        owner.remove(this);
        changed();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        changed();
    }
}
