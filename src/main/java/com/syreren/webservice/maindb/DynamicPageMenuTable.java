/*
 * Holds names for two tables, DynPageMenus and DynPageMenuItems, plus two column-name strings.
 */
package com.syreren.webservice.maindb;

public final class DynamicPageMenuTable {

	public static final String TABLE_NAME = "DynPageMenus";
	public static final String TABLE_ITEMS_NAME = "DynPageMenuItems";
	public static final String COLUMN_MENU_UUID = "MenuUUID";
	public static final String COLUMN_POSITION = "Position";
	
	
	
	
}
