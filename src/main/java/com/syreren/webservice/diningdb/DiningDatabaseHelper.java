/*
 * Opens the DiningDB database through the DatabaseHelper base and lists every restaurant row.
 */
package com.syreren.webservice.diningdb;

import android.database.Cursor;

import com.syreren.webservice.DatabaseHelper;

public class DiningDatabaseHelper extends DatabaseHelper {
	public static final String DATABASE_NAME = "DiningDB";
	
	public DiningDatabaseHelper() {
		super();		
	}
	
	public DiningDatabaseHelper(byte[] data) {
		super(data);		
	}
	
	@Override
	public String getDatabaseName() {
		return DATABASE_NAME;
	}
	
	/**
	 * Returns all columns and rows, sorted by name with no limit. The caller closes the cursor.
	 */
	public Cursor getRestaurants() {
		return getOpenDB().query(RestaurantsTable.TABLE_NAME, null, 
				null, 
				null, 
				null, null, 
				RestaurantsTable.COLUMN_NAME, null
				);
	}	
}
