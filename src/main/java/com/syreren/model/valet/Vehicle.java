/*
 * Holds one of the user's vehicles, filled through setters and Parcelable so it can be passed
 * between components; the make is kept both as a name and as a numeric id, and only id, model,
 * license and color have getters.
 */
package com.syreren.model.valet;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A vehicle of the user (ValetVehicles table of UserDetails.sqlite).
 */
public class Vehicle implements Parcelable {
    private int id;
    private String make;
    private int makeId;
    private String model;
    private String license;
    private String color;
    private String parkingSpace;

    /**
     * Leaves the ids at 0 and the strings null until the setters are called.
     */
    public Vehicle() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setMakeId(int makeId) {
        this.makeId = makeId;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setParkingSpace(String parkingSpace) {
        this.parkingSpace = parkingSpace;
    }

    /**
     * Reads an int, a string, an int and then four strings, the exact order writeToParcel uses;
     * makeId sits between make and model on both sides, and moving it in only one of them misreads
     * every field that follows.
     */
    public Vehicle(Parcel in) {
        id = in.readInt();
        make = in.readString();
        makeId = in.readInt();
        model = in.readString();
        license = in.readString();
        color = in.readString();
        parkingSpace = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each field is written once, in the order the Parcel constructor reads it back.
        dest.writeInt(id);
        dest.writeString(make);
        dest.writeInt(makeId);
        dest.writeString(model);
        dest.writeString(license);
        dest.writeString(color);
        dest.writeString(parkingSpace);
    }

    public static final Parcelable.Creator<Vehicle> CREATOR = new Parcelable.Creator<Vehicle>() {
        public Vehicle createFromParcel(Parcel in) {
            return new Vehicle(in);
        }

        public Vehicle[] newArray(int size) {
            return new Vehicle[size];
        }
    };
}
