package com.syreren.meta;

/**
 * Names of the ValetVehicles table and its columns. MakeID is stored alongside the Make text.
 */
public final class ValetVehiclesTable {
	
	/**
	 * Table name
	 */
	public static final String TABLE_NAME = "ValetVehicles";
	
	/**
	 * Table column
	 */
	public static final String COLUMN_ID = "ID";
	
	/**
	 * Table column
	 */
	public static final String COLUMN_MAKE = "Make";
	
	/**
	 * Table column
	 */
	public static final String COLUMN_MODEL = "Model";
	
	/**
	 * Table column
	 */
	public static final String COLUMN_LICENSE = "License";
	
	/**
	 * Table column
	 */
	public static final String COLUMN_COLOR = "Color";
	
	/**
	 * Table column
	 */
	public static final String COLUMN_PARKING_SPACE = "ParkingSpace";
	
	/**
	 * Table column
	 */
	public static final String COLUMN_MAKE_ID = "MakeID";
}
