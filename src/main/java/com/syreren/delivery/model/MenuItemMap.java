/*
 * Maps each option group of one menu item to its list of choices, using HashMap's own storage, and
 * carries that item alongside.
 */
package com.syreren.delivery.model;

import java.util.HashMap;
import java.util.List;

public class MenuItemMap extends HashMap<MenuItemOptionGroup, List<MenuItemOptionGroupChoice>> {

	private MenuItem menuItem;

	public MenuItem getMenuItem() {
		return menuItem;
	}

	public void setMenuItem( MenuItem item ) {
		this.menuItem = item;
	}
	
}
