package com.syreren.meta;

/**
 * Names of the Calendars table and its columns.
 */
public final class CalendarTypesTable {
	
	/**
	 * Table name
	 */
	public static final String TABLE_NAME = "Calendars";
	
	/**
	 * Table column
	 */
	public static final String COLUMN_ID = "ID";
	
	/**
	 * Table column
	 */
	public static final String COLUMN_WIDTH = "Width";
	
	/**
	 * Table column
	 */
	public static final String COLUMN_NAME = "Name";
}
