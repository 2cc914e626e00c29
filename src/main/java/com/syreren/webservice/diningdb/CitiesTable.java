/*
 * Names the Cities table. Each city row points to its area through the areaid column.
 */
package com.syreren.webservice.diningdb;

public final class CitiesTable {
	public static final String TABLE_NAME  = "Cities";
	
	public static final String COLUMN_ID	  = "cityid";
	public static final String COLUMN_NAME    = "cityname";
	public static final String COLUMN_AREA_ID = "areaid";
}
