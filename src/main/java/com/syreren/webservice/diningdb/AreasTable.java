/*
 * Names the Areas table and its id and name columns for queries.
 */
package com.syreren.webservice.diningdb;

public final class AreasTable {
	public static final String TABLE_NAME = "Areas";
	
	public static final String COLUMN_ID = "areaid";
	public static final String COLUMN_NAME = "areaname";
}
