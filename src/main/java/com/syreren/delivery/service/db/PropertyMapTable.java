/*
 * Names the map table and its columns as string constants; the class holds no logic and does no
 * database access.
 */
package com.syreren.delivery.service.db;

public class PropertyMapTable {

    public static final String TABLE_NAME = "map";

    public static final String COLUMN_TYPE = "Type";

    public static final String COLUMN_LEVEL = "LevelID";

    public static final String COLUMN_PDF = "PDF";

    public static final String COLUMN_ZONE_LAYER = "ZoneLayer";

    public static final String COLUMN_LAYER_NAME = "LayerName";
}
