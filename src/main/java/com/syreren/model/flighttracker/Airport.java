/*
 * A plain holder for an airport's code and city that crosses a Parcel as two strings.
 */
package com.syreren.model.flighttracker;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the Airports table: code and city.
 */
public class Airport implements Parcelable {

	private String code;
	private String city;

	public Airport() {
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * Reads the code and then the city, matching writeToParcel. Private, so only CREATOR builds
	 * instances from parcels.
	 */
	private Airport(Parcel source) {
		code = source.readString();
		city = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(code);
		dest.writeString(city);
	}

	/**
	 * Creator Android uses to rebuild an Airport, or to size an array of them.
	 */
	public static final Parcelable.Creator<Airport> CREATOR = new Parcelable.Creator<Airport>() {
		@Override
		public Airport createFromParcel(Parcel in) {
			return new Airport(in);
		}

		@Override
		public Airport[] newArray(int size) {
			return new Airport[size];
		}
	};
}
