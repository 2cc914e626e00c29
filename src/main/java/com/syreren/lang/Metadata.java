package com.syreren.lang;

/**
 * Version of one downloaded data set, as stored in its metadata (or version) table.
 */
public class Metadata {
    private final String version;
    private final DataType dataType;

    public Metadata(String version, DataType dataType) {
        this.version = version;
        this.dataType = dataType;
    }

    public String getVersion() {
        return version;
    }

    public DataType getDataType() {
        return dataType;
    }
}
