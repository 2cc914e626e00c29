/*
 * Holds one step of a route as plain mutable fields, with a no-argument constructor and a getter
 * and setter for each field. Nothing orders the steps or checks the values, so zoneID and
 * displayText stay null until their setters are called.
 */
package com.syreren.model.maps;

public class RouteStep {
  private int routeID;
  private int step;
  private String zoneID;
  private float zoom;
  private String displayText;

  public RouteStep() {
  }

  public int getRouteID() {
    return routeID;
  }

  public void setRouteID(int routeID) {
    this.routeID = routeID;
  }

  public int getStep() {
    return step;
  }

  public void setStep(int step) {
    this.step = step;
  }

  public String getZoneID() {
    return zoneID;
  }

  public void setZoneID(String zoneID) {
    this.zoneID = zoneID;
  }

  public float getZoom() {
    return zoom;
  }

  public void setZoom(float zoom) {
    this.zoom = zoom;
  }

  public String getDisplayText() {
    return displayText;
  }

  public void setDisplayText(String displayText) {
    this.displayText = displayText;
  }
}
