/*
 * Holds the table and column names used to address the Categories table.
 */
package com.syreren.meta;

public final class PropertyCategoryTable {

	/**
	 * Table name
	 */
	public static final String TABLE_NAME = "Categories";

	/**
	 * Table column
	 */
	public static final String COLUMN_NAME = "Name";

	/**
	 * Table column
	 */
	public static final String COLUMN_DIRECTORY_ITEM_IDS = "DirectoryItemIDs";
}
