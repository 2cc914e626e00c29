/*
 * Describes one fake location fix: coordinates kept as strings, a horizontal accuracy, a floor id
 * and an update interval. The only constructor reads from a Parcel, through CREATOR or directly,
 * and the setters then adjust the fields. writeToParcel writes the fields back in the order the
 * constructor reads them. equals and hashCode cover all five fields, which lets MockLocationRoute
 * compare and hash its list of fixes.
 */
package com.dorvofen.location;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dorvofen.core.ParcelUtils;

public class MockLocationFix implements Parcelable {

    private String longitude;

    private String latitude;

    private int horizontalAccuracy;

    private long floorID;

    private float updateInterval;

    public static final Creator<MockLocationFix> CREATOR = new Creator<MockLocationFix>() {
        @Override
        public MockLocationFix createFromParcel(Parcel source) {
            return new MockLocationFix(source);
        }

        @Override
        public MockLocationFix[] newArray(int size) {
            return new MockLocationFix[size];
        }
    };

    /**
     * Field order here must match writeToParcel exactly: two strings, an int, a long, then a
     * float.
     */
    public MockLocationFix(final Parcel source) {
        longitude = ParcelUtils.readString(source);
        latitude = ParcelUtils.readString(source);
        horizontalAccuracy = source.readInt();
        floorID = source.readLong();
        updateInterval = source.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MockLocationFix that = (MockLocationFix) o;

        // TextUtils.equals treats two null coordinates as equal. updateInterval uses
        // Float.compare, so 0.0 and -0.0 differ while NaN equals NaN.
        return TextUtils.equals(longitude, that.longitude)
                && TextUtils.equals(latitude, that.latitude)
                && horizontalAccuracy == that.horizontalAccuracy
                && floorID == that.floorID
                && Float.compare(that.updateInterval, updateInterval) == 0;
    }

    public long getFloorID() {
        return floorID;
    }

    public int getHorizontalAccuracy() {
        return horizontalAccuracy;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public float getUpdateInterval() {
        return updateInterval;
    }

    @Override
    public int hashCode() {
        // Null longitude or latitude hashes to 0, matching equals, which accepts null coordinates.
        int result = longitude != null ? longitude.hashCode() : 0;
        result = 31 * result + (latitude != null ? latitude.hashCode() : 0);
        result = 31 * result + horizontalAccuracy;
        result = 31 * result + (int) (floorID ^ (floorID >>> 32));
        // An interval of zero hashes to 0 and others hash by their bit pattern, so equal fixes
        // always get equal hashes.
        result = 31 * result + (updateInterval != 0.0f ? Float.floatToIntBits(updateInterval) : 0);
        return result;
    }

    public void setFloorID(long floorID) {
        this.floorID = floorID;
    }

    public void setHorizontalAccuracy(int horizontalAccuracy) {
        this.horizontalAccuracy = horizontalAccuracy;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setUpdateInterval(float updateInterval) {
        this.updateInterval = updateInterval;
    }

    @Override
    public String toString() {
        return "MockLocation{" +
                "longitude=" + longitude +
                ", latitude=" + latitude +
                ", horizontalAccuracy=" + horizontalAccuracy +
                ", floorID=" + floorID +
                ", updateInterval=" + updateInterval +
                '}';
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Strings are written through ParcelUtils, which the constructor also uses to read them,
        // so both sides must keep the same helper pair.
        ParcelUtils.writeString(dest, longitude);
        ParcelUtils.writeString(dest, latitude);
        dest.writeInt(horizontalAccuracy);
        dest.writeLong(floorID);
        dest.writeFloat(updateInterval);
    }
}
