/*
 * Names the DynWebLink table and its columns. MainDatabaseHelper.getDynamicWebLink uses them to
 * select a row by UUID.
 */
package com.syreren.webservice.maindb;

public final class DynamicWebLinkTable {
    public static final String COLUMN_UUID = "UUID";
    public static final String COLUMN_URL = "URL";
    public static final String COLUMN_IMAGE_URL = "ImageURL";
    public static final String COLUMN_TEXT = "DisplayText";

    public static final String TABLE_NAME = "DynWebLink";
}
