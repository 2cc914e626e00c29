/*
 * Holds the Retailers table name and its column names, including the X and Y location columns, as
 * constants; it has no methods and runs no queries.
 */
package com.syreren.delivery.service.db;

public class RetailersTable {
	
	public static final String TABLE_NAME = "Retailers";
	
	public static final String COLUMN_ID = "ID";

	public static final String COLUMN_X_LOCATION = "X";

	public static final String COLUMN_Y_LOCATION = "Y";
	
	public static final String COLUMN_NAME = "Name"; 

	public static final String COLUMN_ZONE_ID = "ZoneID";
	
	public static final String COLUMN_LEVEL = "Level";

}
