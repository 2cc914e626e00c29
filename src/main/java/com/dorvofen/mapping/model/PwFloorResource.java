package com.dorvofen.mapping.model;

import android.graphics.Picture;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorvofen.core.ParcelUtils;

import java.util.Date;

/**
 * One image of a floor: an SVG drawing at its URL. A floor may have several, one per zoom level,
 * sorted by that level.
 */
public class PwFloorResource implements Parcelable, Comparable<PwFloorResource> {

    private String svgUrl;
    private int zoomLevel;
    private long lastUpdated;
    private Date updatedAt;
    private transient Picture picture;

    PwFloorResource(Parcel in) {
        svgUrl = ParcelUtils.readString(in);
        zoomLevel = in.readInt();
        lastUpdated = in.readLong();
    }

    public String getSvgUrl() {
        return svgUrl;
    }

    /** The drawing made from the SVG, kept while the floor shows. */
    public void setPicture(Picture picture) {
        this.picture = picture;
    }

    /** lastUpdated, or the updatedAt date when lastUpdated is not set. */
    long getLastUpdated() {
        if (lastUpdated == 0 && updatedAt != null) {
            lastUpdated = updatedAt.getTime();
        }
        return lastUpdated;
    }

    /** 1 if this resource is newer than the other, -1 if older, 0 if as old. */
    public int compareDateTo(PwFloorResource other) {
        return Long.signum(getLastUpdated() - other.getLastUpdated());
    }

    @Override
    public int compareTo(PwFloorResource other) {
        return Integer.compare(zoomLevel, other.zoomLevel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeString(dest, svgUrl);
        dest.writeInt(zoomLevel);
        dest.writeLong(getLastUpdated());
    }

    public static final Parcelable.Creator<PwFloorResource> CREATOR = new Parcelable.Creator<PwFloorResource>() {
        @Override
        public PwFloorResource createFromParcel(Parcel in) {
            return new PwFloorResource(in);
        }

        @Override
        public PwFloorResource[] newArray(int size) {
            return new PwFloorResource[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PwFloorResource that = (PwFloorResource) o;
        return zoomLevel == that.zoomLevel && lastUpdated == that.lastUpdated
                && (svgUrl != null ? svgUrl.equals(that.svgUrl) : that.svgUrl == null);
    }

    @Override
    public int hashCode() {
        int result = svgUrl != null ? svgUrl.hashCode() : 0;
        result = 31 * result + zoomLevel;
        return 31 * result + Long.hashCode(lastUpdated);
    }

    @Override
    public String toString() {
        return "PwFloorResource{svgUrl='" + svgUrl + "', zoomLevel=" + zoomLevel + '}';
    }
}
