package com.dorvofen.location;

/** A map file that can't be found or parsed. */
public class MapException extends LocationException {
	public MapException(String message) {
		super(message);
	}

	public MapException(String message, Throwable cause) {
		super(message, cause);
	}
}
