/*
 * Names the PreCaching table, whose rows pair an item UUID with a table name, a column name and a
 * PreCache value.
 */
package com.syreren.webservice.maindb;

public class PreCachingTable {
    public static final String COLUMN_ITEM_UUID = "ItemUUID";
    public static final String COLUMN_TABLE_NAME = "TableName";
    public static final String COLUMN_COLUMN_NAME = "ColumnName";
    public static final String COLUMN_PRE_CACHE = "PreCache";

    public static final String TABLE_NAME = "PreCaching";
}
