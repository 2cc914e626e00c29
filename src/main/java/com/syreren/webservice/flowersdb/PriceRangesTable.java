/*
 * Names the PriceRanges table and its columns as constants.
 */
package com.syreren.webservice.flowersdb;

public final class PriceRangesTable 
{
	
	public static final String TABLE_NAME = "PriceRanges";
	public static final String COLUMN_UUID = "UUID";
	public static final String COLUMN_MIN_PRICE = "MinPrice";
	public static final String COLUMN_MAX_PRICE = "MaxPrice";
	public static final String COLUMN_DESCRIPTION = "Description";
	/**
	 * Sort key that FlowersDatabaseHelper.getPriceRanges orders rows by, ascending by SQL default.
	 */
	public static final String COLUMN_DISPLAY_ORDER = "DisplayOrder";

}
