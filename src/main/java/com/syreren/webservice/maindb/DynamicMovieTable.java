/*
 * Holds the DynMovie table name and the column names for a movie's URL, size, byte size and
 * playback options.
 */
package com.syreren.webservice.maindb;

public class DynamicMovieTable {
	
	
	public static final String TABLE_NAME = "DynMovie";
	public static final String COLUMN_UUID = "UUID";
	/**
	 * The constant is COLUMN_URL but its value is "MovieURL".
	 */
	public static final String COLUMN_URL = "MovieURL";
	public static final String COLUMN_WIDTH = "Width";
	public static final String COLUMN_HEIGHT = "Height";
	public static final String COLUMN_BYTESIZE = "Bytesize";
	public static final String COLUMN_SHOW_CONTROLS = "ShowControls";
	public static final String COLUMN_SHOULD_AUTO_PLAY = "ShouldAutoPlay";
	public static final String COLUMN_SHOULD_REPEAT = "ShouldRepeat";

}
