package com.syreren.model.flighttracker;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An airline (Airlines table of FlightTrackerData.sqlite).
 */
public class Airline implements Parcelable {
    private String id;
    private String name;
    private String squareLogoURL;
    private String logoURL;

    public Airline(String id, String name, String squareLogoURL, String logoURL) {
        this.id = id;
        this.name = name;
        this.squareLogoURL = squareLogoURL;
        this.logoURL = logoURL;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSquareLogoURL() {
        return squareLogoURL;
    }

    public String getLogoURL() {
        return logoURL;
    }

    public Airline(Parcel in) {
        id = in.readString();
        name = in.readString();
        squareLogoURL = in.readString();
        logoURL = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(squareLogoURL);
        dest.writeString(logoURL);
    }

    public static final Parcelable.Creator<Airline> CREATOR = new Parcelable.Creator<Airline>() {
        public Airline createFromParcel(Parcel in) {
            return new Airline(in);
        }

        public Airline[] newArray(int size) {
            return new Airline[size];
        }
    };
}
