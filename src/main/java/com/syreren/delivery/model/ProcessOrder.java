/*
 * Public string fields carry the outcome of processing an order and are read and set directly.
 */
package com.syreren.delivery.model;

public class ProcessOrder {

	public String totalCharge;
	public String authCode;
	public String referenceNumber;
	public String status;
	public String summary;
}
