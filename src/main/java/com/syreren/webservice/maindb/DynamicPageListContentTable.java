/*
 * Holds the DynPageListContent table name and the column names linking a page list and page to a
 * content UUID and type.
 */
package com.syreren.webservice.maindb;

public class DynamicPageListContentTable {

	public static final String TABLE_NAME = "DynPageListContent";
	public static final String COLUMN_PAGE_LIST_UUID = "PageListUUID";
	public static final String COLUMN_PAGE_UUID = "PageUUID";
	public static final String COLUMN_CONTENT_UUID = "ContentUUID";
	public static final String COLUMN_CONTENT_TYPE = "ContentType";
}
