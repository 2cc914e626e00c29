/*
 * Holds one option choice picked for a cart line: the menu item and option group ids it belongs
 * to, its own internal id, its price and its name. Of these, only the name can be read back.
 */
package com.syreren.delivery.model;

/**
 * An option choice picked for one cart line.
 */
public class CartMenuChoice {

	private String menuItemId;
	private String optionGroupId;
	private String internalId;
	private double price;
	private String name;

	public void setMenuItemId(String menuItemId) {
		this.menuItemId = menuItemId;
	}

	public void setOptionGroupId(String optionGroupId) {
		this.optionGroupId = optionGroupId;
	}

	public void setInternalId(String internalId) {
		this.internalId = internalId;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
