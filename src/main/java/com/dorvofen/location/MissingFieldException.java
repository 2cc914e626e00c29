package com.dorvofen.location;

/** A JSON object without a field that is required. */
public class MissingFieldException extends JsonParseException {
	public MissingFieldException(String message) {
		super(message);
	}
}
