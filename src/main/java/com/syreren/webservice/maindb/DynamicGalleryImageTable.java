/*
 * Holds the DynGalleryImages table name and its column-name strings for single gallery images. The
 * class has no logic.
 */
package com.syreren.webservice.maindb;

public class DynamicGalleryImageTable {
	
	public static final String TABLE_NAME = "DynGalleryImages";
	public static final String COLUMN_UUID = "UUID";
	/**
	 * Value is "ImageNumber", the same string DynamicISImageTable uses for its image number
	 * column.
	 */
	public static final String COLUMN_IMAGE_NUMBER = "ImageNumber";
	//URL to the image
	public static final String COLUMN_IMAGE_URL = "ImageURL";
	public static final String COLUMN_SIZE = "Size";
	public static final String COLUMN_CAPTION = "Caption";
	public static final String COLUMN_TITLE = "Title";
	public static final String COLUMN_WIDTH = "Width";
	public static final String COLUMN_HEIGHT = "Height";
	public static final String COLUMN_BYTESIZE = "Bytesize";

}
