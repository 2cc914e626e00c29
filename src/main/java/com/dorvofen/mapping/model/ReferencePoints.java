/*
 * Holds the four geographic corners of a rectangle as public LatLng fields and parcels them,
 * writing a presence byte before each corner so that a missing corner round-trips as null.
 * getWorldCoordinates turns three of the corners into x,y pairs through Utils. The constructor
 * takes the corners as topLeft, topRight, bottomLeft, bottomRight, while the parcel order is
 * topLeft, topRight, bottomRight, bottomLeft.
 */
package com.dorvofen.mapping.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.dorvofen.mapping.Utils;

public class ReferencePoints implements Parcelable {
    /**
     * These fields are public and mutable, so callers can replace corners without going through
     * the getters; equals, hashCode and getWorldCoordinates read whatever values are current.
     */
    public LatLng topLeft;
    public LatLng topRight;
    public LatLng bottomRight;
    public LatLng bottomLeft;

    /**
     * bottomLeft comes before bottomRight in the argument list, so passing the corners in field
     * order would swap the two bottom corners.
     */
    public ReferencePoints(LatLng topLeft, LatLng topRight, LatLng bottomLeft, LatLng bottomRight) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
    }

    /**
     * Reads the corners in the order writeToParcel writes them: topLeft, topRight, bottomRight,
     * bottomLeft. The cast holds because only LatLng values or null are written for these slots.
     */
    ReferencePoints(Parcel source) {
        topLeft = (LatLng) readParcelable(source, LatLng.class.getClassLoader());
        topRight = (LatLng) readParcelable(source, LatLng.class.getClassLoader());
        bottomRight = (LatLng) readParcelable(source, LatLng.class.getClassLoader());
        bottomLeft = (LatLng) readParcelable(source, LatLng.class.getClassLoader());
    }

    public LatLng getTopLeft() {
        return topLeft;
    }

    public LatLng getTopRight() {
        return topRight;
    }

    public LatLng getBottomRight() {
        return bottomRight;
    }

    public LatLng getBottomLeft() {
        return bottomLeft;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeParcelable(dest, topLeft, flags);
        writeParcelable(dest, topRight, flags);
        writeParcelable(dest, bottomRight, flags);
        writeParcelable(dest, bottomLeft, flags);
    }

    /**
     * Writes a 1 byte followed by the parcelable, or a single 0 byte for null; readParcelable must
     * read it back so that the flag byte is consumed.
     */
    public static void writeParcelable(Parcel dest, Parcelable parcelable, int flags) {
        assert dest != null;
        final boolean exists = parcelable != null;
        dest.writeByte((byte) (exists ? 1 : 0));
        if (exists) {
            dest.writeParcelable(parcelable, flags);
        }
    }

    public static Parcelable readParcelable(Parcel source, ClassLoader classLoader) {
        assert source != null;
        assert classLoader != null;
        // Any flag byte other than 1 yields null without reading further, so each write through
        // writeParcelable must be paired with one read through this method.
        final boolean exists = source.readByte() == 1;
        return exists ? source.readParcelable(classLoader) : null;
    }

    /**
     * Returns six floats, the x,y pairs for topLeft, topRight and bottomRight in that order;
     * bottomLeft is not used. If any of those three corners is null, this throws
     * NullPointerException.
     */
    public float[] getWorldCoordinates() {
        return new float[] {
                (float) Utils.lon2x(topLeft.longitude),
                (float) Utils.lat2y(topLeft.latitude),
                (float) Utils.lon2x(topRight.longitude),
                (float) Utils.lat2y(topRight.latitude),
                (float) Utils.lon2x(bottomRight.longitude),
                (float) Utils.lat2y(bottomRight.latitude)
        };
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ReferencePoints that = (ReferencePoints) o;

        if (bottomLeft != null ? !bottomLeft.equals(that.bottomLeft) : that.bottomLeft != null) {
            return false;
        }
        if (bottomRight != null ? !bottomRight.equals(that.bottomRight) : that.bottomRight != null) {
            return false;
        }
        if (topLeft != null ? !topLeft.equals(that.topLeft) : that.topLeft != null) {
            return false;
        }
        if (topRight != null ? !topRight.equals(that.topRight) : that.topRight != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = topLeft != null ? topLeft.hashCode() : 0;
        result = 31 * result + (topRight != null ? topRight.hashCode() : 0);
        result = 31 * result + (bottomRight != null ? bottomRight.hashCode() : 0);
        result = 31 * result + (bottomLeft != null ? bottomLeft.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ReferencePoints{" +
                "topLeft=" + topLeft +
                ", topRight=" + topRight +
                ", bottomRight=" + bottomRight +
                ", bottomLeft=" + bottomLeft +
                '}';
    }

    public static final Parcelable.Creator<ReferencePoints> CREATOR = new Parcelable.Creator<ReferencePoints>() {
        @Override
        public ReferencePoints createFromParcel(Parcel source) {
            return new ReferencePoints(source);
        }

        @Override
        public ReferencePoints[] newArray(int size) {
            return new ReferencePoints[size];
        }
    };
}
