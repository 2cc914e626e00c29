/*
 * Names the link table that maps a Category_ID to a Product_ID; FlowersDatabaseHelper filters on
 * the first and joins on the second.
 */
package com.syreren.webservice.flowersdb;

public final class ProductsInCategoryTable 
{
	
	public static final String TABLE_NAME = "ProductsInCategory";
	public static final String COLUMN_ID = "Category_ID";
	public static final String COLUMN_PRODUCT_ID = "Product_ID";
	public static final String COLUMN_DESCRIPTION = "Category_Desc";
}
