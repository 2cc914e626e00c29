/*
 * Holds the column names and value codes for the DynTextField table. Its layout matches the
 * text-area table, except for an added type column and a single Width column where the text area
 * has a Size pair. It has no parsing helpers, and MainDatabaseHelper.getDynamicTextField uses its
 * table and UUID names to fetch one row.
 */
package com.syreren.webservice.maindb;

public final class DynamicTextFieldTable {
    public static final String COLUMN_UUID = "UUID";
    /**
     * This column name is spelled in lower case, unlike every other column name in these table
     * classes.
     */
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_MAX_LENGTH = "MaxLength";
    public static final String COLUMN_MIN_LENGTH = "MinLength";
    public static final String COLUMN_PROMPT = "Prompt";
    public static final String COLUMN_WIDTH = "Width";
    public static final String COLUMN_ALIGNMENT = "Alignment";
    public static final String COLUMN_PREFILL = "Prefill";
    public static final String COLUMN_PREFILL_TAG = "PrefillTag";
    public static final String COLUMN_MANDATORY = "Mandatory"; // 0 - false, 1 - true
    public static final String COLUMN_ERROR_COLOR = "ErrorColor";

    public static final String TABLE_NAME = "DynTextField";

    public static final class LogicType {
        public static final int FALSE = 0;
        public static final int TRUE = 1;
    }

    public static final class Alignment {
        public static final int CENTER = 0;
        public static final int LEFT = 1;
        public static final int RIGHT = 2;
    }

    /**
     * These are the same key strings as DynamicTextAreaTable.PrefillTag, kept as a separate copy,
     * so an edit to one set is not reflected in the other.
     */
    public static final class PrefillTag {
        public static final String USER_FIRST_NAME = "user.name.first";
        public static final String USER_LAST_NAME = "user.name.last";
        public static final String USER_EMAIL = "user.email";
        public static final String USER_PHONE_HOME = "user.phone.home";
        public static final String USER_PHONE_WORK = "user.phone.work";
        public static final String USER_CELLPHONE = "user.phone.cell";
        public static final String USER_OTHER_PHONE = "user.phone.other";
        public static final String USER_ADDRESS = "user.address";
        public static final String USER_CITY = "user.city";
        public static final String USER_STATE = "user.state";
        public static final String USER_ZIPCODE = "user.zip";
        public static final String USER_AGE = "user.age";
    }

    /**
     * Codes for the type column. They start at 1, so 0 is not a defined type here, while the
     * Alignment codes do start at 0.
     */
    public static final class Type {
        public static final int PLAIN = 1;
        public static final int PHONE_NUMBER = 2;
        public static final int ZIPCODE = 3;
        public static final int EMAIL = 4;
        public static final int NUMERIC = 5;
    }
}
