package com.syreren.meta;

/**
 * Names of the DirectoryItems table and its columns. Several constant names differ from the column
 * they hold. COLUMN_TYPE is RetailerType, COLUMN_GIFT_CARDS_COUNT is GiftCards, COLUMN_TABLE_ID
 * and COLUMN_ACCOUNT_ID carry longer prefixed names, and COLUMN_LOGO is upper-case LOGO next to
 * LogoName. When matching against the schema, search by the string value as well as by the
 * constant.
 */
public final class PropertyDirectoryTable {

	/**
	 * Table name
	 */
	public static final String TABLE_NAME = "DirectoryItems";

	/**
	 * Table column
	 */
	public static final String COLUMN_DIRECTORY_ITEM_ID = "DirectoryItemID";

	/**
	 * Table column
	 */
	public static final String COLUMN_STORE_FRONT_URL = "StoreFrontURL";

	/**
	 * Table column
	 */
	public static final String COLUMN_EMAIL = "Email";

	/**
	 * Table column
	 */
	public static final String COLUMN_TABLE_ID = "OpenTableID";

	/**
	 * Table column
	 */
	public static final String COLUMN_DESCRIPTION = "Description";

	/**
	 * Table column
	 */
	public static final String COLUMN_SORT_NAME = "SortName";

	/**
	 * Table column
	 */
	public static final String COLUMN_AUX_1 = "Aux1";

	/**
	 * Table column
	 */
	public static final String COLUMN_AUX_2 = "Aux2";

	/**
	 * Table column
	 */
	public static final String COLUMN_AUX_3 = "Aux3";

	/**
	 * Table column
	 */
	public static final String COLUMN_AUX_4 = "Aux4";

	/**
	 * Table column
	 */
	public static final String COLUMN_AUX_5 = "Aux5";

	/**
	 * Table column
	 */
	public static final String COLUMN_AUX_6 = "Aux6";

	/**
	 * Table column
	 */
	public static final String COLUMN_PRODUCTS = "Products";

	/**
	 * Table column
	 */
	public static final String COLUMN_NAME = "Name";

	/**
	 * Table column
	 */
	public static final String COLUMN_MAP_LOCATION_X = "MapLocationX";

	/**
	 * Table column
	 */
	public static final String COLUMN_MAP_LOCATION_Y = "MapLocationY";

	/**
	 * Table column
	 */
	public static final String COLUMN_IS_ENTRANCE = "IsEntrance";

	/**
	 * Table column
	 */
	public static final String COLUMN_DISPLAY_ID = "DisplayID";

	/**
	 * Table column
	 */
	public static final String COLUMN_WEBSITE = "Website";

	/**
	 * Table column
	 */
	public static final String COLUMN_KEYWORDS = "Keywords";

	/**
	 * Table column
	 */
	public static final String COLUMN_LOCATION = "Location";

	/**
	 * Table column
	 */
	public static final String COLUMN_PHONE = "Phone";

	/**
	 * Table column
	 */
	public static final String COLUMN_LEVEL = "Level";

	/**
	 * Table column
	 */
	public static final String COLUMN_TYPE = "RetailerType";

	/**
	 * Table column
	 */
	public static final String COLUMN_ZONE = "Zone";

	/**
	 * Table column
	 */
	public static final String COLUMN_ACCOUNT_ID = "GoogleAccountID";

	/**
	 * Table column
	 */
	public static final String COLUMN_HAS_DISPLAYID = "HasDisplayID";

	/**
	 * Table column
	 */
	public static final String COLUMN_DYN_LINK_BUTTON = "DynLinkButtonTitle";

	/**
	 * Table column
	 */
	public static final String COLUMN_DYN_LINK_PAGE = "DynLinkPageTitle";

	/**
	 * Table column
	 */
	public static final String COLUMN_PROPERTY_ID = "PropertyID";

	/**
	 * Table column
	 */
	public static final String COLUMN_LOGO = "LOGO";

	/**
	 * Table column
	 */
	public static final String COLUMN_LOGO_NAME = "LogoName";

	/**
	 * Table column
	 */
	public static final String COLUMN_GIFT_CARDS_COUNT = "GiftCards";
}
