/*
 * Plain mutable holder for one user's identity, name, address and contact fields. Every field is
 * filled through its setter, and nothing is checked or derived. id and unitId have setters but no
 * getters in this class.
 */
package com.syreren.lang;

/**
 * The signed-in user, read from the User table of AuthenticationDetails.sqlite.
 */
public class User {
    /**
     * Ints default to 0 and strings to null until their setters run.
     */
    private int id;
    /**
     * Its getter sits at the end of the class rather than next to the setter.
     */
    private String uuid;
    private int unitId;
    private String firstname;
    private String lastname;
    private String zipcode;
    private String address1;
    /**
     * Filled only if its setter is called, so it stays null otherwise.
     */
    private String address2;
    private String city;
    private String state;
    private String phoneNumber;
    private String email;
    /**
     * Stored and returned exactly as given; nothing here computes or compares it.
     */
    private String hash;

    public void setId(int id) {
        this.id = id;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getUuid() {
        return uuid;
    }
}
