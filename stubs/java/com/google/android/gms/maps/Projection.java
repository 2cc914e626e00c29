// Stand-in for Google Maps' Projection: Web Mercator between LatLng and screen pixels for one camera and view size.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private static final double MAX_LATITUDE = 85.05112878;

    private final double world;
    private final double targetX;
    private final double targetY;
    private final double cos;
    private final double sin;
    private final double centerX;
    private final double centerY;
    private final int width;
    private final int height;

    /**
     * The camera's tilt is not used, so points are placed as for a flat, untilted view; Google
     * Maps projects a tilted camera in perspective.
     */
    Projection(CameraPosition camera, int width, int height, int[] padding, float density) {
        world = worldSize(camera.zoom, density);
        targetX = x(camera.target.longitude);
        targetY = y(camera.target.latitude);
        cos = Math.cos(Math.toRadians(camera.bearing));
        sin = Math.sin(Math.toRadians(camera.bearing));
        centerX = padding[0] + (width - padding[0] - padding[2]) / 2.0;
        centerY = padding[1] + (height - padding[1] - padding[3]) / 2.0;
        this.width = width;
        this.height = height;
    }

    /** Pixels around the world at a zoom level (256 dp at zoom 0). */
    static double worldSize(double zoom, float density) {
        return 256.0 * density * Math.pow(2, zoom);
    }

    /** Longitude as a fraction of the world's width, 0 at -180. */
    static double x(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** Latitude as a fraction of the world's height, 0 at the top. */
    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static LatLng latLng(double x, double y) {
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360.0 - 180.0);
    }

    public Point toScreenLocation(LatLng location) {
        double dx = (x(location.longitude) - targetX) * world;
        double dy = (y(location.latitude) - targetY) * world;
        dx -= Math.rint(dx / world) * world;
        return new Point((int) Math.round(centerX + dx * cos + dy * sin),
                (int) Math.round(centerY - dx * sin + dy * cos));
    }

    public LatLng fromScreenLocation(Point point) {
        double sx = point.x - centerX;
        double sy = point.y - centerY;
        return latLng(targetX + (sx * cos - sy * sin) / world, targetY + (sx * sin + sy * cos) / world);
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLngBounds.Builder().include(fromScreenLocation(new Point(0, 0)))
                .include(fromScreenLocation(new Point(width, 0))).include(fromScreenLocation(new Point(0, height)))
                .include(fromScreenLocation(new Point(width, height))).build());
    }
}
