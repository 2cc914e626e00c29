// Stand-in for Maps v1's MapView: a plain view (no map imagery) that draws its overlays.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** Overlays are placed in Web Mercator around the view's centre; taps go to the overlays and drags pan the map. */
public class MapView extends FrameLayout {
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private GestureDetector gestures;
    GeoPoint center = new GeoPoint(0, 0);
    int zoom = 1;

    /**
     * The API key is ignored here; Maps v1 needs it to load the map tiles, which this stub never
     * shows.
     */
    public MapView(Context context, String apiKey) {
        super(context);
        init();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(232, 232, 232));
        // Maps v1 also flings the map and zooms in on a double tap; this stub only pans on a drag
        // and passes single taps to the overlays.
        gestures = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                GeoPoint point = getProjection().fromPixels((int) e.getX(), (int) e.getY());
                for (int i = overlays.size() - 1; i >= 0; i--) {
                    if (overlays.get(i).onTap(point, MapView.this)) {
                        break;
                    }
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                controller.setCenter(getProjection().fromPixels(Math.round(getWidth() / 2f + dx),
                        Math.round(getHeight() / 2f + dy)));
                return true;
            }
        });
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public MapController getController() {
        return controller;
    }

    /** The plain view shows no zoom buttons. */
    public void setBuiltInZoomControls(boolean on) {
    }

    /** Web Mercator for the current centre and zoom level, 256 pixels around the world at level 0. */
    public Projection getProjection() {
        final double world = 256.0 * Math.pow(2, zoom);
        final double centerX = x(center.getLongitudeE6() / 1E6) * world;
        final double centerY = y(center.getLatitudeE6() / 1E6) * world;
        final double halfWidth = getWidth() / 2.0;
        final double halfHeight = getHeight() / 2.0;
        return new Projection() {
            @Override
            public Point toPixels(GeoPoint in, Point out) {
                Point p = out != null ? out : new Point();
                double dx = x(in.getLongitudeE6() / 1E6) * world - centerX;
                dx -= Math.rint(dx / world) * world;
                p.set((int) Math.round(halfWidth + dx),
                        (int) Math.round(halfHeight + y(in.getLatitudeE6() / 1E6) * world - centerY));
                return p;
            }

            @Override
            public GeoPoint fromPixels(int x, int y) {
                double fx = (centerX + x - halfWidth) / world;
                double fy = (centerY + y - halfHeight) / world;
                double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * fy))));
                double longitude = ((fx * 360.0) % 360.0 + 360.0) % 360.0 - 180.0;
                return new GeoPoint((int) Math.round(latitude * 1E6), (int) Math.round(longitude * 1E6));
            }
        };
    }

    private static double x(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    private static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            overlay.draw(canvas, this, true);
            overlay.draw(canvas, this, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }
}
