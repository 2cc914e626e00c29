/*
 * Names the Occasion table and its ID and name columns as constants.
 */
package com.syreren.webservice.flowersdb;

public final class OccasionsTable 
{
	
	public static final String TABLE_NAME = "Occasion";
	public static final String COLUMN_ID = "ID";
	public static final String COLUMN_NAME = "Name";
}
