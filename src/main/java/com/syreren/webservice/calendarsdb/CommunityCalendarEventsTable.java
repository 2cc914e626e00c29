package com.syreren.webservice.calendarsdb;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class CommunityCalendarEventsTable {
	public static final String TABLE_NAME = "ComunityCalendarEvents";

	public static final String COLUMN_ID         = "ID";
	public static final String COLUMN_NAME       = "Name";
	public static final String COLUMN_TYPE       = "Type";
	public static final String COLUMN_DATE       = "Date";
	public static final String COLUMN_NOTES      = "Notes";
	public static final String COLUMN_ATTACHMENTS = "Attachments";
	
	private final static DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" text into epoch milliseconds in the default time zone.
	 * Unparseable text gives 0, which looks the same as the epoch itself. Only ParseException is
	 * caught.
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
