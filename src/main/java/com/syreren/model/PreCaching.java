package com.syreren.model;

/**
 * One PreCaching row: a column of a table whose URLs may be fetched ahead of time.
 */
public class PreCaching {
    private String itemUuid;
    private String tableName;
    private String columnName;
    private boolean preCache;

    public PreCaching(String itemUuid, String tableName, String columnName, boolean preCache) {
        this.itemUuid = itemUuid;
        this.tableName = tableName;
        this.columnName = columnName;
        this.preCache = preCache;
    }

    public String getItemUuid() {
        return itemUuid;
    }

    public String getTableName() {
        return tableName;
    }

    public String getColumnName() {
        return columnName;
    }

    public boolean isPreCache() {
        return preCache;
    }
}
