/*
 * Holds a cart's identifier, the owning end user's identifier and a subtotal as a plain mutable
 * bean. The no-argument constructor leaves both strings null and the subtotal zero.
 */
package com.syreren.delivery.model;

public class Cart {

	private String cartUuid;
	private String endUserUuid;
	private double subTotal;
	
	public Cart() {

	}

	public String getEndUserUuid() {
		return endUserUuid;
	}

	public void setEndUserUuid(String endUserUuid) {
		this.endUserUuid = endUserUuid;
	}

	public String getCartUuid() {
		return cartUuid;
	}

	public void setCartUuid(String cartUuid) {
		this.cartUuid = cartUuid;
	}


	public double getSubTotal() {
		return subTotal;
	}

	public void setSubTotal(double subTotal) {
		this.subTotal = subTotal;
	}
}
