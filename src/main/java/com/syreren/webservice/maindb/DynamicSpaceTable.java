package com.syreren.webservice.maindb;

public class DynamicSpaceTable {

    /**
     * Holds the DynSpace table name and its UUID and Size column names.
     */
    public static final String TABLE_NAME = "DynSpace";
    public static final String COLUMN_UUID = "UUID";
    public static final String COLUMN_SIZE = "Size";
}
