package com.syreren.meta;

/**
 * Names of the cameras table and its columns.
 */
public final class CamerasTable {

	/**
	 * Table name
	 */
	public static final String TABLE_NAME = "cameras";
	
	/**
	 * Table column
	 */
	public final static String COLUMN_ID = "ID";
	
	/**
	 * Table column
	 */
	public final static String COLUMN_NAME = "Name";

	
}
