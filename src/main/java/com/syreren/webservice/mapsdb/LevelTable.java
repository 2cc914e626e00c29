/*
 * Table and column names for level rows in the maps database.
 */
package com.syreren.webservice.mapsdb;

public class LevelTable {

	public static final String TABLE_NAME = "Levels";
	public static final String COLUMN_LEVEL_ID = "LevelID";
	public static final String COLUMN_DISPLAY_NAME = "DisplayName" ;

}
