/*
 * Mutable bean for one cart line, filled through setters and read back by getters.
 * DeliveryWebService.updateItems sends each line's menu item id and quantity to the server.
 */
package com.syreren.delivery.model;

/**
 * One line of the cart: a menu item with its quantity, unit price and line total.
 */
public class CartMenuItem {

	private String menuItemId;
	private String internalId;
	private int quantity;
	private double price;
	/**
	 * Stored as set, not derived here from price and quantity: a line of 2 at 4.50 shows 9.00 only
	 * if 9.00 was set.
	 */
	private double totalPrice;
	private String name;

	public String getMenuItemId() {
		return menuItemId;
	}

	public void setMenuItemId(String menuItemId) {
		this.menuItemId = menuItemId;
	}

	public String getInternalId() {
		return internalId;
	}

	public void setInternalId(String internalId) {
		this.internalId = internalId;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
