/*
 * Holds one flight row: airport, flight number, airline id, date, direction type, status,
 * scheduled and estimated times, terminal, gate and claim. All values are kept as given, with the
 * date and times as text. The whole record is parcelled field by field. The private Parcel
 * constructor and writeToParcel must keep the same order, where type is the only int among ten
 * strings.
 */
package com.syreren.model.flighttracker;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the Flights table: a departure (type 1) or an arrival (type 2) with its times,
 * status, terminal, gate and baggage claim.
 */
public class Flight implements Parcelable {

	private String airportCode;
	private String flightNumber;
	private String airlineID;
	private String date;
	/**
	 * Nothing checks that the value is 1 or 2; the setter accepts any int.
	 */
	private int type;
	private String status;
	/**
	 * Times are held as the exact text supplied, with no parsing or time zone handling here.
	 */
	private String scheduled;
	private String estimated;
	private String terminal;
	private String gate;
	private String claim;

	public Flight() {
	}

	public String getAirportCode() {
		return airportCode;
	}

	public void setAirportCode(String airportCode) {
		this.airportCode = airportCode;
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

	public void setAirlineID(String airlineID) {
		this.airlineID = airlineID;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getScheduled() {
		return scheduled;
	}

	public void setScheduled(String scheduled) {
		this.scheduled = scheduled;
	}

	public String getEstimated() {
		return estimated;
	}

	public void setEstimated(String estimated) {
		this.estimated = estimated;
	}

	public String getTerminal() {
		return terminal;
	}

	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	public String getGate() {
		return gate;
	}

	public void setGate(String gate) {
		this.gate = gate;
	}

	public String getClaim() {
		return claim;
	}

	public void setClaim(String claim) {
		this.claim = claim;
	}

	private Flight(Parcel source) {
		airportCode = source.readString();
		flightNumber = source.readString();
		airlineID = source.readString();
		date = source.readString();
		// The only int in the record. Reading it with readString instead would misalign every
		// later field.
		type = source.readInt();
		status = source.readString();
		scheduled = source.readString();
		estimated = source.readString();
		terminal = source.readString();
		gate = source.readString();
		claim = source.readString();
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

	/**
	 * Creator Android uses to rebuild a Flight through the private Parcel constructor.
	 */
	public static final Parcelable.Creator<Flight> CREATOR = new Parcelable.Creator<Flight>() {
		@Override
		public Flight createFromParcel(Parcel in) {
			return new Flight(in);
		}

		@Override
		public Flight[] newArray(int size) {
			return new Flight[size];
		}
	};
}
