// Stand-in for Google Maps' BitmapDescriptorFactory: makes the images that markers and overlays show.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    public static final float HUE_RED = 0.0f;

    private BitmapDescriptorFactory() {
    }

    /** The default pin; the stand-in draws no pins, so the hue is not kept. */
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(null, 0);
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image, 0);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId);
    }
}
