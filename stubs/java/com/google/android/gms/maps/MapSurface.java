// Part of the Google Maps stand-in: the map fragment's plain view (no imagery).
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * It turns taps, long presses and drags into the map's events, and shows the open info window as a clickable child
 * view.
 */
final class MapSurface extends FrameLayout {
    private final GoogleMap map;
    private final GestureDetector gestures;
    private Marker infoMarker;
    private View infoWindow;

    MapSurface(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        setBackgroundColor(Color.rgb(232, 232, 232));
        // Only taps, long presses and one-finger drags are handled: there is no pinch or
        // double-tap zoom, rotation or tilt gesture, all of which Google Maps supports by default.
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                MapSurface.this.map.onTap((int) e.getX(), (int) e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                MapSurface.this.map.onLongPress((int) e.getX(), (int) e.getY());
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                MapSurface.this.map.onScroll(dx, dy);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    /** The screen box of a marker's image, placed by its anchor (a default pin is 22 x 40 dp). */
    Rect markerBounds(Marker marker, Projection projection) {
        MarkerOptions state = marker.getState();
        Bitmap icon = state.getIcon() == null ? null : state.getIcon().getBitmap(getResources());
        float density = getResources().getDisplayMetrics().density;
        int w = icon != null ? icon.getWidth() : Math.round(22 * density);
        int h = icon != null ? icon.getHeight() : Math.round(40 * density);
        Point p = projection.toScreenLocation(marker.getPosition());
        int left = Math.round(p.x - state.getAnchorU() * w);
        int top = Math.round(p.y - state.getAnchorV() * h);
        return new Rect(left, top, left + w, top + h);
    }

    /** After any change: (re)build the info window of the marker that shows one, and lay it out again. */
    void refresh() {
        Marker shown = null;
        for (Object shape : map.shapes) {
            if (shape instanceof Marker && ((Marker) shape).isInfoWindowShown()) {
                shown = (Marker) shape;
            }
        }
        if (shown != infoMarker) {
            if (infoWindow != null) {
                removeView(infoWindow);
                infoWindow = null;
            }
            infoMarker = shown;
            if (shown != null) {
                infoWindow = infoWindowFor(shown);
                final Marker clicked = shown;
                infoWindow.setOnClickListener(v -> map.onInfoWindowClick(clicked));
                // The window stays a live view, so later changes to it show at once; Google Maps
                // draws an info window as a still image taken when it opens.
                addView(infoWindow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }
        requestLayout();
    }

    private View infoWindowFor(Marker marker) {
        GoogleMap.InfoWindowAdapter adapter = map.infoWindowAdapter;
        View window = adapter == null ? null : adapter.getInfoWindow(marker);
        if (window == null) {
            View contents = adapter == null ? null : adapter.getInfoContents(marker);
            if (contents == null) {
                TextView text = new TextView(getContext());
                text.setText(marker.getSnippet() == null ? marker.getTitle()
                        : marker.getTitle() + "\n" + marker.getSnippet());
                text.setTextColor(Color.BLACK);
                contents = text;
            }
            FrameLayout frame = new FrameLayout(getContext());
            frame.setBackgroundColor(Color.WHITE);
            frame.addView(contents);
            window = frame;
        }
        return window;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (infoWindow != null) {
            Rect icon = markerBounds(infoMarker, map.getProjection());
            MarkerOptions state = infoMarker.getState();
            int x = Math.round(icon.left + state.getInfoWindowAnchorU() * icon.width());
            int y = Math.round(icon.top + state.getInfoWindowAnchorV() * icon.height());
            int w = infoWindow.getMeasuredWidth();
            int h = infoWindow.getMeasuredHeight();
            infoWindow.layout(x - w / 2, y - h, x - w / 2 + w, y);
        }
        if (getWidth() > 0) {
            map.onLaidOut();
        }
    }
}
