package com.syreren.meta;

/**
 * Names of the User table and its columns. COLUMN_PHONE_NUMBER maps to a column named Phone, and
 * COLUMN_HASH maps to UserHash. Keep these values exactly as the stored schema spells them.
 */
public final class UserTable {

	/**
	 * Table name
	 */
	public static final String TABLE_NAME = "User";

	/**
	 * Table column
	 */
	public static final String COLUMN_USER_ID = "UserID";

	/**
	 * Table column
	 */
	public static final String COLUMN_UNIT_ID = "UnitID";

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
	public static final String COLUMN_ADDRESS_1 = "Address1";

	/**
	 * Table column
	 */
	public static final String COLUMN_ADDRESS_2 = "Address2";

	/**
	 * Table column
	 */
	public static final String COLUMN_CITY = "City";

	/**
	 * Table column
	 */
	public static final String COLUMN_STATE = "State";

	/**
	 * Table column
	 */
	public static final String COLUMN_ZIP_CODE = "ZipCode";

	/**
	 * Table column
	 */
	public static final String COLUMN_PHONE_NUMBER = "Phone";

	/**
	 * Table column
	 */
	public static final String COLUMN_EMAIL = "Email";

	/**
	 * Table column
	 */
	public static final String COLUMN_USER_UUID = "UserUUID";

	/**
	 * Table column
	 */
	public static final String COLUMN_HASH = "UserHash";
}
