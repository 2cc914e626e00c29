/*
 * Names the Neighborhoods table. Each row carries both an areaid and a cityid, and
 * DiningLocationsDatabaseHelper filters on both together.
 */
package com.syreren.webservice.diningdb;

public final class NeighborhoodsTable {
	public static final String TABLE_NAME = "Neighborhoods";
	
	public static final String COLUMN_ID        = "neighborhoodid";
	public static final String COLUMN_NAME      = "neighborhood_name";
	public static final String COLUMN_AREA_ID   = "areaid";
	public static final String COLUMN_CITY_ID   = "cityid";
}
