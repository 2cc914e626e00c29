/*
 * Mutable bean for one menu category of a provider, as DataStorage.getMenuCategories returns them
 * filtered by provider id. Only its id and name can be read back.
 */
package com.syreren.delivery.model;

/**
 * One row of "providermenucategories": a menu category of a provider.
 */
public class MenuCategory {

	private String menuCategoryId;
	private String providerId;
	private String name;
	private String internalId;
	/**
	 * Sort position as read; no ordering is applied in this class.
	 */
	private int displayOrder;

	public String getMenuCategoryId() {
		return menuCategoryId;
	}

	public void setMeniCategoryId(String menuCategoryId) {
		this.menuCategoryId = menuCategoryId;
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

	public void setInternalId(String internalId) {
		this.internalId = internalId;
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}
}
