/*
 * Names the Flights table and its eleven columns as constants: airport, airline and flight number,
 * then date, type, status, scheduled, estimated, terminal, gate and claim. FlightAlertsTable
 * repeats these same column strings.
 */
package com.syreren.webservice.flighttrackerdb;

public final class FlightsTable 
{

	public static final String TABLE_NAME = "Flights";
	public static final String COLUMN_AIRPORT_CODE = "AirportCode";
	public static final String COLUMN_FLIGHT_NUMBER = "FlightNumber";
	public static final String COLUMN_AIRLINE_ID = "AirlineID";
	public static final String COLUMN_DATE = "Date";
	public static final String COLUMN_TYPE = "Type";
	public static final String COLUMN_STATUS = "Status";
	public static final String COLUMN_SCHEDULED = "Scheduled";
	public static final String COLUMN_ESTIMATED = "Estimated";
	public static final String COLUMN_TERMINAL = "Terminal";
	public static final String COLUMN_GATE = "Gate";
	public static final String COLUMN_CLAIM = "Claim";
}
