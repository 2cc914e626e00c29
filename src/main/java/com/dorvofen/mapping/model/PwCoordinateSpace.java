/*
 * Holds the width and height of a floor's drawing as a fixed pair of floats. The pair can be sent
 * through a Parcel and compares by value.
 */
package com.dorvofen.mapping.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The size of a floor's drawing, in the units of its image.
 */
public class PwCoordinateSpace implements Parcelable {

    private final float width;
    private final float height;

    public PwCoordinateSpace(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Width is written before height, and createFromParcel reads them back in that same order.
        // Changing the order on only one side would swap the two dimensions.
        dest.writeFloat(width);
        dest.writeFloat(height);
    }

    public static final Parcelable.Creator<PwCoordinateSpace> CREATOR = new Parcelable.Creator<PwCoordinateSpace>() {
        @Override
        public PwCoordinateSpace createFromParcel(Parcel in) {
            // Java evaluates arguments from left to right, so the first readFloat becomes the
            // width.
            return new PwCoordinateSpace(in.readFloat(), in.readFloat());
        }

        @Override
        public PwCoordinateSpace[] newArray(int size) {
            return new PwCoordinateSpace[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PwCoordinateSpace that = (PwCoordinateSpace) o;
        // Float.compare treats every NaN as equal and keeps 0.0 apart from -0.0. This matches the
        // floatToIntBits values in hashCode, so equal spaces always hash alike.
        return Float.compare(width, that.width) == 0 && Float.compare(height, that.height) == 0;
    }

    @Override
    public int hashCode() {
        // Overflow wraps silently. For example, a 1.0 by 0.0 space gives 31 * 0x3F800000 + 0,
        // truncated to an int.
        return 31 * Float.floatToIntBits(width) + Float.floatToIntBits(height);
    }

    @Override
    public String toString() {
        return "PwCoordinateSpace{" + width + "x" + height + '}';
    }
}
