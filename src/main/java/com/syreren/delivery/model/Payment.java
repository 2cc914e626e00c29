package com.syreren.delivery.model;

/**
 * A payment method the delivery service accepts, with its maximum amount and whether a tip applies.
 */
public class Payment {

	private String method;
	private boolean tip;
	private double max;

	public void setMethod(String method) {
		this.method = method;
	}

	public void setTip(boolean tip) {
		this.tip = tip;
	}

	public void setMax(double max) {
		this.max = max;
	}
}
