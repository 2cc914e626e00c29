/*
 * Holds the column names for the User table. The class is marked @Deprecated, so the compiler
 * warns wherever it is referenced. It defines two spellings of the EULA display column, and the
 * DisplayEula codes give the integer values for that column.
 */
package com.syreren.webservice.maindb;

@Deprecated
public final class UserTable {

    public static final String COLUMN_USER_ID = "UserID";
    public static final String COLUMN_FIRST_NAME = "FirstName";
    public static final String COLUMN_LAST_NAME = "LastName";
    public static final String COLUMN_ZIP_CODE = "ZipCode";

    public static final String COLUMN_DISPLAY_EULA = "DisplayEULA";

    // Alternate spelling of the DisplayEULA column
    public static final String COLUMN_DISPLAY_EULA_ALTERNATE = "DisplayEula";

    public static final String COLUMN_USER_UUID = "UserUUID";
    public static final String COLUMN_UNIT_ID = "UnitID";
    public static final String COLUMN_EULA_TEXT = "EULAText";


    public static final String TABLE_NAME = "User";

    /**
     * DISPLAY is 1 and NOT_DISPLAY is 0, matching the 0/1 convention that LogicType uses in the
     * dynamic tables.
     */
    public static final class DisplayEula {

        public static final int DISPLAY = 1;
        public static final int NOT_DISPLAY = 0;

    }
}
