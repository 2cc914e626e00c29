package com.syreren.webservice.maindb;

/**
 * Table and column names of the Dynamic Carousel Table.
 */
public class DynamicCarouselTable {	
	// Dynamic Carousel Table
	public static final String TABLE_NAME = "DynCarousel";	
	/**
	 * TimePeriod, Width, Height, Insets and Scaling are stored per carousel row.
	 */
	public static final String COLUMN_UUID = "UUID";
	public static final String COLUMN_TIME_PERIOD = "TimePeriod";
	public static final String COLUMN_WIDTH = "Width";
	public static final String COLUMN_HEIGHT = "Height";
	public static final String COLUMN_BACKGROUND_IMAGE = "BackgroundImage";
	public static final String COLUMN_INSETS = "Insets";
	public static final String COLUMN_SCALING = "Scaling";
}
