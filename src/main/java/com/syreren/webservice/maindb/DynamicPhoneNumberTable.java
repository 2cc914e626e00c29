/*
 * Holds the DynPhoneNumber table name and the column names for a phone number entry's image,
 * number and text.
 */
package com.syreren.webservice.maindb;

public final class DynamicPhoneNumberTable {

	public static final String TABLE_NAME = "DynPhoneNumber";
	public static final String COLUMN_UUID = "UUID";
	public static final String COLUMN_IMAGE_URL = "ImageURL";
	public static final String COLUMN_PHONE_NUMBER = "PhoneNumber";
	public static final String COLUMN_TEXT = "DisplayText";
	
}
