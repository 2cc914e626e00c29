/*
 * Plain holder for the outcome of a flower order: confirmation, transaction ID, summary, total
 * charge and status, all kept as strings. It has no parceling or logic. Callers fill it through
 * the full constructor or the setters and read it back through the getters.
 */
package com.syreren.model.flowers;

public class FlowerPurchase {
	private String confirmation;
	private String smpkTransactionId;
	private String summary;
	private String totalCharge;
	private String status;
	
	/**
	 * Starts every field as an empty string, so getters on a fresh object return "" rather than
	 * null.
	 */
	public FlowerPurchase() {
		super();
		this.confirmation = "";
		this.smpkTransactionId = "";
		this.summary = "";
		this.totalCharge = "";
		this.status = "";
	}

	public FlowerPurchase(String confirmation,
			String smpkTransactionId, String summary, String totalCharge,
			String status) {
		super();
		this.confirmation = confirmation;
		this.smpkTransactionId = smpkTransactionId;
		this.summary = summary;
		this.totalCharge = totalCharge;
		this.status = status;
	}

	public String getConfirmation() {
		return confirmation;
	}

	public void setConfirmation(String confirmation) {
		this.confirmation = confirmation;
	}

	public String getSmpkTransactionId() {
		return smpkTransactionId;
	}

	public void setSmpkTransactionId(String smpkTransactionId) {
		this.smpkTransactionId = smpkTransactionId;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getTotalCharge() {
		return totalCharge;
	}

	public void setTotalCharge(String totalCharge) {
		this.totalCharge = totalCharge;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	
}
