/*
 * Names the Airlines table and its four columns, an ID, a name and two logo URL columns, as
 * constants.
 */
package com.syreren.webservice.flighttrackerdb;

public final class AirlinesTable 
{
	
	public static final String TABLE_NAME = "Airlines";
	public static final String COLUMN_ID = "ID";
	public static final String COLUMN_NAME = "Name";
	public static final String COLUMN_SQUARE_LOGO_URL = "SquareLogoURL";
	public static final String COLUMN_LOGO_URL = "LogoURL";
}
