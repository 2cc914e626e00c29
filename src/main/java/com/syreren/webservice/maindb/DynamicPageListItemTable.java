/*
 * Holds the DynPageListPages table name and the column names for one page entry in a page list.
 */
package com.syreren.webservice.maindb;

public class DynamicPageListItemTable {

	public static final String TABLE_NAME = "DynPageListPages";
	public static final String COLUMN_PAGE_LIST_UUID = "PageListUUID";
	public static final String COLUMN_PAGE_UUID = "PageUUID";
	public static final String COLUMN_THUMBNAIL_URL = "ThumbnailURL";
}
