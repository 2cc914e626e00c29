package com.syreren.webservice.maindb;

/**
 * Table and column names for DynGallery; each value must match the column spelling exactly.
 */
public class DynamicGalleryTable {
	
	//Gallery Table Name
	public static final String TABLE_NAME = "DynGallery";
	//Gallery Columns
	public static final String COLUMN_UUID = "UUID";
	//Width of the gallery
	public static final String COLUMN_WIDTH = "Width";
	//Height of the gallery
	public static final String COLUMN_HEIGHT = "Height";
	public static final String COLUMN_IMAGE_COUNT = "ImageCount";
	public static final String COLUMN_THUMB_STRIP_WIDTH = "ThumbStripWidth";
	public static final String COLUMN_INITIAL_MODE = "InitialMode";

	
	

}
