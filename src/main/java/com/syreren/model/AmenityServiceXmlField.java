/*
 * Holds a name and value pair that Android can pass between components as a Parcelable, with both
 * strings written and read in one order.
 */
package com.syreren.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A custom field of an amenity service form.
 */
public class AmenityServiceXmlField implements Parcelable {
    private String name;
    private String value;

    public AmenityServiceXmlField(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /**
     * Reads name, then value; this must match writeToParcel, or the two values come back swapped.
     */
    public AmenityServiceXmlField(Parcel in) {
        name = in.readString();
        value = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }

    /**
     * Android looks up this static field by name to rebuild fields from a parcel and to size
     * arrays of them.
     */
    public static final Parcelable.Creator<AmenityServiceXmlField> CREATOR = new Parcelable.Creator<AmenityServiceXmlField>() {
        public AmenityServiceXmlField createFromParcel(Parcel in) {
            return new AmenityServiceXmlField(in);
        }

        public AmenityServiceXmlField[] newArray(int size) {
            return new AmenityServiceXmlField[size];
        }
    };
}
