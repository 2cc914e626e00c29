/*
 * Holds the DynImageStrip table name and the column names for a strip's size, orientation,
 * selection gesture, transition and full-screen setting.
 */
package com.syreren.webservice.maindb;

public class DynamicImageStripTable {

	public static final String TABLE_NAME = "DynImageStrip";
	public static final String COLUMN_UUID = "UUID";
	public static final String COLUMN_WIDTH = "Width";
	public static final String COLUMN_HEIGHT = "Height";
	public static final String COLUMN_ORIENTATION = "Orientation";
	public static final String COLUMN_SELECTION_GESTURE = "SelectionGesture";
	public static final String COLUMN_TRANSITION = "Transition";
	public static final String COLUMN_FULL_SCREEN = "FullScreen";

}
