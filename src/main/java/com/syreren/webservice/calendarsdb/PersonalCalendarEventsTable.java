/*
 * Names the PersonalCalendarEvents table and its columns, gives integer flag values, and parses
 * the Date text into epoch milliseconds.
 */
package com.syreren.webservice.calendarsdb;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class PersonalCalendarEventsTable {

	/**
	 * TRUE is 1 and FALSE is 0, the integer form SQLite uses for boolean values.
	 */
	public static final class LogicType {
		public final static int TRUE = 1;
		public final static int FALSE = 0;
	}
	
	public static final String TABLE_NAME = "PersonalCalendarEvents";

	public static final String COLUMN_ID                    = "ID";
	public static final String COLUMN_NAME                  = "Name";
	public static final String COLUMN_TYPE                  = "Type";
	/**
	 * Date text must follow yyyy-MM-dd HH:mm:ss so that getDate can parse it and the day range in
	 * CalendarsDatabaseHelper matches it by text order.
	 */
	public static final String COLUMN_DATE                  = "Date";
	public static final String COLUMN_NOTES                 = "Notes";
	public static final String COLUMN_RESTAURANT_NAME       = "RestaurantName";
	public static final String COLUMN_VEHICLE_ID            = "VehicleID";
	public static final String COLUMN_SERVICE_ID            = "ServiceID";
	public static final String COLUMN_CANCELLABLE           = "Cancellable";
    public static final String COLUMN_CANCELLED             = "Cancelled";
    
	/**
	 * One static formatter serves every call. It is lenient by default, so an out-of-range field
	 * such as hour 25 rolls over instead of failing.
	 */
	private final static DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" text into epoch milliseconds. It returns 0 on a ParseException,
	 * so 0 also means "unparseable". Other exceptions are not caught here.
	 */
	public static final long getDate(String strDate) 
	{
		long ts = 0;
		
		try
		{
			ts = DATE_FORMAT.parse(strDate).getTime();
		}
		catch(ParseException e)
		{
			ts = 0;
		}
		
		return ts;
	}
}
