/*
 * Names the restaurants table and its columns. It also splits the two comma-delimited columns,
 * times and timesecurityids, into arrays.
 */
package com.syreren.webservice.diningdb;

public final class RestaurantsTable {
	public static final String TABLE_NAME  = "restaurants";
	
	public static final String COLUMN_ID	         = "id";
	public static final String COLUMN_NAME           = "name";
	public static final String COLUMN_PRIMARY_FOOD_TYPE = "primaryfoodtype";
    public static final String COLUMN_PRICE_INDICATOR = "priceindicator";
	public static final String COLUMN_PRICE_RANGE    = "pricerange";
    public static final String COLUMN_RESULT_KEY     = "resultkey";
    public static final String COLUMN_RESTAURANT_ID  = "restaurantid";
    public static final String COLUMN_TIMES          = "times";    // On DB comma delimited list of values
    public static final String COLUMN_TIME_SECURITY_IDS = "timesecurityids"; // On DB comma delimited list of values
    public static final String COLUMN_AREA_ID        = "areaid";
    public static final String COLUMN_CITY_ID        = "cityid";
    public static final String COLUMN_NEIGHBORHOOD_ID = "neighborhoodid";
    public static final String COLUMN_AREA_NAME      = "areaname";
    public static final String COLUMN_CITY_NAME      = "cityname";
    public static final String COLUMN_NEIGHBORHOOD_NAME = "neighborhoodname";
    
    /**
     * Splits on commas with no trimming, so "18:00, 19:30" gives "18:00" and " 19:30".
     * String.split drops trailing empty pieces, so "18:00,," gives just "18:00".
     */
    public static final String[] getTimes(String columnValue)
    {
    	String[] times;
    	
    	if (columnValue == null) {
    		times = new String[] { };
    	}
    	else
    	{
    		times = columnValue.split(",");
    		// This check is needed because "".split(",") returns one empty string, not an empty
    		// array. Null and empty text both give a zero-length array.
    		if (columnValue.length() == 0) 
    			times = new String [] { };
    	}
    	return times;
    }
    
    /**
     * Uses the same splitting rules as getTimes, including the null and empty cases.
     */
    public static final String[] getTimeSecurityIDs(String columnValue)
    {
    	String[] times;
    	
    	if (columnValue == null) {
    		times = new String[] { };
    	}
    	else
    	{
    		times = columnValue.split(",");
    		if (columnValue.length() == 0) 
    			times = new String [] { };
    	}
    	return times;
    }    
}
