/*
 * Table and column names for parking lots; each column has a matching field in Lot, and TerminalID
 * ties a lot to a row of Terminals.
 */
package com.syreren.webservice.parkingdb;

public class LotsTable {
	public static final String TABLE_NAME = "Lots";
	
	public static final String COLUMN_LOT_ID = "LotId";
	/**
	 * Same column name as in TerminalTable, so joins can match on it.
	 */
	public static final String COLUMN_TERMINAL_ID = "TerminalID";
	public static final String COLUMN_STATUS = "Status";
	public static final String COLUMN_CURRENT_CAPACITY = "CurrentCapacity";
	public static final String COLUMN_CRITICAL_CAPACITY = "CriticalCapacity";
	public static final String COLUMN_FULL_CAPACITY = "FullCapacity";
	public static final String COLUMN_CAR_COUNT = "CarCount";
	public static final String COLUMN_MAX_CARS = "MaxCars"; 
	public static final String COLUMN_RATE_STRING = "RateString";
	public static final String COLUMN_RATE = "Rate";
	public static final String COLUMN_DATE_UPDATED = "DateUpdated";
}
