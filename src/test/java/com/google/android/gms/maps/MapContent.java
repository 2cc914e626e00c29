package com.google.android.gms.maps;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/** What the stand-in map holds, for tests that look at what the app drew on it. */
public final class MapContent {

    private MapContent() {
    }

    public static <T> List<T> of(GoogleMap map, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Object shape : map.shapes) {
            if (type.isInstance(shape)) {
                found.add(type.cast(shape));
            }
        }
        return found;
    }

    /** Taps, in the fragment's map, the foot of the visible marker with the given title; false when none shows. */
    public static boolean tapMarker(SupportMapFragment fragment, String title) {
        MapSurface surface = surface(fragment.getView());
        GoogleMap map = fragment.getMap();
        for (Marker marker : surface == null ? new ArrayList<Marker>() : of(map, Marker.class)) {
            if (marker.isVisible() && title.equalsIgnoreCase(marker.getTitle())) {
                Rect box = surface.markerBounds(marker, map.getProjection());
                map.onTap(box.centerX(), box.bottom - 2);
                return true;
            }
        }
        return false;
    }

    /** Where the blue dot shows with its accuracy circle (the last untitled marker: it comes after the POIs'), or null. */
    public static LatLng blueDot(GoogleMap map) {
        LatLng dot = null;
        for (Marker marker : of(map, Marker.class)) {
            dot = marker.getTitle() == null ? (marker.isVisible() ? marker.getPosition() : null) : dot;
        }
        for (Circle circle : of(map, Circle.class)) {
            if (circle.isVisible()) {
                return dot;
            }
        }
        return null;
    }

    private static MapSurface surface(View view) {
        if (view instanceof MapSurface) {
            return (MapSurface) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            MapSurface found = surface(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
