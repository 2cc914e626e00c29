package com.syreren.delivery.model;

/**
 * A zone of the turn-by-turn map: its id, level and position.
 */
public class Zone {

	private String zoneID;
	private String zoneLevel;
	private double xposition;
	private double yposition;

	public void setZoneID(String zoneID) {
		this.zoneID = zoneID;
	}

	public void setZoneLevel(String zoneLevel) {
		this.zoneLevel = zoneLevel;
	}

	public void setXposition(double xposition) {
		this.xposition = xposition;
	}

	public void setYposition(double yposition) {
		this.yposition = yposition;
	}
}
