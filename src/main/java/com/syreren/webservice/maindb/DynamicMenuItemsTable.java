/*
 * Holds the name of the DynContent table and its column-name strings, plus a nested set of
 * content-type strings. Each row has its own UUID, a parent and page UUID, the UUID and type of
 * the content it places, and its column, row and display order. The class has no logic.
 */
package com.syreren.webservice.maindb;

public final class DynamicMenuItemsTable {
	
	public static final String TABLE_NAME = "DynContent";
	public static final String COLUMN_UUID = "UUID";
	/**
	 * PARENT_UUID and TABLE_UUID are column names too, though they lack the COLUMN_ prefix.
	 */
	public static final String PARENT_UUID = "ParentUUID";
	public static final String COLUMN_PAGE_UUID = "PageUUID";
	public static final String COLUMN_CONTENT_UUID = "ContentUUID";
	public static final String COLUMN_CONTENT_TYPE = "ContentType";
	public static final String COLUMN_COLUMN_ID = "ColumnID";
	public static final String COLUMN_ROW_ID = "RowID";
	public static final String COLUMN_DISPLAY_ORDER = "DisplayOrder";
	public static final String COLUMN_ALIGNMENT = "Alignment";
	public static final String COLUMN_IMAGE_SCALE = "ImageScale";
	public static final String COLUMN_TEXT_COLOR = "TextColor";
	public static final String COLUMN_FONT = "Font";
	public static final String COLUMN_BACKGROUND_COLOR = "BackgroundColor";
	public static final String TABLE_UUID = "TableUUID";
	/**
	 * Holds "DynTableItems", the same string as TABLE_ITEMS_NAME in DynamicTableCol and
	 * DynamicTableRow.
	 */
	public static final String TABLE_ITEMS_NAME = "DynTableItems";
	
	/**
	 * Thirty content-type strings. The twelve in DynamicTableCol.ContentTypes and
	 * DynamicTableRow.ContentTypes all appear here with identical values.
	 */
	public static final class ContentTypes {
    	
		public static final String IMAGE = "Image";
		public static final String BUTTON = "Button";
		public static final String PARAGRAPH = "Paragraph";
		public static final String CHECKBOX = "Checkbox";
		public static final String TEXT_FIELD = "TextField";
		public static final String TEXT_AREA = "TextArea";
		public static final String CAROUSEL = "Carousel";
		public static final String WEB_VIEW = "WebView";
		public static final String PROPERTY_LIST = "PropertyList";
		public static final String IMAGE_STRIP = "ImageStrip";
		public static final String FRAMESET = "Frameset";
		public static final String CHOICE = "Choice";
		public static final String DATE_TIME = "DateTime";
		public static final String MOVIE = "Movie";
		public static final String REDIRECT = "Redirect";
		public static final String BACKGROUND_IMAGE = "BackgroundImage";
		public static final String GALLERY = "Gallery";
		public static final String GOOGLE_MAP = "GoogleMap";
		/**
		 * The value spells "Radiobutton" with a lowercase b. Java string comparison is
		 * case-sensitive, so "RadioButton" does not equal it.
		 */
		public static final String RADIO_BUTTON = "Radiobutton";
		public static final String USER_LOGIN = "UserLogin";
		public static final String WEB_LINK = "WebLink";
		public static final String TABLE = "Table";
		public static final String SPACE = "Space";
		public static final String PAGE_LIST = "PageList";
        public static final String SIMPLE_EVENTS_LIST = "SimpleEventsList";
        public static final String FEEDBACK_FORM = "FeedbackForm";
        public static final String LOGIN_FORM = "LoginForm";
        public static final String ZIPCODE_FORM = "ZipcodeForm";
        public static final String PHONE_NUMBER = "PhoneNumber";
        public static final String THIRD_PARTY_API = "ThirdPartyAPI";
		
    }
	
}
