/*
 * Pairs one cart menu item with the options chosen for it, as a mutable bean.
 */
package com.syreren.delivery.model;

import java.util.ArrayList;
import java.util.List;

public class CartMIAdvanced {

	private CartMenuItem menuItem;
	private List<CartMenuChoice> options;
	

	public List<CartMenuChoice> getOptions() {
		return options;
	}

	public void setOptions( List<CartMenuChoice> options ) {
		this.options = options;
	}

	/**
	 * Appends to whatever list is currently held, so after setOptions(null) this throws
	 * NullPointerException.
	 */
	public void addOption ( CartMenuChoice option ) {
		this.options.add(option);
	}
	
	/**
	 * Both constructors start with an empty list, so addOption works without an earlier setOptions
	 * call.
	 */
	public CartMIAdvanced() {
		this.options = new ArrayList<CartMenuChoice>( );
	}

	public CartMIAdvanced( CartMenuItem menuItem ) {
		this.menuItem = menuItem;
		this.options = new ArrayList<CartMenuChoice>( );
	}

	public CartMenuItem getMenuItem() {
		return menuItem;
	}

	public void setMenuItem( CartMenuItem menuItem ) {
		this.menuItem = menuItem;
	}
}
