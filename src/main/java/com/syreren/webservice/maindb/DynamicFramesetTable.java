/*
 * Holds the DynFrameset table name and two column-name strings.
 */
package com.syreren.webservice.maindb;

public class DynamicFramesetTable {

	public static final String TABLE_NAME = "DynFrameset";
	public static final String COLUMN_UUID = "UUID";
	public static final String COLUMN_ORIENTATION = "Orientation";
	
}
