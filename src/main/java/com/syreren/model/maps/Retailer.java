/*
 * Carries one map retailer row, built with the implicit no-argument constructor and then filled
 * field by field through setters; of its six fields, only the name and the zone id can be read
 * back.
 */
package com.syreren.model.maps;

/**
 * A retailer of the turn-by-turn map (Retailers table of TurnMap_<uuid>).
 */
public class Retailer {
    private String id;
    private String level;
    private String name;
    /**
     * The coordinates stay 0 until setX and setY are called.
     */
    private int x;
    private int y;
    private String zoneID;

    public void setId(String id) {
        this.id = id;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public String getZoneID() {
        return zoneID;
    }

    public void setZoneID(String zoneID) {
        this.zoneID = zoneID;
    }
}
