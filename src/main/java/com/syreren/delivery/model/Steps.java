/*
 * Describes one numbered step with display text, a zone identifier and a zoom level held as
 * strings, and an optional Zone object.
 */
package com.syreren.delivery.model;

public class Steps{

    private Zone zone;

 private int step;
	private String displayText;
	/**
	 * Kept separately from zone; setZone does not change this value, nor does setZoneID change
	 * zone.
	 */
	private String zoneID;
	private String zoom;
    
	public Steps() {

	}

	public int getStep() {
		return step;
	}

	public void setStep(int currStep) {
		this.step = currStep;
	}

	public String getDisplayText() {
		return displayText;
	}

	
	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}

	public String getZoneID() {
		return zoneID;
	}

	public void setZoneID(String zoneID) {
		this.zoneID = zoneID;
	}

	public String getZoom() {
		return zoom;
	}

	public void setZoom(String zoom) {
		this.zoom = zoom;
	}

	public Zone getZone() {
		return zone;
	}

	public void setZone(Zone zone) {
		this.zone = zone;
	}
	
}
