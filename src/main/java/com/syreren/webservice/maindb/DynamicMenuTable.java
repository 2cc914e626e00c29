/*
 * Holds names for two tables, DynMenus and DynMenusItems, and one shared set of column-name
 * strings for both. The class has no logic.
 */
package com.syreren.webservice.maindb;

public final class DynamicMenuTable {

	public static final String TABLE_NAME = "DynMenus";
	/**
	 * Second table name; the column constants below carry no marker of which table they belong to.
	 */
	public static final String TABLE_ITEMS_NAME = "DynMenusItems";
	public static final String COLUMN_MENU_UUID = "MenuUUID";
	public static final String COLUMN_TITLE = "Title";
	public static final String COLUMN_IS_DEFAULT_MENU = "IsDefaultMenu";
	public static final String COLUMN_POSITION = "Position";
	public static final String COLUMN_ITEM_HEIGHT = "ItemHeight";
	public static final String COLUMN_WIDTH = "Width";
	public static final String COLUMN_DURATION = "Duration";
	public static final String COLUMN_ANIMATION_FLAGS = "AnimationFlags";
	/**
	 * IconURL and ImageURL are separate columns with distinct values.
	 */
	public static final String COLUMN_ICON_URL = "IconURL";
	public static final String COLUMN_IMAGE_URL = "ImageURL";
	
}
