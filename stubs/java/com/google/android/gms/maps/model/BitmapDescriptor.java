// Stand-in for Google Maps' BitmapDescriptor: a marker or overlay image (a bitmap, a resource, or the default pin).
package com.google.android.gms.maps.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {
    final Bitmap bitmap;
    final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** The image to place on the map, or null for the default pin. Stand-in wiring, not Maps API. */
    public Bitmap getBitmap(Resources res) {
        return bitmap != null || resourceId == 0 ? bitmap : BitmapFactory.decodeResource(res, resourceId);
    }
}
