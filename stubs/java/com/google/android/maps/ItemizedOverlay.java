// Stand-in for Maps v1's ItemizedOverlay: draws a marker at each item's point and passes a tap on one to onTap(index).
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final Drawable defaultMarker;
    private final List<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker) {
        this.defaultMarker = defaultMarker;
    }

    /** Bounds the drawable so that its bottom centre stands on the item's point. */
    protected static Drawable boundCenterBottom(Drawable marker) {
        int w = marker.getIntrinsicWidth();
        int h = marker.getIntrinsicHeight();
        marker.setBounds(-w / 2, -h, w - w / 2, 0);
        return marker;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    /** Reads the items again through size() and createItem(i). */
    protected final void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) {
            items.add(createItem(i));
        }
    }

    protected boolean onTap(int index) {
        return false;
    }

    private Rect markerBounds(Item item, Projection projection) {
        Point at = projection.toPixels(item.getPoint(), null);
        Rect bounds = defaultMarker.copyBounds();
        bounds.offset(at.x, at.y);
        return bounds;
    }

    @Override
    public boolean onTap(GeoPoint point, MapView mapView) {
        Projection projection = mapView.getProjection();
        Point tap = projection.toPixels(point, null);
        for (int i = items.size() - 1; i >= 0; i--) {
            if (markerBounds(items.get(i), projection).contains(tap.x, tap.y)) {
                return onTap(i);
            }
        }
        return false;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        // Unlike Maps v1, which also draws each marker's shadow on the shadow pass and uses an
        // item's own marker when it has one, this stub draws only on the non-shadow pass, always
        // with the default marker.
        if (!shadow) {
            Projection projection = mapView.getProjection();
            for (Item item : items) {
                Rect original = defaultMarker.copyBounds();
                defaultMarker.setBounds(markerBounds(item, projection));
                defaultMarker.draw(canvas);
                defaultMarker.setBounds(original);
            }
        }
    }
}
