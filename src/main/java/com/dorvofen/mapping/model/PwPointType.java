package com.dorvofen.mapping.model;

/**
 * A kind of point of interest; a point's poiType is its id.
 */
public class PwPointType {

    private int id;
    private String description;

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "PwPointType{id=" + id + ", description='" + description + "'}";
    }
}
