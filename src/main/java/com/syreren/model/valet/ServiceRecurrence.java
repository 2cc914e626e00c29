/*
 * Holds one recurrence option as an id and a type, set through setters or read back from a Parcel;
 * toString returns the type, and the Parcel constructor must read an int and then a string, the
 * order writeToParcel writes them.
 */
package com.syreren.model.valet;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How often a valet service may recur; its type is shown in the recurrence spinner.
 */
public class ServiceRecurrence implements Parcelable {
    private int id;
    private String type;

    public ServiceRecurrence() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns only the type, which is the text an adapter-backed spinner shows for this item; it
     * is null until setType is called.
     */
    @Override
    public String toString() {
        return type;
    }

    public ServiceRecurrence(Parcel in) {
        // Reads the int and then the string, matching writeToParcel.
        id = in.readInt();
        type = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(type);
    }

    public static final Parcelable.Creator<ServiceRecurrence> CREATOR = new Parcelable.Creator<ServiceRecurrence>() {
        public ServiceRecurrence createFromParcel(Parcel in) {
            return new ServiceRecurrence(in);
        }

        public ServiceRecurrence[] newArray(int size) {
            return new ServiceRecurrence[size];
        }
    };
}
