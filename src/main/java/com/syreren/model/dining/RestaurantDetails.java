/*
 * Holds one restaurant's details as plain strings that are filled in one setter at a time and read
 * back through getters. No value is parsed, trimmed or checked, so any field never set stays null.
 * Only part of the stored data can be read back: the ids and the coordinates have setters but no
 * getter in this class.
 */
package com.syreren.model.dining;

/**
 * The details of one restaurant (RestaurantDetails XML).
 */
public class RestaurantDetails {
    /**
     * Nothing here derives one field from another, and there is no constructor that takes values,
     * so every field starts as null and keeps whatever its setter was last given, empty strings
     * included.
     */
    private String id;
    private String name;
    private String description;
    private String priceRange;
    private String phoneNumber;
    private String primeCuisine;
    private String areaId;
    private String cityId;
    private String neighborhoodId;
    private String address;
    private String city;
    private String state;
    private String postalCode;
    private String websiteUrl;
    private String menuUrl;
    /**
     * Latitude and longitude are kept as text, exactly as given, and are never turned into numbers
     * here. A caller that needs coordinates must parse them and deal with null or malformed text
     * itself.
     */
    private String latitude;
    private String longitude;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPriceRange(String priceRange) {
        this.priceRange = priceRange;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPrimeCuisine(String primeCuisine) {
        this.primeCuisine = primeCuisine;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setNeighborhoodId(String neighborhoodId) {
        this.neighborhoodId = neighborhoodId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setWebsiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }

    public void setMenuUrl(String menuUrl) {
        this.menuUrl = menuUrl;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public String getPrimeCuisine() {
        return primeCuisine;
    }

    public String getPriceRange() {
        return priceRange;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }

    public String getMenuUrl() {
        return menuUrl;
    }

    public String getDescription() {
        return description;
    }
}
