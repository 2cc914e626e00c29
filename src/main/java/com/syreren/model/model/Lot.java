/*
 * Carries one lot's state: a text identifier and a numeric terminal id, status text, three
 * capacity figures, car counts, an update date kept as text, and a rate kept both as text and as a
 * float.
 */
package com.syreren.model.model;

/**
 * Plain holder with no checks between fields: nothing keeps currentCapacity within
 * criticalCapacity and fullCapacity, or carCount within maxCars. Its fields match
 * com.syreren.model.parking.Lot one for one, but a change to either class is not carried to
 * the other.
 */
public class Lot {
  private String lotID;
  private int terminalId;
  private String status;
  private int currentCapacity;
  private int criticalCapacity;
  private int fullCapacity;
  /**
   * Stored exactly as given; nothing here parses it or checks its format.
   */
  private String dateUpdated;
  private int carCount;
  private int maxCars;
  /**
   * The text and numeric rates are set separately, and neither setter updates the other, so the
   * two can disagree.
   */
  private String rateString;
  private float rate;

  /**
   * Leaves every int at zero, rate at 0.0 and every String at null until a setter runs, so readers
   * should expect null status, lotID, dateUpdated and rateString on a fresh object.
   */
  public Lot() {
  }

  public String getLotID() {
    return lotID;
  }

  public void setLotID(String lotID) {
    this.lotID = lotID;
  }

  public int getTerminalId() {
    return terminalId;
  }

  public void setTerminalId(int terminalId) {
    this.terminalId = terminalId;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public int getCurrentCapacity() {
    return currentCapacity;
  }

  public void setCurrentCapacity(int currentCapacity) {
    this.currentCapacity = currentCapacity;
  }

  public int getCriticalCapacity() {
    return criticalCapacity;
  }

  public void setCriticalCapacity(int criticalCapacity) {
    this.criticalCapacity = criticalCapacity;
  }

  public int getFullCapacity() {
    return fullCapacity;
  }

  public void setFullCapacity(int fullCapacity) {
    this.fullCapacity = fullCapacity;
  }

  public String getDateUpdated() {
    return dateUpdated;
  }

  public void setDateUpdated(String dateUpdated) {
    this.dateUpdated = dateUpdated;
  }

  public int getCarCount() {
    return carCount;
  }

  public void setCarCount(int carCount) {
    this.carCount = carCount;
  }

  public int getMaxCars() {
    return maxCars;
  }

  public void setMaxCars(int maxCars) {
    this.maxCars = maxCars;
  }

  public String getRateString() {
    return rateString;
  }

  public void setRateString(String rateString) {
    this.rateString = rateString;
  }

  public float getRate() {
    return rate;
  }

  public void setRate(float rate) {
    this.rate = rate;
  }
}
