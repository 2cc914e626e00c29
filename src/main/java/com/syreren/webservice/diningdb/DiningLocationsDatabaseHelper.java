/*
 * Supports a drill-down over the DiningLocationsDB database from area to city to neighborhood.
 * getAreas gives the area IDs, getCities takes one of them, and getNeighborhoods takes an area and
 * city pair. Each query sorts by name and returns a cursor the caller must close.
 */
package com.syreren.webservice.diningdb;

import android.database.Cursor;

import com.syreren.webservice.DatabaseHelper;

public class DiningLocationsDatabaseHelper extends DatabaseHelper {
	public static final String DATABASE_NAME = "DiningLocationsDB";
	
	public DiningLocationsDatabaseHelper() {
		super();		
	}
	
	public DiningLocationsDatabaseHelper(byte[] data) {
		super(data);		
	}
	
	@Override
	public String getDatabaseName() {
		return DATABASE_NAME;
	}
	
	// Area
	
	public Cursor getAreas() {
		Cursor c = getOpenDB().query(AreasTable.TABLE_NAME, null, 
				null, 
				null, 
				null, null, 
				AreasTable.COLUMN_NAME, null
				);
		
		return c;
	}	
	
	// Cities
	
	public Cursor getCities(int areaID) 
	{
		// The int ID is bound as text to the ? placeholder. An ID with no cities gives an empty
		// cursor.
		Cursor c = getOpenDB().query(CitiesTable.TABLE_NAME, null, 
				CitiesTable.COLUMN_AREA_ID + "=?",
				new String[] { Integer.toString(areaID) },
				null, null, 
				CitiesTable.COLUMN_NAME, null
				);
		return c;
	}
	
	// Neighborhoods
	
	public Cursor getNeighborhoods(int areaID, int cityID) 
	{
		Cursor c = getOpenDB().query(NeighborhoodsTable.TABLE_NAME, null, 
				NeighborhoodsTable.COLUMN_AREA_ID + "=? AND " + NeighborhoodsTable.COLUMN_CITY_ID + "=?",
				new String[] { Integer.toString(areaID), Integer.toString(cityID) },
				null, null, 
				NeighborhoodsTable.COLUMN_NAME, null
				);
		return c;
	}	
}
