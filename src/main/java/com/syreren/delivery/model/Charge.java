package com.syreren.delivery.model;

import android.content.ContentValues;

/**
 * Charges of a validated order: subtotal, total and the named fees, e.g. "delivery_fee".
 */
public class Charge {

	private double subTotal;
	private double total;
	private ContentValues fees = new ContentValues();

	public double getSubTotal() {
		return subTotal;
	}

	public void setSubTotal(double subTotal) {
		this.subTotal = subTotal;
	}

	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	public void addFees(String name, double amount) {
		fees.put(name, amount);
	}

	public ContentValues getFees() {
		return fees;
	}
}
