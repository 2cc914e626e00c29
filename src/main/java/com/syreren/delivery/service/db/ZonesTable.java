/*
 * Names the Zones table and its columns, among them X, Y, Radius, ZoneLevel and IconID, as string
 * constants for building queries; the class has no behavior.
 */
package com.syreren.delivery.service.db;

public class ZonesTable {
	
	public static final String TABLE_NAME = "Zones";
	
	public static final String COLUMN_ZONE_LEVEL = "ZoneLevel";
	
	public static final String COLUMN_ZONE_TYPE = "ZoneType";
	
	public static final String COLUMN_X_LOCATION = "X";
	
	public static final String COLUMN_Y_LOCATION = "Y";
	
	public static final String COLUMN_NAME = "Name";
	
	public static final String COLUMN_RADIUS = "Radius";

	public static final String COLUMN_ZONE_ID = "ZoneID";
	
	public static final String COLUMN_ICON_ID = "IconID";

}
