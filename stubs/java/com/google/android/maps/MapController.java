// Stand-in for Maps v1's MapController: sets a MapView's centre and zoom level (moves are immediate).
package com.google.android.maps;

public final class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public int setZoom(int zoomLevel) {
        mapView.zoom = Math.max(1, Math.min(21, zoomLevel));
        mapView.postInvalidate();
        return mapView.zoom;
    }

    public void setCenter(GeoPoint point) {
        mapView.center = point;
        mapView.postInvalidate();
    }

    public void animateTo(GeoPoint point) {
        setCenter(point);
    }
}
