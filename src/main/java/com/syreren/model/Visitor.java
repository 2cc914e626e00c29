/*
 * Mutable holder filled field by field through setters. The type is a plain int and the date a
 * string, and neither is checked or parsed here; readers get the date and the two name parts.
 */
package com.syreren.model;

/**
 * A contractor or guest of the user (Visitors table of UserDetails.sqlite).
 */
public class Visitor {
    private int id;
    private int type;
    private String date;
    private String firstName;
    private String lastName;

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
