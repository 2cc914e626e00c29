/*
 * Names the DeliveryDates table and converts its date strings to milliseconds.
 */
package com.syreren.webservice.flowersdb;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class DeliveryDatesTable 
{
	
	public static final String TABLE_NAME = "DeliveryDates";
	public static final String COLUMN_DATE = "Date";
	
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MMddyyyy");
	
	/**
	 * Parses with the shared MMddyyyy pattern in the default time zone and returns epoch
	 * milliseconds; text that fails to parse yields 0 instead of an exception.
	 */
	public static final long getDate(String date) {
		long value = 0;
		try {
			value = DATE_FORMAT.parse(date).getTime();
		} catch (ParseException e) {
			//Unable to parse date to long
		}
		return value;
	}

}
