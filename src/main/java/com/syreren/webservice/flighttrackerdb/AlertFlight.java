/*
 * Pairs a Flight with two int arrays of alert values and an alert UUID, and lets the whole bundle
 * travel through an Android Parcel. The no-argument constructor plus setters build one by hand.
 * The Parcel constructor and writeToParcel rebuild and flatten it, and CREATOR is the hook Android
 * calls to reach that constructor. Both sides must handle the fields in the same order.
 */
package com.syreren.webservice.flighttrackerdb;

import android.os.Parcel;
import android.os.Parcelable;

import com.syreren.model.flighttracker.Flight;

public class AlertFlight implements Parcelable {
	
	private Flight flight;
	private int[] minutes;
	private String alertUUID;
	
	public int[] getParkingAlerts() {
		return parkingAlerts;
	}

	public void setParkingAlerts(int[] parkingAlerts) {
		this.parkingAlerts = parkingAlerts;
	}

	private int[] parkingAlerts;
	
	public AlertFlight() {
		
	}

	public Flight getFlight() {
		return flight;
	}
	
	public void setFlight(Flight flight) {
		this.flight = flight;
	}
	
	public int[] getMinutes() {
		return minutes;
	}
	
	public void setMinutes(int[] minutes) {
		this.minutes = minutes;
	}
	
	public String getAlertUUID() {
		return alertUUID;
	}
	
	public void setAlertUUID(String alertUUID) {
		this.alertUUID = alertUUID;
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; a Parcel carries no field
	 * names, so swapping any two reads would hand one field's data to another.
	 */
	public AlertFlight(Parcel source) {
		this.flight = source.readParcelable(Flight.class.getClassLoader());
		this.minutes = source.createIntArray();
		this.parkingAlerts = source.createIntArray();
		this.alertUUID = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(flight, 0);
		dest.writeIntArray(this.minutes);
		dest.writeIntArray(this.parkingAlerts);
		dest.writeString(this.alertUUID);
	}
	
	public static final Parcelable.Creator<AlertFlight> CREATOR = new Parcelable.Creator<AlertFlight>() {
		
		@Override
        public AlertFlight createFromParcel(Parcel source) {
        	return new AlertFlight(source);
        }
 
        @Override
        public AlertFlight[] newArray(int size) {
        	return new AlertFlight[size];
        }
	};
}
