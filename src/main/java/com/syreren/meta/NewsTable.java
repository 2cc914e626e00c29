package com.syreren.meta;

/**
 * Names of the News table and its columns. AlertType gives the integer codes for alert and
 * non-alert items.
 */
public final class NewsTable {

	/**
	 * Internal class with types of items in "News" table
	 */
	public static final class AlertType {

		/**
		 * Stored as integers, so keep 1 and 0 unchanged.
		 */
		public static final int ALERT = 1;
		public static final int NOT_ALERT = 0;
	}

	/**
	 * Table name
	 */
	public static final String TABLE_NAME = "News";

	/**
	 * Table column
	 */
	public static final String COLUMN_ID = "ID";

	/**
	 * Table column
	 */
	public static final String COLUMN_DATE = "Date";

	/**
	 * Table column
	 */
	public static final String COLUMN_NOTES = "Notes";

	/**
	 * Table column
	 */
	public static final String COLUMN_TYPE = "Type";

	/**
	 * Table column
	 */
	public static final String COLUMN_NAME = "Name";

	/**
	 * Table column
	 */
	public static final String COLUMN_ALERT = "Alert";

	/**
	 * Table column
	 */
	public static final String COLUMN_FILENAME = "Filename";
}
