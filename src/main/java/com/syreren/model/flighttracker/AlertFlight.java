package com.syreren.model.flighttracker;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Alert settings for one flight, carrying the flight, minute values, parking alert values and an
 * alert id.
 */
public class AlertFlight implements Parcelable{
	
	private Flight flight;
	private int[] minutes;
	private int[] parkingAlerts;
	private String alertUUID;
	public int[] getParkingAlerts() {
		return parkingAlerts;
	}



	public void setParkingAlerts(int[] parkingAlerts) {
		this.parkingAlerts = parkingAlerts;
	}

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
     * Create a new AlertFlight from a Parcel.
     * 
     * @param source Parcel containing the previously written AlertFlight,
     *            positioned at the location in the buffer where it was written.
     */
	public AlertFlight(Parcel source){
		// Reads in the same order writeToParcel writes: flight, minutes, parkingAlerts, alertUUID.
		this.flight = source.readParcelable(Flight.class.getClassLoader());
		// createIntArray returns null when a null array was written, so null arrays survive the
		// round trip.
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
		dest.writeParcelable(this.flight, 0);
		dest.writeIntArray(this.minutes);
		dest.writeIntArray(this.parkingAlerts);
		dest.writeString(this.alertUUID);
	}
	
	
	/**
     * Creator is required for classes implementing the parcelable interface.
     * This also means that objects of these class are parcelable.
     */
	public static final Parcelable.Creator<AlertFlight> CREATOR = new Parcelable.Creator<AlertFlight>() {

		@Override
		public AlertFlight createFromParcel(Parcel in) {
			return new AlertFlight(in);
		}

		@Override
		public AlertFlight[] newArray(int size) {
			return new AlertFlight[size];
		}
	};

	
	
}
