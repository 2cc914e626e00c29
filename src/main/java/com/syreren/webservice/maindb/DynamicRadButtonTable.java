package com.syreren.webservice.maindb;

public class DynamicRadButtonTable {

	/**
	 * Holds the DynRadioButtonGroups table name and two column names.
	 */
	public static final String TABLE_NAME = "DynRadioButtonGroups";
	public static final String COLUMN_GROUP_ID = "GroupID";
	/**
	 * COLUMN_UUID here holds "ButtonUUID", not "UUID".
	 */
	public static final String COLUMN_UUID = "ButtonUUID";
	
}
