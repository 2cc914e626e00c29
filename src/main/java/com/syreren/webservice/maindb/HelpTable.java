/*
 * Names the ApplicationHelp table and its columns. MainDatabaseHelper.getHelp selects rows by
 * SysID and orders them by PageNumber, so a topic's pages come back in page order.
 */
package com.syreren.webservice.maindb;

public final class HelpTable {
    public static final String COLUMN_HELP_UUID = "HelpUUID";    // UUID of Help Page
    public static final String COLUMN_PAGE_NUMBER = "PageNumber";
    public static final String COLUMN_PAGE_CONTENT = "PageContent";
    public static final String COLUMN_PAGE_TITLE = "PageTitle";
    public static final String COLUMN_SYS_ID = "SysID";

    public static final String TABLE_NAME = "ApplicationHelp";
}
