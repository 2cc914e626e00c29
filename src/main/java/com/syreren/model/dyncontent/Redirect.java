package com.syreren.model.dyncontent;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A page that only sends the app on to a property (content type Redirect): its ContentUUID is the
 * property uuid, described by the matching PropertyList row.
 */
public class Redirect extends DynamicElement {
    private Property property;

    public Redirect() {
    }

    public Redirect(Parcel in) {
        readFromParcel(in);
    }

    public Property getProperty() {
        return property;
    }

    public void setProperty(Property property) {
        this.property = property;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(property, flags);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        property = in.readParcelable(Property.class.getClassLoader());
    }

    public static final Parcelable.Creator<Redirect> CREATOR = new Parcelable.Creator<Redirect>() {
        public Redirect createFromParcel(Parcel in) {
            return new Redirect(in);
        }

        public Redirect[] newArray(int size) {
            return new Redirect[size];
        }
    };
}
