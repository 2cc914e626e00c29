package com.syreren.meta;

/**
 * Names of the Visitors table and its columns.
 */
public final class VisitorsTable {
	
	/**
	 * Table name
	 */
	public static final String TABLE_NAME = "Visitors";
	
	/**
	 * Table column
	 */
	public static final String COLUMN_ID = "ID";
	
	/**
	 * Table column
	 */
	public static final String COLUMN_FIRST_NAME = "FirstName";
	
	/**
	 * Table column
	 */
	public static final String COLUMN_LAST_NAME = "LastName";
	
	/**
	 * Table column
	 */
	public static final String COLUMN_TYPE = "Type";
	
	/**
	 * Table column
	 */
	public static final String COLUMN_DATE = "Date";
}
