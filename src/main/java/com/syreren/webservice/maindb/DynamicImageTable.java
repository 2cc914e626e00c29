/*
 * Holds the DynImage table name and the column names for a single image's URL, text, size, byte
 * size and layout.
 */
package com.syreren.webservice.maindb;

public final class DynamicImageTable {
	
	public static final String TABLE_NAME = "DynImage";
	public static final String COLUMN_UUID = "UUID";
	
	//URL to the image
	public static final String COLUMN_IMAGE_URL = "ImageURL";
	/**
	 * Value is "DisplayText", the same string several other tables use for their text column.
	 */
	public static final String COLUMN_DISPLAY_TEXT = "DisplayText";
	public static final String COLUMN_WIDTH = "Width";
	public static final String COLUMN_HEIGHT = "Height";
	public static final String COLUMN_BYTESIZE = "Bytesize";
	public static final String COLUMN_LAYOUT = "Layout";


}
