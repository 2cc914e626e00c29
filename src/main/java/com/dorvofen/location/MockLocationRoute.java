/*
 * Describes a named fake route: a description, an update interval and an ordered list of
 * MockLocationFix entries. It is built from a Parcel and adjusted through setters. writeToParcel
 * writes name, description, interval and list in the order the constructor reads them back.
 * Equality and hashing include the whole list, delegating to each fix's equals and hashCode.
 */
package com.dorvofen.location;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dorvofen.core.ParcelUtils;

import java.util.ArrayList;

public class MockLocationRoute implements Parcelable {

    private String name;

    private String description;

    private float updateInterval;

    private ArrayList<MockLocationFix> locations;

    public static final Creator<MockLocationRoute> CREATOR = new Creator<MockLocationRoute>() {
        @Override
        public MockLocationRoute createFromParcel(Parcel source) {
            return new MockLocationRoute(source);
        }

        @Override
        public MockLocationRoute[] newArray(int size) {
            return new MockLocationRoute[size];
        }
    };

    public MockLocationRoute(final Parcel source) {
        name = ParcelUtils.readString(source);
        description = ParcelUtils.readString(source);
        updateInterval = source.readFloat();
        // The class loader of MockLocationFix lets the list's Parcelable entries be rebuilt as
        // fixes; this read pairs with writeList in writeToParcel.
        locations = source.readArrayList(MockLocationFix.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MockLocationRoute that = (MockLocationRoute) o;

        // equals dereferences this route's locations, so that list must be non-null here as well;
        // if the other route's list is null, the two compare unequal.
        return TextUtils.equals(name, that.name)
                && TextUtils.equals(description, that.description)
                && Float.compare(that.updateInterval, updateInterval) == 0
                && locations.equals(that.locations);
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it changes this route and
     * its hash.
     */
    public ArrayList<MockLocationFix> getLocations() {
        return locations;
    }

    public String getName() {
        return name;
    }

    public float getUpdateInterval() {
        return updateInterval;
    }

    @Override
    public int hashCode() {
        // Locations must be non-null before hashing.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (updateInterval != 0.0f ? Float.floatToIntBits(updateInterval) : 0);
        result = 31 * result + locations.hashCode();
        return result;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLocations(ArrayList<MockLocationFix> locations) {
        this.locations = locations;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUpdateInterval(float updateInterval) {
        this.updateInterval = updateInterval;
    }

    @Override
    public String toString() {
        return "MockLocation{" +
                "name=" + name +
                ", description=" + description +
                ", updateInterval=" + updateInterval +
                ", locations=" + locations +
                '}';
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        ParcelUtils.writeString(dest, name);
        ParcelUtils.writeString(dest, description);
        dest.writeFloat(updateInterval);
        // writeList writes each fix through the Parcel's generic value format; readArrayList in
        // the constructor must stay its counterpart.
        dest.writeList(locations);
    }
}
