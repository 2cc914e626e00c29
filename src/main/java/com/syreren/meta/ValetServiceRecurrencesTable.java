package com.syreren.meta;

/**
 * Names of the ValetRecurrenceTypes table. Its ID column is RecurrenceID, not ID.
 */
public final class ValetServiceRecurrencesTable {
	
	/**
	 * Table name
	 */
	public static final String TABLE_NAME = "ValetRecurrenceTypes";
	
	/**
	 * Table column
	 */
	public static final String COLUMN_ID = "RecurrenceID";
	
	/**
	 * Table column
	 */
	public static final String COLUMN_TYPE = "RecurrenceType";
	
	/**
	 * Table column
	 */
	public static final String COLUMN_SERVICE_ID = "ServiceID";
}
