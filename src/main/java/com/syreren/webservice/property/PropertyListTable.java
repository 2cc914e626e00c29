package com.syreren.webservice.property;

/**
 * Names of the PropertyList table and its columns. Some constant names differ from the stored
 * column name, such as COLUMN_PHONE for "PhoneMain".
 */
public final class PropertyListTable {
	/**
	 * Const variable for Table name
	 */
	public static final String TABLE_NAME = "PropertyList";

	/**
	 * Const variable for Column ID
	 */
	public static final String COLUMN_ID = "PropertyID";

	/**
	 * Column holding the property's UUID, kept apart from the PropertyID column.
	 */
	public static final String COLUMN_UUID = "PropertyUUID";

	/**
	 * Const variable for Column Name
	 */
	public static final String COLUMN_NAME = "Name";

	/**
	 * Const variable for Column Address
	 */
	public static final String COLUMN_ADDRESS = "Address";

	/**
	 * Const variable for Column City
	 */
	public static final String COLUMN_CITY = "City";

	/**
	 * Const variable for Column State
	 */
	public static final String COLUMN_STATE = "State";

	/**
	 * Const variable for Column Zip
	 */
	public static final String COLUMN_ZIP = "Zip";

	/**
	 * Const variable for Column Latitude
	 */
	public static final String COLUMN_LATITUDE = "Latitude";

	/**
	 * Const variable for Column Longitude
	 */
	public static final String COLUMN_LONGITUDE = "Longitude";

	/**
	 * Const variable for Column Phone
	 */
	public static final String COLUMN_PHONE = "PhoneMain";

	/**
	 * Const variable for Column List photo URL
	 */
	public static final String COLUMN_HAS_PHOTOURL = "PhotoURL";

	/**
	 * Const variable for Column has graphics
	 */
	public static final String COLUMN_HAS_GRAPHICS = "HasGraphics";

	/**
	 * Const variable for Column has map
	 */
	public static final String COLUMN_HAS_MAP = "HasMap";

	/**
	 * Const variable for Column has details
	 */
	public static final String COLUMN_HAS_DETAILS = "HasDetails";

}
