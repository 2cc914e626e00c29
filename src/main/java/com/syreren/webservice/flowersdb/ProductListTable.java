/*
 * Names the ProductList table and its columns; Product_ID is the key the flower join queries match
 * on.
 */
package com.syreren.webservice.flowersdb;

public final class ProductListTable 
{
	
	public static final String TABLE_NAME = "ProductList";
	public static final String COLUMN_ID = "Product_ID";
	public static final String COLUMN_NAME = "Product_Name";
	public static final String COLUMN_IMAGE_URL = "Small_Image";
	public static final String COLUMN_SHOW_PRICE = "Price_As_Shown";
	/**
	 * Parallel to COLUMNS_PRICE_DESCRIPTIONS: index 0 pairs Price_1 with Price_1_Desc, up to index
	 * 9 for Price_10, so both arrays must keep ten entries in the same order.
	 */
	public static final String[] COLUMNS_PRICES = { "Price_1", "Price_2", "Price_3", "Price_4", "Price_5", "Price_6", "Price_7", "Price_8", "Price_9", "Price_10" };
	public static final String[] COLUMNS_PRICE_DESCRIPTIONS = { "Price_1_Desc", "Price_2_Desc", "Price_3_Desc", "Price_4_Desc", "Price_5_Desc", "Price_6_Desc", "Price_7_Desc", "Price_8_Desc", "Price_9_Desc", "Price_10_Desc" };

}
