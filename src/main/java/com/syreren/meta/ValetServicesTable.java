package com.syreren.meta;

/**
 * Names of the ValetServices table and its columns.
 */
public final class ValetServicesTable {
	
	/**
	 * Table name
	 */
	public static final String TABLE_NAME = "ValetServices";
	
	/**
	 * Table column
	 */
	public static final String COLUMN_ID = "ID";
	
	/**
	 * Table column
	 */
	public static final String COLUMN_NAME = "Name";
	
	/**
	 * Table column
	 */
	public static final String COLUMN_DESCRIPTION = "Description";
	
	/**
	 * Table column
	 */
	public static final String COLUMN_CONFIRMATION_TEXT = "ConfirmationText";
}
