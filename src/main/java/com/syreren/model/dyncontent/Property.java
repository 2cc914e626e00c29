/*
 * Holds one property: its identity, postal address, coordinates, phone, photo address and three
 * display flags. Values come in only through the full constructor or the Parcel constructor, and
 * there are no setters, so an instance changes only by being rebuilt. The Parcel constructor and
 * writeToParcel must list all fourteen fields in the same order and with the same types.
 */
package com.syreren.model.dyncontent;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A property of the application (PropertyList table).
 */
public class Property implements Parcelable {
    private String id;
    private String uuid;
    private String name;
    private String address;
    private String city;
    private String state;
    private String zip;
    private double latitude;
    private double longitude;
    private String phone;
    private String photoUrl;
    private boolean graphics;
    private boolean map;
    private boolean details;

    public Property(String id, String uuid, String name, String address, String city, String state, String zip, double latitude, double longitude, String phone, String photoUrl, boolean graphics, boolean map, boolean details) {
        this.id = id;
        this.uuid = uuid;
        this.name = name;
        this.address = address;
        this.city = city;
        this.state = state;
        this.zip = zip;
        this.latitude = latitude;
        this.longitude = longitude;
        this.phone = phone;
        this.photoUrl = photoUrl;
        this.graphics = graphics;
        this.map = map;
        this.details = details;
    }

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getZip() {
        return zip;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean hasGraphics() {
        return graphics;
    }

    public boolean hasDetails() {
        return details;
    }

    /**
     * Reads the fields in the order writeToParcel writes them. Coordinates come back as full
     * doubles, and each flag is true for any non-zero int.
     */
    public Property(Parcel in) {
        id = in.readString();
        uuid = in.readString();
        name = in.readString();
        address = in.readString();
        city = in.readString();
        state = in.readString();
        zip = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        phone = in.readString();
        photoUrl = in.readString();
        graphics = in.readInt() != 0;
        map = in.readInt() != 0;
        details = in.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings may be null; Parcel records the null and the reader gets null back.
        dest.writeString(id);
        dest.writeString(uuid);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(zip);
        // Latitude and longitude must stay as doubles on both sides. Writing them as ints would
        // truncate the coordinates and misalign the strings that follow.
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(phone);
        dest.writeString(photoUrl);
        // The three flags are stored as 1 or 0.
        dest.writeInt(graphics ? 1 : 0);
        dest.writeInt(map ? 1 : 0);
        dest.writeInt(details ? 1 : 0);
    }

    /**
     * Creator Android uses to rebuild a Property, or to size an array of them.
     */
    public static final Parcelable.Creator<Property> CREATOR = new Parcelable.Creator<Property>() {
        public Property createFromParcel(Parcel in) {
            return new Property(in);
        }

        public Property[] newArray(int size) {
            return new Property[size];
        }
    };
}
