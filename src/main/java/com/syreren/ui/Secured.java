package com.syreren.ui;

public interface Secured {
	// payment uuid
	public static final String EXTRA_PAYMENT_UUID = "paymentUuid";
	// cvv2 value for payment
	public static final String EXTRA_CVV2 = "cvv2";
}
