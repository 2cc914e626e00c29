/*
 * Mutable bean for the provider the cart belongs to, set field by field. The category uuid can be
 * set but not read back here.
 */
package com.syreren.delivery.model;

/**
 * The provider of the current cart, with the minimum order it accepts.
 */
public class CartProvider {

	private String vendorUuid;
	private String categoryUuid;
	private String providerId;
	private String name;
	/**
	 * Minimum order amount as given; this class does not compare it with any total.
	 */
	private double minOrder;

	public String getVendorUuid() {
		return vendorUuid;
	}

	public void setVendorUuid(String vendorUuid) {
		this.vendorUuid = vendorUuid;
	}

	public void setCategoryUuid(String categoryUuid) {
		this.categoryUuid = categoryUuid;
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

	public double getMinOrder() {
		return minOrder;
	}

	public void setMinOrder(double minOrder) {
		this.minOrder = minOrder;
	}
}
