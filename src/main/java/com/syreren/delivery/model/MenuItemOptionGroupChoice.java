/*
 * Mutable bean for one pickable choice of a menu item's option group, tied to both by the menu
 * item and option group ids. Its internal id, name and price can be read back.
 */
package com.syreren.delivery.model;

/**
 * One choice of an option group of a menu item.
 */
public class MenuItemOptionGroupChoice {

	private String menuItemId;
	private String optionGroupId;
	private String internalId;
	private String name;
	private String description;
	/**
	 * Price of this choice alone, kept apart from the menu item's own price.
	 */
	private double price;
	private int displayOrder;

	public void setMenuItemId(String menuItemId) {
		this.menuItemId = menuItemId;
	}

	public void setOptionGroupId(String optionGroupId) {
		this.optionGroupId = optionGroupId;
	}

	public String getInternalId() {
		return internalId;
	}

	public void setInternalId(String internalId) {
		this.internalId = internalId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}
}
