/*
 * Gathers the names used to read dynamic content rows: the DynContent table and its columns, the
 * DynTableItems table with its TableUUID column, and the ContentTypes values. The button table
 * uses integer codes, but content types are string constants, so a match depends on exact spelling
 * and case.
 */
package com.syreren.webservice.maindb;

/**
 * Table and column names of the Dynamic Content Table, with its content types.
 */
public final class DynamicContentTable {
	// Dynamic Content
	public static final String TABLE_NAME = "DynContent";
	public static final String COLUMN_UUID = "UUID";
	public static final String COLUMN_PAGE_UUID = "PageUUID";
	public static final String COLUMN_CONTENT_TYPE = "ContentType";
	public static final String COLUMN_CONTENT_UUID = "ContentUUID";
	public static final String COLUMN_DISPLAY_ORDER = "DisplayOrder";
	public static final String COLUMN_IMAGE_SCALE = "ImageScale";
	public static final String COLUMN_TEXT_COLOR = "TextColor";
	public static final String COLUMN_BACKGROUND_COLOR = "BackgroundColor";
	public static final String COLUMN_ALIGNMENT = "Alignment";
	public static final String COLUMN_FONT = "Font";
	public static final String COLUMN_ROW_ID = "RowID";
	public static final String COLUMN_COLUMN_ID = "ColumnID";
	/**
	 * Named without the COLUMN_ prefix, so a search for COLUMN_ constants will not find it.
	 */
	public static final String PARENT_UUID = "ParentUUID";
	
	// Table Markups
	public static final String TABLE_ITEMS_NAME = "DynTableItems";
	public static final String TABLE_UUID = "TableUUID";
	
	/**
	 * Each value is a distinct string, and its spelling differs from its field name, so compare
	 * against these fields rather than literals typed from the field names.
	 */
	public static final class ContentTypes {
		public static final String PAGE_LIST	= "PageList";
		public static final String BUTTON_LIST	= "ButtonList";
		public static final String BACKGROUND_IMAGE = "BackgroundImage";
		public static final String SPACE		= "Space";
		public static final String TEXT_FIELD	= "TextField";
		public static final String BUTTON		= "Button";
		public static final String IMAGE		= "Image";
		public static final String WEB_LINK		= "WebLink";
		public static final String DATE_TIME	= "DateTime";
		public static final String PARAGRAPH	= "Paragraph";
		public static final String TABLE		= "Table";
		public static final String WEB_VIEW		= "WebView";
		public static final String GOOGLE_MAP	= "GoogleMap";
		public static final String USER_LOGIN	= "UserLogin";
		public static final String FRAMESET		= "Frameset";
		public static final String REDIRECT		= "Redirect";
		public static final String CHECKBOX		= "Checkbox";
		public static final String PROFILE_SIGNUP_ONETIME = "ProfileSignupOneTime";
		/**
		 * Spelled Radiobutton with a lower-case b, unlike the camel case of most values here, so
		 * the literal RadioButton would not match.
		 */
		public static final String RADIO_BUTTON = "Radiobutton";
		public static final String PHONE_NUMBER	= "PhoneNumber";
		public static final String MOVIE		= "Movie";
		public static final String THIRD_PARTY_API = "ThirdPartyAPI";
		public static final String CAROUSEL		= "Carousel";
		public static final String WEATHER		= "Weather";
		public static final String IMAGE_STRIP	= "ImageStrip";
		public static final String GALLERY		= "Gallery";
		public static final String TEXT_AREA	= "TextArea";
		public static final String SUPER_SEARCH	= "SuperSearch";
		public static final String PROPERTY_LIST = "PropertyList";
		public static final String SIMPLE_EVENTS_LIST = "SimpleEventsList";
		public static final String LOGIN_FORM	= "LoginForm";
		public static final String FEEDBACK_FORM = "FeedbackForm";
		public static final String CHOICE		= "Choice";
		public static final String ZIPCODE_FORM = "ZipcodeForm";
	}
}
