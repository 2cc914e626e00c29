/*
 * Mutable bean for one sub-category inside a menu category. DataStorage.getMenuSubCategories
 * returns these filtered on the menu category id column.
 */
package com.syreren.delivery.model;

/**
 * One row of "providermenusubcategories": a part of a menu category.
 */
public class MenuSubCategory {

	/**
	 * Parent category id; it can be set but not read back here.
	 */
	private String menuCategoryId;
	private String menuSubCategoryId;
	private String name;
	private String internalId;
	/**
	 * Sort position as read; it is not used for ordering in this class.
	 */
	private int displayOrder;

	public void setMenuCategoryId(String menuCategoryId) {
		this.menuCategoryId = menuCategoryId;
	}

	public String getMenuSubCategoryId() {
		return menuSubCategoryId;
	}

	public void setMenuSubCategoryId(String menuSubCategoryId) {
		this.menuSubCategoryId = menuSubCategoryId;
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
