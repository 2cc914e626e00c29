/*
 * Mutable bean for the status attributes of a delivery answer. The return code and action can only
 * be set, while the error code and description can be read back.
 */
package com.syreren.delivery.model;

/**
 * The status attributes of a delivery "Return" element.
 */
public class ResponseType {

	private String returnCode;
	private String action;
	private String errorCode;
	private String description;

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
