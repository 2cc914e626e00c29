/*
 * Holds the RouteSteps table name and its column names as string constants for building queries;
 * it contains no behavior.
 */
package com.syreren.delivery.service.db;

public class RouteStepsTable {

	public static final String TABLE_NAME = "RouteSteps";
	
	public static final String COLUMN_ROUTEID = "RouteID";
	
	public static final String COLUMN_STEP = "Step";
	
	public static final String COLUMN_ZONEID = "ZoneID";
	
	public static final String COLUMN_DISPLAY_TEXT = "DisplayText";
	
	public static final String COLUMN_ZOOM = "Zoom";

}
