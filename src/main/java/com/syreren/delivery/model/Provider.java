/*
 * Mutable bean for one delivery provider listed under a category, with its address details,
 * distance, logo and whether it is open. DataStorage.getProviderList returns these for one
 * category from the visited address's file.
 */
package com.syreren.delivery.model;

/**
 * One row of "providers": a delivery provider of a category, with its distance and open state.
 */
public class Provider {

	/**
	 * The category the provider is listed under; it is set but not read back here.
	 */
	private String categoryId;
	private String providerId;
	private String name;
	private String cuisines;
	private String address;
	private String landmark;
	/**
	 * Distance as read; this class fixes no unit.
	 */
	private double distance;
	private String logoUrl;
	/**
	 * Zip code of the provider; it can be set but not read back here.
	 */
	private String zipCode;
	/**
	 * Open state, read through isOpen; false unless set.
	 */
	private boolean open;

	public void setCategotyId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getProviderId() {
		return providerId;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCuisines() {
		return cuisines;
	}

	public void setCuisines(String cuisines) {
		this.cuisines = cuisines;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLandmark() {
		return landmark;
	}

	public void setLandmark(String landmark) {
		this.landmark = landmark;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}
}
