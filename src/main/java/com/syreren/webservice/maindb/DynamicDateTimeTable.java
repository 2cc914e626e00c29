/*
 * Names the DynDateTime table and its columns, fixes the integer codes for picker type, alignment
 * and true/false flags, and turns stored date strings into epoch milliseconds. getDate picks one
 * of three shared formatters by its Type code and locks that formatter while parsing, because one
 * SimpleDateFormat instance is reused across calls. getColor takes a string but does not read it.
 */
package com.syreren.webservice.maindb;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class DynamicDateTimeTable {
    
    /**
     * SimpleDateFormat keeps parse state in the instance, so each of these three shared formatters
     * is used only inside a synchronized block on itself. Each is built with the default locale
     * and time zone.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd");
    private static final DateFormat TIME_FORMAT = new SimpleDateFormat("h:mm:ss a");
    private static final DateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy/MM/dd h:mm:ss a");
    
    public static final String TABLE_NAME = "DynDateTime";
    public static final String COLUMN_UUID = "UUID";
    public static final String COLUMN_ERROR_COLOR = "ErrorColor";
    public static final String COLUMN_TYPE = "Type";
    public static final String COLUMN_MINUTE_INTERVAL = "MinuteInterval";
    public static final String COLUMN_ALIGNMENT = "Alignment";
    public static final String COLUMN_DISPLAY_TEXT = "DisplayText";
    public static final String COLUMN_DEFAULT_DATE = "DefaultDate";
    public static final String COLUMN_MINIMUM_DATE = "MinimumDate";
    public static final String COLUMN_MAXIMUM_DATE = "MaximumDate";
    public static final String COLUMN_MANDATORY = "Mandatory";
    
    /**
     * Codes for the picker kind. getDate accepts only these three and rejects any other int.
     */
    public static final class Type {
        
        public static final int DATE = 1;
        public static final int TIME = 2;
        public static final int DATE_TIME = 3;
        
    }
    
    public static final class Alignment {
        
        public static final int CENTER = 0;
        public static final int LEFT = 1;
        public static final int RIGHT = 2;
        
    }
    
    /**
     * Integer flag values, 0 for false and 1 for true, the same numbers as DynamicPagesTable.FALSE
     * and TRUE.
     */
    public static final class LogicType {
        
        public static final int FALSE = 0;
        public static final int TRUE = 1;
        
    }
	
	/**
	 * Parses dateStr with the formatter for dateType and returns milliseconds since the epoch.
	 * With TIME only clock fields are read, so "3:05:00 PM" gives 15:05 local time on the epoch
	 * day. With DATE the time part is local midnight. DateFormat.parse throws ParseException when
	 * the start of the string does not match, and it ignores text after a matching prefix.
	 */
	public static final long getDate(String dateStr, int dateType) throws IllegalArgumentException, ParseException {
	    long returnVal;
	    switch(dateType) {
	    case Type.DATE:
	        synchronized (DATE_FORMAT) { returnVal = DATE_FORMAT.parse(dateStr).getTime(); }
	        break;
	    case Type.TIME:
	        synchronized (TIME_FORMAT) { returnVal = TIME_FORMAT.parse(dateStr).getTime(); }
	        break;
	    case Type.DATE_TIME:
	        synchronized (DATE_TIME_FORMAT) { returnVal = DATE_TIME_FORMAT.parse(dateStr).getTime(); }
	        break;
	    default:
            // Any other code, such as 0 or 4, ends here before any parsing happens.
            throw new IllegalArgumentException("Invalid date type. Expected "+Type.DATE+", "+Type.TIME+" or "+Type.DATE_TIME+", but found "+dateType+".");
        }
	    return returnVal;
	}
	
	/**
	 * Returns 0 for every argument. colorStr is not read and nothing is thrown.
	 */
	public static int getColor(String colorStr) throws IllegalArgumentException {
	    return 0;
	}

}
