/*
 * Names the flight alerts table and its columns as constants. Its first eleven column strings are
 * identical to those in FlightsTable, so a flight row's values map across column for column,
 * although two constant names here drop an underscore. The remaining columns add per-offset alert
 * settings and a UUID.
 */
package com.syreren.webservice.flighttrackerdb;

public class FlightAlertsTable 
{
	
	public static final String TABLE_NAME = "tblflight_alerts";
	public static final String COLUMN_AIRPORTCODE = "AirportCode";
	public static final String COLUMN_FLIGHT_NUMBER = "FlightNumber";
	public static final String COLUMN_AIRLINEID = "AirlineID";
	public static final String COLUMN_DATE = "Date";
	public static final String COLUMN_TYPE = "Type";
	public static final String COLUMN_STATUS = "Status";
	public static final String COLUMN_SCHEDULED = "Scheduled";
	public static final String COLUMN_ESTIMATED = "Estimated";
	public static final String COLUMN_TERMINAL = "Terminal";
	public static final String COLUMN_GATE = "Gate";
	public static final String COLUMN_CLAIM = "Claim";
	/**
	 * Each of the five offsets, 30, 60, 120, 180 and 240, has a requested column here, a matching
	 * Sent column and a parking column below, so adding an offset means adding all three.
	 */
	public static final String COLUMN_ALERT_MINUTE30 = "AlertMinutes30";
	public static final String COLUMN_ALERT_MINUTE60 = "AlertMinutes60";
	public static final String COLUMN_ALERT_MINUTE120 = "AlertMinutes120";
	public static final String COLUMN_ALERT_MINUTE180 = "AlertMinutes180";
	public static final String COLUMN_ALERT_MINUTE240 = "AlertMinutes240";
	/**
	 * Paired one to one with the requested columns above by the same offset number.
	 */
	public static final String COLUMN_ALERT_MINUTE30SENT = "AlertMinutes30Sent";
	public static final String COLUMN_ALERT_MINUTE60SENT = "AlertMinutes60Sent";
	public static final String COLUMN_ALERT_MINUTE120SENT = "AlertMinutes120Sent";
	public static final String COLUMN_ALERT_MINUTE180SENT = "AlertMinutes180Sent";
	public static final String COLUMN_ALERT_MINUTE240SENT = "AlertMinutes240Sent";
	public static final String COLUMN_SENDING_PARKING_ALERT_30 = "SendParkingAlert30";
	public static final String COLUMN_SENDING_PARKING_ALERT_60 = "SendParkingAlert60";
	public static final String COLUMN_SENDING_PARKING_ALERT_120 = "SendParkingAlert120";
	public static final String COLUMN_SENDING_PARKING_ALERT_180 = "SendParkingAlert180";
	public static final String COLUMN_SENDING_PARKING_ALERT_240 = "SendParkingAlert240";
	public static final String COLUMN_ALERT_UUID = "AlertUUID";
}
