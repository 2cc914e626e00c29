/*
 * Holds the DynGoogleMap table name and column names for a map's center, span and on-screen size.
 * The class has no logic.
 */
package com.syreren.webservice.maindb;

public class DynamicGoogleMapTable {

	public static final String TABLE_NAME = "DynGoogleMap";
	public static final String COLUMN_UUID = "UUID";
	public static final String COLUMN_CENTER_LATITUDE = "CenterLatitude";
	public static final String COLUMN_CENTER_LONGITUDE = "CenterLongitude";
	public static final String COLUMN_SPAN_HEIGHT = "SpanHeight";
	public static final String COLUMN_SPAN_WIDTH = "SpanWidth";
	public static final String COLUMN_WIDTH = "Width";
	public static final String COLUMN_HEIGHT = "Height";

}
