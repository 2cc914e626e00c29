/*
 * Names the DynChoiceOptions table; each row holds an option UUID, the UUID of its choice, and its
 * text.
 */
package com.syreren.webservice.maindb;

public final class DynamicChoiceOptionTable {
	// Dynamic Choice Options Table
	public static final String TABLE_NAME = "DynChoiceOptions";
	/**
	 * Unlike most tables here, the identifier column is OptionUUID rather than UUID.
	 */
	public static final String COLUMN_UUID = "OptionUUID";
	public static final String COLUMN_CHOICE_UUID = "ChoiceUUID";
	public static final String COLUMN_TEXT = "Text";
}
