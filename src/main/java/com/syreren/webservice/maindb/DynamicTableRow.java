/*
 * Holds the DynTableRows table name, its column-name strings and the content-type strings for
 * table cells. The class has no logic. It parallels DynamicTableCol, with RowID, RowHeight and
 * Margin in place of the column fields.
 */
package com.syreren.webservice.maindb;

public final class DynamicTableRow {

	public static final String TABLE_NAME = "DynTableRows";
	public static final String COLUMN_TABLE_UUID = "TableUUID";
	public static final String COLUMN_ROW_ID = "RowID";
	public static final String COLUMN_ROW_HEIGHT = "RowHeight";
	/**
	 * The background columns use underscore-separated values, the same strings as in
	 * DynamicTableCol.
	 */
	public static final String COLUMN_BACKGROUND_URL = "Background_Image_URL";
	public static final String COLUMN_BACKGROUND_COLOR = "Background_Color";
	/**
	 * Constant is COLUMN_ROW_MARGIN. Its value is just "Margin".
	 */
	public static final String COLUMN_ROW_MARGIN = "Margin";
	/**
	 * Holds "DynTableItems", the same string as in DynamicTableCol and DynamicMenuItemsTable.
	 */
	public static final String TABLE_ITEMS_NAME = "DynTableItems";
	
	/**
	 * Twelve strings, identical to DynamicTableCol.ContentTypes. Each also appears in
	 * DynamicMenuItemsTable.ContentTypes.
	 */
	public static final class ContentTypes {
    	
		public static final String IMAGE = "Image";
		public static final String BUTTON = "Button";
		public static final String PARAGRAPH = "Paragraph";
		public static final String CHECKBOX = "Checkbox";
		public static final String TEXT_FIELD = "TextField";
		public static final String TEXT_AREA = "TextArea";
		public static final String CAROUSEL = "Carousel";
		public static final String CHOICE = "Choice";
		public static final String DATE_TIME = "DateTime";
		public static final String BACKGROUND_IMAGE = "BackgroundImage";
		public static final String GALLERY = "Gallery";
		public static final String TABLE = "Table";
		
    }
	
}
