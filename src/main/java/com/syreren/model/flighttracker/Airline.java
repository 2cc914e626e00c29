/*
 * A plain holder for an airline's id, name and two logo addresses. It crosses a Parcel as four
 * strings in declaration order.
 */
package com.syreren.model.flighttracker;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the Airlines table: id, name and two logos.
 */
public class Airline implements Parcelable {

	private String id;
	private String name;
	private String squareLogoURL;
	private String logoURL;

	public Airline() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSquareLogoURL() {
		return squareLogoURL;
	}

	public void setSquareLogoURL(String squareLogoURL) {
		this.squareLogoURL = squareLogoURL;
	}

	public String getLogoURL() {
		return logoURL;
	}

	public void setLogoURL(String logoURL) {
		this.logoURL = logoURL;
	}

	/**
	 * Private, so parcels are read only through CREATOR. Reads the four strings in the order
	 * writeToParcel writes them.
	 */
	private Airline(Parcel source) {
		id = source.readString();
		name = source.readString();
		squareLogoURL = source.readString();
		logoURL = source.readString();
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

	/**
	 * Creator Android uses to rebuild an Airline from a parcel, or to size an array of them.
	 */
	public static final Parcelable.Creator<Airline> CREATOR = new Parcelable.Creator<Airline>() {
		@Override
		public Airline createFromParcel(Parcel in) {
			return new Airline(in);
		}

		@Override
		public Airline[] newArray(int size) {
			return new Airline[size];
		}
	};
}
