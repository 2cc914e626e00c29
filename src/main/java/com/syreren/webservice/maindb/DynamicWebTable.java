/*
 * Names the DynWebView table and its URL and size columns. No query in MainDatabaseHelper uses
 * them.
 */
package com.syreren.webservice.maindb;

public class DynamicWebTable {
    public static final String COLUMN_UUID = "UUID";
    public static final String COLUMN_URL = "URL";
    public static final String COLUMN_HEIGHT = "Height";
    public static final String COLUMN_WIDTH = "Width";

    public static final String TABLE_NAME = "DynWebView";
}
