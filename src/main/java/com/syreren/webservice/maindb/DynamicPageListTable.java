/*
 * Holds the DynPageList table name and the column names for a page list's layout, paging, size and
 * display settings.
 */
package com.syreren.webservice.maindb;

public class DynamicPageListTable {

	public static final String TABLE_NAME = "DynPageList";
	public static final String COLUMN_UUID = "UUID";
	public static final String COLUMN_LAYOUT = "Layout";
	/**
	 * StartIndex, NumRows and TotalResults are three separate columns.
	 */
	public static final String COLUMN_START_INDEX = "StartIndex";
	public static final String COLUMN_NUM_ROWS = "NumRows";
	public static final String COLUMN_ROW_HEIGHT = "RowHeight";
	public static final String COLUMN_HEIGHT = "Height";
	public static final String COLUMN_WIDTH = "Width";
	public static final String COLUMN_TOTAL_RESULTS = "TotalResults";
	/**
	 * Value is "FormXML", a column separate from the layout and size columns.
	 */
	public static final String COLUMN_FORM_XML = "FormXML";
	public static final String COLUMN_DISPLAY_LEVELS = "DisplayLevels";
	
}
