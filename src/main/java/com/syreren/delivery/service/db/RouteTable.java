/*
 * Holds the Routes table name and its three column names as constants; no logic.
 */
package com.syreren.delivery.service.db;

public class RouteTable {
	
	public static final String TABLE_NAME = "Routes";
	
	public static final String COLUMN_ROUTEID = "RouteID";
	
	public static final String COLUMN_STARTZONE = "StartZone";
	
	public static final String COLUMN_ENDZONE = "EndZone";

}
