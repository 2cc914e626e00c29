/*
 * Table and column names for the Map table, whose rows tie a level to a PDF and layer.
 */
package com.syreren.webservice.mapsdb;

public class MapTable {
	
	public static final String TABLE_NAME = "Map";
	public static final String COLUMN_LEVEL = "LevelID";
	public static final String COLUMN_PDF = "PDF";
	public static final String COLUMN_ZONE_LAYER = "ZoneLayer";
	public static final String COLUMN_LAYER_NAME = "LayerName";
	public static final String COLUMN_TYPE = "Type";
}
