/*
 * Reads calendar data from the database named by getDatabaseName and returns Android Cursors over
 * the community, personal and generic event tables and the calendar list. Each event query returns
 * every row, or only one day's rows when given a Calendar. The generic query first looks up a
 * calendar ID by name and then filters events by it. Returned cursors belong to the caller, who
 * must close them.
 */
package com.syreren.webservice.calendarsdb;

import android.database.Cursor;

import com.syreren.webservice.DatabaseHelper;

import java.util.Calendar;

public class CalendarsDatabaseHelper extends DatabaseHelper {
	public static final String DATABASE_NAME = "CalendarsDB";
	
	public CalendarsDatabaseHelper() {
		super();		
	}
	
	public CalendarsDatabaseHelper(byte[] data) {
		super(data);		
	}

	@Override
	public String getDatabaseName() {
		return DATABASE_NAME;
	}
	
	/**
	 * A null fromDate returns every row. Otherwise only that day's events come back, using the
	 * same day range as getPersonalCalendarEvents and getGenericCalendarEvents.
	 */
	public Cursor getCommunityCalendarEvents(Calendar fromDate) {
		final Cursor c;
		
		if (fromDate == null) {
			c = getOpenDB().query(
				CommunityCalendarEventsTable.TABLE_NAME, null, 
				null, 
				null, 
				null, null, 
				null, null
			);
		}
		else
		{
			// %tF renders the Calendar as yyyy-MM-dd, so the bounds become "yyyy-MM-dd 00:00:00"
			// and "yyyy-MM-dd 24:00:00". BETWEEN is inclusive and compares text here, so any
			// stored time on that day from hour 00 to 23 sorts inside the range.
			c = getOpenDB().query(
					CommunityCalendarEventsTable.TABLE_NAME, null, 
					CommunityCalendarEventsTable.COLUMN_DATE + " BETWEEN ? AND ? " ,
					new String[] { String.format("%tF 00:00:00", fromDate), String.format("%tF 24:00:00", fromDate) }, 
					null, null, 
					null
				);			
		}
		
		return c;				
	}
	
	public Cursor getPersonalCalendarEvents(Calendar fromDate) {
		final Cursor c;
		
		if (fromDate == null) {
			c = getOpenDB().query(
				PersonalCalendarEventsTable.TABLE_NAME, null, 
				null, 
				null, 
				null, null, 
				null, null
			);
		}
		else
		{
			c = getOpenDB().query(
					PersonalCalendarEventsTable.TABLE_NAME, null, 
					PersonalCalendarEventsTable.COLUMN_DATE + " BETWEEN ? AND ? " ,
					new String[] { String.format("%tF 00:00:00", fromDate), String.format("%tF 24:00:00", fromDate) }, 
					null, null, 
					null
				);			
		}
		
		return c;				
	}
	
	/**
	 * A null or unknown name, or a failed lookup, leaves calendarID empty, and the event query
	 * then covers all calendars rather than none.
	 */
	public Cursor getGenericCalendarEvents(String calendarName, Calendar fromDate) {
		Cursor c;
		
		String calendarID = "";
		
		// Searching for calendar by given name
		if (calendarName != null) {
			c = getOpenDB().query(CalendarsTable.TABLE_NAME, 
					null, 
					CalendarsTable.COLUMN_NAME + "=?", 
					new String[] { calendarName }, 
					null, null, null, null);
			
			// The lookup cursor is closed in finally even when reading fails. An exception is only
			// printed, so the method goes on with an empty ID.
			try {
				if (c != null) {
					if (c.moveToFirst()) 
						calendarID = c.getString(c.getColumnIndexOrThrow(CalendarsTable.COLUMN_ID));
				}				
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
			finally {
				if (c != null) {
					c.close();
					c = null;
				}
			}			
		}

		// Without a date: events of the found calendar, or of all calendars
		if (fromDate == null) {
			if (calendarID != "") {
				c = getOpenDB().query(
					GenericCalendarEventsTable.TABLE_NAME, null, 
					GenericCalendarEventsTable.COLUMN_CALENDAR_ID + "=?", 
					new String[] { calendarID }, 
					null, null, 
					null, null
				);
			}
			else {
				c = getOpenDB().query(
						GenericCalendarEventsTable.TABLE_NAME, null, 
						null, 
						null, 
						null, null, 
						null, null
					);
			}
		}
		// With a date: events of that day, of the found calendar or of all calendars
		else
		{
			if (calendarID != "") {
				c = getOpenDB().query(
						GenericCalendarEventsTable.TABLE_NAME, null, 
						GenericCalendarEventsTable.COLUMN_CALENDAR_ID + "=? AND " + GenericCalendarEventsTable.COLUMN_DATE + " BETWEEN ? AND ? " ,
						new String[] { calendarID, String.format("%tF 00:00:00", fromDate), String.format("%tF 24:00:00", fromDate) }, 
						null, null, 
						null
					);
			}
			else {
				c = getOpenDB().query(
						GenericCalendarEventsTable.TABLE_NAME, null, 
						GenericCalendarEventsTable.COLUMN_DATE + " BETWEEN ? AND ? " ,
						new String[] { String.format("%tF 00:00:00", fromDate), String.format("%tF 24:00:00", fromDate) }, 
						null, null, 
						null
					);				
			}
		}
		
		return c;					
	}	
	
	// Gets all calendar types
	public Cursor getCalendarTypes() {
		final Cursor c;
		
		// Select all calendars
		c = getOpenDB().query(
				CalendarsTable.TABLE_NAME, null, 
				null, 
				null, 
				null, null, 
				null, null);
		
		return c;
	}
}
