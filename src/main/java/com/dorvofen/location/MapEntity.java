/*
 * Holds the state of one item drawn on a floor map: its bitmap, the screen rectangle it was last
 * drawn into, map coordinates, floor id and display flags. draw paints the bitmap and, through
 * setBounds, records the rectangle it covered, which containsPoint then uses for hit tests, so
 * hits only work after a draw. The entity can be parceled, but the bitmap is left out of parcels,
 * equality and hashing. A copy made from a parcel therefore has no bitmap until setBitmap is
 * called.
 */
package com.dorvofen.location;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("PMD.ConstructorShouldDoInitialization")
public class MapEntity implements Parcelable {

    public static final Creator<MapEntity> CREATOR = new Creator<MapEntity>() {
        @Override
        public MapEntity createFromParcel(Parcel source) {
            return new MapEntity(source);
        }

        @Override
        public MapEntity[] newArray(int size) {
            return new MapEntity[size];
        }
    };

    /**
     * Transient and never written to a parcel; only the bounds derived from it survive.
     */
    private transient Bitmap bitmap;

    private RectF boundingBox;

    private boolean inDisplay;

    private boolean isVisible;

    public float x = 0;

    public float y = 0;

    private long floorId;

    /**
     * New entities start visible, while a parceled one takes the flag from the parcel.
     */
    public MapEntity() {
        isVisible = true;
    }

    /**
     * Reads fields in the same order writeToParcel writes them; changing one order without the
     * other corrupts every field after the change.
     */
    public MapEntity(Parcel source) {
        boundingBox = source.readParcelable(RectF.class.getClassLoader());
        inDisplay = source.readByte() == 1;
        x = source.readFloat();
        y = source.readFloat();
        isVisible = source.readByte() == 1;
        floorId = source.readLong();
    }

    public void clearBounds() {
        if (boundingBox != null) {
            boundingBox.setEmpty();
        }
    }

    /**
     * RectF.contains counts the left and top edges but not the right and bottom ones, and an empty
     * box contains nothing. For example, a 40 by 30 bitmap drawn at (10, 20) matches (10, 20) but
     * not (50, 50).
     */
    public boolean containsPoint(float x, float y) {
        return boundingBox != null && boundingBox.contains(x, y);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void draw(Canvas canvas, float left, float top, Paint paint, boolean isDebugging) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, left, top, paint);
            // Bounds are recorded after each draw, so they follow where the entity was last
            // painted.
            setBounds(left, top);

            // Outline the bounds when debugging.
            if (isDebugging) {
                Paint outlinePaint = new Paint();
                outlinePaint.setStyle(Paint.Style.STROKE);
                outlinePaint.setColor(Color.BLACK);
                outlinePaint.setStrokeWidth(2.0f);
                canvas.drawRect(getBoundingBox(), outlinePaint);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MapEntity mapEntity = (MapEntity) o;

        if (floorId != mapEntity.floorId) return false;
        if (inDisplay != mapEntity.inDisplay) return false;
        if (isVisible != mapEntity.isVisible) return false;
        if (Float.compare(mapEntity.x, x) != 0) return false;
        if (Float.compare(mapEntity.y, y) != 0) return false;
        // Bounding boxes match when both are null or when they are equal; the bitmap takes no
        // part.
        return !(boundingBox != null ? !boundingBox.equals(mapEntity.boundingBox) : mapEntity.boundingBox != null);

    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public RectF getBoundingBox() {
        // An emptied box, for example after clearBounds, reads as null, so callers cannot tell a
        // cleared box from one never set.
        if (boundingBox == null || boundingBox.isEmpty()) {
            return null;
        } else {
            return boundingBox;
        }
    }

    public long getFloorId() {
        return floorId;
    }

    @Override
    public int hashCode() {
        int result = boundingBox != null ? boundingBox.hashCode() : 0;
        result = 31 * result + (inDisplay ? 1 : 0);
        result = 31 * result + (isVisible ? 1 : 0);
        // A zero coordinate hashes to 0, and any other value hashes by its bit pattern.
        result = 31 * result + (x != +0.0f ? Float.floatToIntBits(x) : 0);
        result = 31 * result + (y != +0.0f ? Float.floatToIntBits(y) : 0);
        result = 31 * result + (int) (floorId ^ (floorId >>> 32));
        return result;
    }

    public boolean isInDisplay() {
        return inDisplay;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Dropping the bitmap empties the bounds, so the old area no longer matches hit tests.
        if (bitmap == null) {
            clearBounds();
        }
    }

    /**
     * Right and bottom add the bitmap size to left and top, so a 40 by 30 bitmap at (10, 20) gives
     * (10, 20, 50, 50). Without a bitmap the box is empty. The RectF is created once and then
     * reused.
     */
    public void setBounds(float left, float top) {
        float right = left;
        float bottom = top;
        if (bitmap != null) {
            right = left + bitmap.getWidth();
            bottom = top + bitmap.getHeight();
        }

        if (boundingBox == null) {
            boundingBox = new RectF();
        }

        boundingBox.set(left, top, right, bottom);
    }

    public void setCoordinates(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setFloorId(long floorId) {
        this.floorId = floorId;
    }

    public void setInDisplay(boolean inDisplay) {
        this.inDisplay = inDisplay;
    }

    public void setVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    @Override
    public String toString() {
        return "Entity{" +
                "bitmap=" + bitmap +
                ", boundingBox=" + boundingBox +
                ", inDisplay=" + inDisplay +
                ", isVisible=" + isVisible +
                ", x=" + x +
                ", y=" + y +
                ", floorId=" + floorId +
                '}';
    }

    /**
     * The bounding box is written but the bitmap is not.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(boundingBox, flags);
        dest.writeByte((byte) (inDisplay ? 1 : 0));
        dest.writeFloat(x);
        dest.writeFloat(y);
        dest.writeByte((byte) (isVisible ? 1 : 0));
        dest.writeLong(floorId);
    }
}
