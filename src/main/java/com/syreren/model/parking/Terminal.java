package com.syreren.model.parking;

/**
 * A terminal of the parking data (Terminals table of ParkingAvailability.sqlite).
 */
public class Terminal {
    private int id;
    private String name;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
