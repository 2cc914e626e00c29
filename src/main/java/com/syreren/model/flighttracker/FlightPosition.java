package com.syreren.model.flighttracker;

/**
 * One point of a flight's path: where the plane was, with its speed and altitude.
 */
public class FlightPosition {

	private String id;
	private double latitude;
	private double longitude;
	private int speed;
	private int altitude;

	public FlightPosition(String id, double latitude, double longitude, int speed, int altitude) {
		this.id = id;
		this.latitude = latitude;
		this.longitude = longitude;
		this.speed = speed;
		this.altitude = altitude;
	}

	public String getId() {
		return id;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getSpeed() {
		return speed;
	}

	public int getAltitude() {
		return altitude;
	}
}
