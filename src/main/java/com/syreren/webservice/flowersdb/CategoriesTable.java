/*
 * Names the ProductCategories table and its ID and description columns;
 * FlowersDatabaseHelper.getFlowerCategories reads it whole.
 */
package com.syreren.webservice.flowersdb;

public final class CategoriesTable 
{

	public static final String TABLE_NAME = "ProductCategories";
	public static final String COLUMN_ID = "Product_ID";
	public static final String COLUMN_DESCRIPTION = "Product_Description";
}
