/*
 * Names the Airports table and its code and city columns as constants.
 */
package com.syreren.webservice.flighttrackerdb;

public final class AirportsTable 
{
	
	public static final String TABLE_NAME = "Airports";
	public static final String COLUMN_CODE = "Code";
	public static final String COLUMN_City = "City";
}
