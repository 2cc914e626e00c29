/*
 * Names the Colors table and its ID, description and image URL columns;
 * FlowersDatabaseHelper.getFlowerColors reads every row.
 */
package com.syreren.webservice.flowersdb;

public final class ColorsTable 
{
	
	public static final String TABLE_NAME = "Colors";
	public static final String COLUMN_ID = "Color_ID";
	public static final String COLUMN_DESCRIPTION = "Color_Description";
	public static final String COLUMN_IMAGE_URL = "ImageURL";

}
