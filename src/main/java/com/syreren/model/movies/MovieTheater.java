/*
 * Holds one theater's details, all set by the constructor and Serializable with a fixed
 * serialVersionUID; only the id, name, address and miles have getters, while city, state, zip,
 * phone, the ticketing flag and the purchase URL are stored without them.
 */
package com.syreren.model.movies;

import java.io.Serializable;

/**
 * A movie theater (Theaters table of the PropertyMovies_<uuid> database).
 */
public class MovieTheater implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String name;
    private String address;
    private String city;
    private String state;
    private String zip;
    private String phone;
    /**
     * Kept as the int passed in, and getMiles returns it unchanged.
     */
    private int miles;
    private boolean ticketing;
    private String purchaseUrl;

    public MovieTheater(int id, String name, String address, String city, String state, String zip, String phone, int miles, boolean ticketing, String purchaseUrl) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.city = city;
        this.state = state;
        this.zip = zip;
        this.phone = phone;
        this.miles = miles;
        this.ticketing = ticketing;
        this.purchaseUrl = purchaseUrl;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public int getMiles() {
        return miles;
    }
}
