package com.syreren.model;

/**
 * No message is passed to Exception, so getMessage() is null. Read the code and message through
 * the getters or toString.
 */
public class ResponseException extends Exception {

	private String smpkStatusCode = "";
	private String smpkStatusMessage = "";

	/**
	 * The fields start as "", but a null passed in here replaces that default.
	 */
	public ResponseException(String statusCode, String statusMessage) {
		smpkStatusCode = statusCode;
		smpkStatusMessage = statusMessage;
	}

	public String getSmpkStatusCode() {
		return smpkStatusCode;
	}

	public String getSmpkStatusMessage() {
		return smpkStatusMessage;
	}

	public String toString() {
		return "ResponseException: code=" + smpkStatusCode + ", message="
				+ smpkStatusMessage;
	}

}
