/*
 * Names the CalendarEvents table and its columns, and turns the EventDate text into epoch
 * milliseconds.
 */
package com.syreren.webservice.calendarsdb;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class GenericCalendarEventsTable {
	public static final String TABLE_NAME = "CalendarEvents";

	public static final String COLUMN_EVENT_ID       = "EventUUID";
	public static final String COLUMN_CALENDAR_ID    = "CalendarUUID";
	public static final String COLUMN_TITLE          = "Title";
	public static final String COLUMN_CATEGORY       = "Category";
	public static final String COLUMN_DATE           = "EventDate";
	public static final String COLUMN_DURATION       = "Duration";
	public static final String COLUMN_DESCRIPTION    = "Description";
	
	private final static DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * Parses yyyy-MM-dd HH:mm:ss text in the default time zone. A ParseException gives 0, which
	 * cannot be told apart from the epoch itself. Other exceptions pass to the caller.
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
