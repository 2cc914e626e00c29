// Stand-in for Maps v1's OverlayItem: one item of an ItemizedOverlay at a point (the plain map shows no labels).
package com.google.android.maps;

public class OverlayItem {
    private final GeoPoint point;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        this.point = point;
    }

    public GeoPoint getPoint() {
        return point;
    }
}
