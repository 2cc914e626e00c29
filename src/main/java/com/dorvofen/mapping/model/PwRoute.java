/*
 * Holds a route between two point ids as an ordered list of PwPoint objects plus an accessibility
 * flag, and parcels it field by field with the points written as a Parcelable array. Neither
 * constructor sets id, so it is 0 unless the route was unparceled. equals and hashCode cover all
 * five fields, comparing the point lists element by element through PwPoint.equals.
 */
package com.dorvofen.mapping.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;

public class PwRoute implements Parcelable {
    private long id;
    private long startPointId;
    private long endPointId;
    private boolean isAccessible;
    private ArrayList<PwPoint> data;

    public PwRoute() {
    }

    public PwRoute(long startPointId, long endPointId, boolean isAccessible, ArrayList<PwPoint> data) {
        this.startPointId = startPointId;
        this.endPointId = endPointId;
        this.isAccessible = isAccessible;
        // Stores the caller's list reference, so later changes to that list show up in this route
        // and through getPoints.
        this.data = data;
    }

    public long getId() {
        return id;
    }

    public long getStartPointId() {
        return startPointId;
    }

    public long getEndPointId() {
        return endPointId;
    }

    public boolean isAccessible() {
        return isAccessible;
    }

    public ArrayList<PwPoint> getPoints() {
        return data;
    }

    PwRoute(Parcel in) {
        id = in.readLong();
        startPointId = in.readLong();
        endPointId = in.readLong();
        isAccessible = in.readByte() != 0;
        // A null array written by writeToParcel comes back as null here, leaving data null, as it
        // was before parceling.
        Parcelable[] arr = in.readParcelableArray(PwPoint.class.getClassLoader());
        if (arr != null) {
            // Arrays.copyOf with PwPoint[].class retypes the Parcelable[] so it can back a list of
            // PwPoint, and throws ArrayStoreException for any element that is not a PwPoint.
            // Wrapping the result in a new ArrayList makes the list resizable, which Arrays.asList
            // alone is not.
            PwPoint[] convertedArr = Arrays.copyOf(arr, arr.length, PwPoint[].class);
            data = new ArrayList<PwPoint>(Arrays.asList(convertedArr));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(startPointId);
        dest.writeLong(endPointId);
        dest.writeByte((byte) (isAccessible ? 1 : 0));
        // A null list is written as a null array so the reader restores null rather than an empty
        // list; these writes must stay in the order the Parcel constructor reads them.
        dest.writeParcelableArray(data == null ? null : data.toArray(new PwPoint[data.size()]), flags);
    }

    public static final Parcelable.Creator<PwRoute> CREATOR = new Parcelable.Creator<PwRoute>() {
        @Override
        public PwRoute createFromParcel(Parcel in) {
            return new PwRoute(in);
        }

        @Override
        public PwRoute[] newArray(int size) {
            return new PwRoute[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PwRoute pwRoute = (PwRoute) o;

        if (endPointId != pwRoute.endPointId) {
            return false;
        }
        if (id != pwRoute.id) {
            return false;
        }
        if (isAccessible != pwRoute.isAccessible) {
            return false;
        }
        if (startPointId != pwRoute.startPointId) {
            return false;
        }
        if (data != null ? !data.equals(pwRoute.data) : pwRoute.data != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (int) (startPointId ^ (startPointId >>> 32));
        result = 31 * result + (int) (endPointId ^ (endPointId >>> 32));
        result = 31 * result + (isAccessible ? 1 : 0);
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // super.toString is Object's, so the text ends with the class name and the hex value of
        // the overridden hashCode.
        return "PwRoute{" +
                "id=" + id +
                ", startPointId=" + startPointId +
                ", endPointId=" + endPointId +
                ", isAccessible=" + isAccessible +
                ", data=" + data +
                "} " + super.toString();
    }
}
