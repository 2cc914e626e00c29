/*
 * Holds the Products table name and its column names, plus four more strings with lower-camel
 * values. The class has no logic.
 */
package com.syreren.webservice.maindb;

public final class DynamicSuperSearchTable {
	
	public static final String TABLE_NAME = "Products";
	public static final String COLUMN_DIRECTORY_ITEM_ID = "DirectoryItemID";
	public static final String COLUMN_PRODUCT_ID = "ProductID";
	public static final String COLUMN_TITLE = "Title";
	public static final String COLUMN_DESCRIPTION = "Description";
	public static final String COLUMN_AVAILABILITY = "Availability";
	public static final String COLUMN_BRAND = "Brand";
	public static final String COLUMN_PRICE = "Price";
	/**
	 * The constant is named COLUMN_THUMNAIL. Its value is "Thumbnail".
	 */
	public static final String COLUMN_THUMNAIL = "Thumbnail";
	public static final String COLUMN_STORE = "Store";
	public static final String COLUMN_CURRENCY = "Currency";
	/**
	 * These four lack the COLUMN_ prefix and use lower-camel values, unlike the capitalized column
	 * values above.
	 */
	public static final String SEARCH_TYPE = "searchType";
	public static final String SEARCH = "search";
	public static final String PAGE_SIZE = "pageSize";
	public static final String PAGE = "page";
	
	
}
