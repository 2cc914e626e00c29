/*
 * Names the DynThirdPartyAPI table and its four columns as string constants for building queries.
 */
package com.syreren.webservice.maindb;

public class DynamicThirdPartyAPITable {
    public static final String COLUMN_UUID = "UUID";
    public static final String COLUMN_TYPE = "Type";
    public static final String COLUMN_IDENTIFIER = "Identifier";
    public static final String COLUMN_PAGE_SIZE = "PageSize";

    public static final String TABLE_NAME = "DynThirdPartyAPI";
}
