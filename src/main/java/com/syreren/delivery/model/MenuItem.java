/*
 * Mutable bean for one orderable menu item, with its price, quantity limits and alcohol flag.
 * DataStorage.getMenuItems returns these for one menu category.
 */
package com.syreren.delivery.model;

/**
 * One row of "providermenuitems": an item that can be added to the cart.
 */
public class MenuItem {

	/**
	 * The category and sub-category ids place the item in the menu; only the sub-category id has a
	 * getter here.
	 */
	private String menuCategoryId;
	private String menuSubCategoryId;
	private String menuItemId;
	private String internalId;
	private String name;
	private String description;
	private String imageUrl;
	/**
	 * Unit price only; option choice prices are held separately in MenuItemOptionGroupChoice.
	 */
	private double price;
	/**
	 * Quantity limits and step are kept as read, with no check between them; only minQuantity can
	 * be read back.
	 */
	private int minQuantity;
	private int maxQuantity;
	private int increment;
	private int displayOrder;
	/**
	 * False unless set, since Java boolean fields start false.
	 */
	private boolean alcoholWarning;

	public void setMenuCategotyId(String menuCategoryId) {
		this.menuCategoryId = menuCategoryId;
	}

	public String getMenuSubCategoryId() {
		return menuSubCategoryId;
	}

	public void setMenuSubCategotyId(String menuSubCategoryId) {
		this.menuSubCategoryId = menuSubCategoryId;
	}

	public String getMenuItemId() {
		return menuItemId;
	}

	public void setMenuItemId(String menuItemId) {
		this.menuItemId = menuItemId;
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getMinQuantity() {
		return minQuantity;
	}

	public void setMinQuantity(int minQuantity) {
		this.minQuantity = minQuantity;
	}

	public void setMaxQuantity(int maxQuantity) {
		this.maxQuantity = maxQuantity;
	}

	public void setIncrement(int increment) {
		this.increment = increment;
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}

	public boolean isAlcoholWarning() {
		return alcoholWarning;
	}

	public void setAlcoholWarning(boolean alcoholWarning) {
		this.alcoholWarning = alcoholWarning;
	}
}
