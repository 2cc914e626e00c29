/*
 * Table and column names for theaters in the movies database, plus the text values used for yes or
 * no flags.
 */
package com.syreren.webservice.moviesdb;

public final class TheatersTable {

	public static final String TABLE_NAME = "Theaters";

	/**
	 * Flags are kept as the strings Y and N, so compare with these rather than with booleans.
	 */
	public static final class LogicType {
		public static final String TRUE = "Y";
		public static final String FALSE = "N";
	}

	public static final String COLUMN_ID = "theater_id";
	public static final String COLUMN_NAME = "theater_name";
	public static final String COLUMN_ADDRESS = "theater_address";
	public static final String COLUMN_CITY = "theater_city";
	public static final String COLUMN_STATE = "theater_state";
	public static final String COLUMN_ZIP = "theater_zip";
	public static final String COLUMN_PHONE = "theater_phone";
	public static final String COLUMN_MILES = "miles";
	public static final String COLUMN_IS_ONLINE_TICKETING = "theater_ticketing";
	public static final String COLUMN_TICKET_PURCHASE_URL = "ticket_purchase_url";
}
