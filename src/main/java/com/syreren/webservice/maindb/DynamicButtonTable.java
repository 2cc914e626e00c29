/*
 * Supplies the names used to read dynamic button rows, plus two sets of integer codes, ButtonTypes
 * and TextAlignment, for comparing stored integers against. Nothing here checks values, so a
 * stored integer that matches no constant simply matches none of them.
 */
package com.syreren.webservice.maindb;

/**
 * Table and column names of the Dynamic Button Table, with its button
 * types and text alignments.
 */
public final class DynamicButtonTable {	
	// Dynamic Buttons
	public static final String TABLE_NAME = "DynButton";	
	public static final String COLUMN_UUID = "UUID";
	public static final String COLUMN_TYPE = "Type";
	public static final String COLUMN_AUX_ID1 = "AuxID1";
	public static final String COLUMN_AUX_ID2 = "AuxID2";
	public static final String COLUMN_LINK_UUID = "LinkUUID";
	public static final String COLUMN_IMAGE_URL = "ImageURL";
	public static final String COLUMN_WIDTH = "Width";
	public static final String COLUMN_HEIGHT = "Height";
	public static final String COLUMN_BYTESIZE = "Bytesize";
	public static final String COLUMN_DISPLAY_TEXT = "DisplayText";
	public static final String COLUMN_TEXT_ALIGNMENT = "TextAlignment";
	public static final String COLUMN_SELECTED_IMAGE_URL = "SelectedImageURL";
	
	/**
	 * Each code is distinct. The set spans 1 to 43 with 40 unused, and the declarations are not in
	 * numeric order, so scan the whole list for a free value before adding one. A duplicate would
	 * compile without error and make two button types indistinguishable.
	 */
	public static final class ButtonTypes {
		public static final int DYNAMIC		= 1;
		public static final int HTML		= 2;
		public static final int AMENITY		= 3;
		public static final int SERVICE		= 4;
		/**
		 * Declared out of sequence: 35 sits between 4 and 5, so a code's value does not follow its
		 * position in the list.
		 */
		public static final int MOVIE_TICKETS_FOR_A_PROPERTY = 35;
		public static final int SOCIAL_GROUPS = 5;
		public static final int SOCIAL_GROUPS_HOME = 6;
		public static final int SOCIAL_GROUPS_PHOTO_ALBUMS = 7;
		public static final int NEWS = 8;
		public static final int DOCUMENTS = 9;
		public static final int CALENDAR	= 10;
		public static final int CAMERAS		= 11;
		public static final int CLASSIFIEDS	= 12;
		public static final int SURVER		= 13;
		public static final int PDF_DOCUMENT = 14;
		public static final int WEBVIEW = 15;
		public static final int MESSAGE_BOARD = 16;
		public static final int MESSAGES	  = 17;
		public static final int DELIVERIES	= 18;
		public static final int CONCIERGE	= 19;
		public static final int VENDOR_START_PAGE = 20;
		public static final int DOCUMENT_FOLDER = 21;
		public static final int AMENITY_LIST	= 22;
		public static final int VALET = 23;
		public static final int VENDOR_SERVICES_MY_ACCOUNT = 24;
		public static final int VENDOR_SERVICES_HISTORY = 25;
		public static final int VENDOR_SERVICES_FAVORITES = 26;
		public static final int SETUP_MY_MOBILE = 27;
		public static final int VISITORS = 28;
		public static final int MAPS = 29;
		public static final int EVENTS_LIST	= 30;
		public static final int WEATHER = 31;
		public static final int PARKING = 32;
		public static final int FACEBOOK_WALL = 33;
		public static final int TWITTER = 34;
		public static final int SHOPPING_LIST = 37;
		public static final int TAKE_A_NOTE = 38;
		public static final int MAP_ENTRANCES = 39;
		public static final int DYNAMIC_FORM = 41;
		public static final int FORMSUBMIT = 42;
		public static final int FORM_RESET = 43;
		/**
		 * The value 36 is declared last, after 43, and fills the gap between 35 and 37.
		 */
		public static final int DIRECTORY_LISTING = 36;
	}
	/**
	 * Uses the same 0, 1, 2 mapping as the Alignment classes of the checkbox and choice tables,
	 * with 0 meaning center rather than left.
	 */
	public static final class TextAlignment {
		public static final int CENTER	= 0;
		public static final int LEFT	= 1;
		public static final int RIGHT	= 2;
	}
}
