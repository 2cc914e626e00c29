package com.syreren.model.flighttracker;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A flight (Flights table of FlightTrackerData.sqlite). The type is 1 for a departure and 2
 * for an arrival.
 */
public class Flight implements Parcelable {
    private String airportCode;
    private String flightNumber;
    private String airlineID;
    private String date;
    private int type;
    private String status;
    private String scheduled;
    private String estimated;
    private String terminal;
    private String gate;
    private String claim;

    public Flight() {
    }

    public Flight(String airportCode, String flightNumber, String airlineID, String date, int type, String status, String scheduled, String estimated, String terminal, String gate, String claim) {
        this.airportCode = airportCode;
        this.flightNumber = flightNumber;
        this.airlineID = airlineID;
        this.date = date;
        this.type = type;
        this.status = status;
        this.scheduled = scheduled;
        this.estimated = estimated;
        this.terminal = terminal;
        this.gate = gate;
        this.claim = claim;
    }

    public String getAirportCode() {
        return airportCode;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public String getAirlineID() {
        return airlineID;
    }

    public int getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getScheduled() {
        return scheduled;
    }

    public String getEstimated() {
        return estimated;
    }

    public String getGate() {
        return gate;
    }

    public Flight(Parcel in) {
        airportCode = in.readString();
        flightNumber = in.readString();
        airlineID = in.readString();
        date = in.readString();
        type = in.readInt();
        status = in.readString();
        scheduled = in.readString();
        estimated = in.readString();
        terminal = in.readString();
        gate = in.readString();
        claim = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(airportCode);
        dest.writeString(flightNumber);
        dest.writeString(airlineID);
        dest.writeString(date);
        dest.writeInt(type);
        dest.writeString(status);
        dest.writeString(scheduled);
        dest.writeString(estimated);
        dest.writeString(terminal);
        dest.writeString(gate);
        dest.writeString(claim);
    }

    public static final Parcelable.Creator<Flight> CREATOR = new Parcelable.Creator<Flight>() {
        public Flight createFromParcel(Parcel in) {
            return new Flight(in);
        }

        public Flight[] newArray(int size) {
            return new Flight[size];
        }
    };
}
