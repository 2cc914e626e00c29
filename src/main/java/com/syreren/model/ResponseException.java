/*
 * Checked exception thrown by MobilsoftClient calls; it keeps the status code beside the message
 * passed to Exception.
 */
package com.syreren.model;

/**
 * The server's status code and message; getMessage() is the message.
 */
public class ResponseException extends Exception {

	private String smpkStatusCode = "";
	private String smpkStatusMessage = "";

	public ResponseException(String statusCode, String statusMessage) {
		super(statusMessage);
		smpkStatusCode = statusCode;
		smpkStatusMessage = statusMessage;
	}

	public String getSmpkStatusCode() {
		return smpkStatusCode;
	}

	public String getSmpkStatusMessage() {
		return smpkStatusMessage;
	}

	/**
	 * For example, code "X1" and message "Failed" give "ResponseException: code=X1,
	 * message=Failed".
	 */
	public String toString() {
		return "ResponseException: code=" + smpkStatusCode + ", message="
				+ smpkStatusMessage;
	}

}
