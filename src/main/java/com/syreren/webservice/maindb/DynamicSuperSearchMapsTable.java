package com.syreren.webservice.maindb;

public final class DynamicSuperSearchMapsTable {
    
    /**
     * Table name is "Maps". STORE_NAME and AMENITY_TYPE are column names without the COLUMN_
     * prefix.
     */
    public static final String TABLE_NAME = "Maps";
    
    public static final String STORE_NAME = "StoreName";
    public static final String AMENITY_TYPE = "AmenityType";
    public static final String COLUMN_DESCRIPTION = "Description";
    
}
