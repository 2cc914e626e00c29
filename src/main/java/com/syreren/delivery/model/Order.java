package com.syreren.delivery.model;

import android.content.Context;

/**
 * The order being checked out, shared by the checkout screens: the chosen payment method, its card
 * company, the security code and the tip. There is one per process.
 */
public class Order {

	private static Order instance;

	private String paymentUuid;
	private String companyCard;
	private String cvv;
	private double tip;

	private Order() {
	}

	public static synchronized Order getInstance(Context context) {
		if (instance == null) {
			instance = new Order();
		}
		return instance;
	}

	public String getPaymentUuid() {
		return paymentUuid;
	}

	public void setPaymentUuid(String paymentUuid) {
		this.paymentUuid = paymentUuid;
	}

	public String getCompanyCard() {
		return companyCard;
	}

	public void setCompanyCard(String companyCard) {
		this.companyCard = companyCard;
	}

	public String getCvv() {
		return cvv;
	}

	public void setCvv(String cvv) {
		this.cvv = cvv;
	}

	public double getTip() {
		return tip;
	}

	public void setTip(double tip) {
		this.tip = tip;
	}
}
