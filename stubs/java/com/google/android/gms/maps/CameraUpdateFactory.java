// Stand-in for Google Maps' CameraUpdateFactory: camera moves to a position, a point, or to fit bounds.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition camera) {
        return new CameraUpdate(map -> camera);
    }

    public static CameraUpdate newLatLng(final LatLng target) {
        return new CameraUpdate(map -> CameraPosition.builder(map.getCameraPosition()).target(target).build());
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate(map -> CameraPosition.builder(map.getCameraPosition()).target(target).zoom(zoom)
                .build());
    }

    /** Centres the bounds and takes the largest zoom that shows them whole inside the padding; tilt and bearing 0. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate(map -> {
            double west = Projection.x(bounds.southwest.longitude);
            double spanX = Projection.x(bounds.northeast.longitude) - west;
            if (spanX < 0) {
                spanX += 1;
            }
            double north = Projection.y(bounds.northeast.latitude);
            double spanY = Projection.y(bounds.southwest.latitude) - north;
            int[] p = map.padding;
            // A map not yet laid out gets a one-pixel area here, so this move still works; Google
            // Maps instead throws IllegalStateException when this update is used before layout.
            double width = Math.max(1, map.width() - p[0] - p[2] - 2 * padding);
            double height = Math.max(1, map.height() - p[1] - p[3] - 2 * padding);
            double fit = Math.min(width / Math.max(spanX, 1e-12), height / Math.max(spanY, 1e-12));
            float zoom = (float) (Math.log(fit / Projection.worldSize(0, map.density())) / Math.log(2));
            return new CameraPosition(Projection.latLng(west + spanX / 2, north + spanY / 2), zoom, 0, 0);
        });
    }
}
