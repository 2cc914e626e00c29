/*
 * Holds the DynGoogleMapPOIs table name and the column names for one map point: position, title,
 * subtitle and icon.
 */
package com.syreren.webservice.maindb;

public class DynamicGoogleMapPOITable {

	public static final String TABLE_NAME = "DynGoogleMapPOIs";
	public static final String COLUMN_UUID = "UUID";
	public static final String COLUMN_LATITUDE = "Latitude";
	public static final String COLUMN_LONGITUDE = "Longitude";
	public static final String COLUMN_TITLE = "Title";
	public static final String COLUMN_SUBTITLE = "Subtitle";
	public static final String COLUMN_ICON = "Icon";
}
