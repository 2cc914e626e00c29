/*
 * Names the Category table and its columns; its Category_ID string matches
 * ProductsInCategoryTable.COLUMN_ID.
 */
package com.syreren.webservice.flowersdb;

public final class OccasionCategoriesTable 
{
	
	public static final String TABLE_NAME = "Category";
	public static final String COLUMN_ID = "Category_ID";
	public static final String COLUMN_DESCRIPTION = "Description";
}
