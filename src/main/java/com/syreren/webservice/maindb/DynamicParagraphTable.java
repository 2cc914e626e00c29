/*
 * Holds the DynParagraph table name and the column names for paragraph text, alignment and
 * padding.
 */
package com.syreren.webservice.maindb;

public final class DynamicParagraphTable {
	
	public static final String TABLE_NAME = "DynParagraph";
	public static final String COLUMN_UUID = "UUID";
	/**
	 * COLUMN_TEXT holds "DisplayText", not "Text".
	 */
	public static final String COLUMN_TEXT = "DisplayText";
	public static final String COLUMN_TEXT_ALIGNMENT = "TextAlignment";
	public static final String COLUMN_PADDING = "Padding";

}
