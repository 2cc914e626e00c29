/*
 * Names the Locations table and its columns; DisplayOrder is the sort key that
 * FlowersDatabaseHelper.getDeliveryLocations orders by.
 */
package com.syreren.webservice.flowersdb;

public final class DeliveryLocationsTable 
{
	
	public static final String TABLE_NAME = "Locations";
	public static final String COLUMN_ID = "ID";
	public static final String COLUMN_DESCRIPTION = "Description";
	public static final String COLUMN_DISPLAY_ORDER = "DisplayOrder";

}
