/*
 * Holds the DynImageStripImages table name and the column names for one image in a strip. Each row
 * refers to its strip through ImageStripUUID.
 */
package com.syreren.webservice.maindb;

public class DynamicISImageTable {

	public static final String TABLE_NAME = "DynImageStripImages";
	public static final String COLUMN_UUID = "UUID";
	public static final String COLUMN_IMAGE_STRIP_UUID = "ImageStripUUID";
	/**
	 * The constant is named COLUMN_IMAGE_NUNBER. Its value is "ImageNumber".
	 */
	public static final String COLUMN_IMAGE_NUNBER = "ImageNumber";
	public static final String COLUMN_IMAGE_URL = "ImageURL";
	public static final String COLUMN_BYTESIZE = "Bytesize";
	public static final String COLUMN_WIDTH = "Width";
	public static final String COLUMN_HEIGHT = "Height";
	/**
	 * Value is "ThumbnailImageURL", kept separately from the full image URL.
	 */
	public static final String COLUMN_THUMBNAIL_IMAGE_URL = "ThumbnailImageURL";

}
