/*
 * Names the Calendars table, keyed by a UUID column and searched by Name.
 */
package com.syreren.webservice.calendarsdb;

public class CalendarsTable {
	public static final String TABLE_NAME = "Calendars";

	public static final String COLUMN_ID         = "UUID";
	public static final String COLUMN_NAME       = "Name";
}
