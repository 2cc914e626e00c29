package com.dorvofen.mapping.library.util;

import com.google.android.gms.maps.model.LatLng;

/**
 * Geometry on the sphere for the map's animations.
 */
public final class PwSphericalUtil {

    private PwSphericalUtil() {
    }

    /**
     * The point at the given fraction of the great-circle path from one point to the other: 0
     * gives from, 1 gives to.
     */
    public static LatLng interpolate(LatLng from, LatLng to, double fraction) {
        final double lat1 = Math.toRadians(from.latitude);
        final double lng1 = Math.toRadians(from.longitude);
        final double lat2 = Math.toRadians(to.latitude);
        final double lng2 = Math.toRadians(to.longitude);
        // The angle between the two points, by the haversine formula.
        final double sinHalfLat = Math.sin((lat1 - lat2) / 2);
        final double sinHalfLng = Math.sin((lng1 - lng2) / 2);
        final double angle = 2 * Math.asin(Math.sqrt(sinHalfLat * sinHalfLat
                + Math.cos(lat1) * Math.cos(lat2) * sinHalfLng * sinHalfLng));
        final double sinAngle = Math.sin(angle);
        if (sinAngle < 1E-6) {
            // The points (nearly) coincide: a straight line between them is exact enough.
            return new LatLng(from.latitude + fraction * (to.latitude - from.latitude),
                    from.longitude + fraction * (to.longitude - from.longitude));
        }
        final double a = Math.sin((1 - fraction) * angle) / sinAngle;
        final double b = Math.sin(fraction * angle) / sinAngle;
        final double x = a * Math.cos(lat1) * Math.cos(lng1) + b * Math.cos(lat2) * Math.cos(lng2);
        final double y = a * Math.cos(lat1) * Math.sin(lng1) + b * Math.cos(lat2) * Math.sin(lng2);
        final double z = a * Math.sin(lat1) + b * Math.sin(lat2);
        return new LatLng(Math.toDegrees(Math.atan2(z, Math.sqrt(x * x + y * y))), Math.toDegrees(Math.atan2(y, x)));
    }
}
