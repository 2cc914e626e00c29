package com.dorvofen.location;

import java.io.IOException;

/** Error of the positioning engine: a map that can't be loaded or read, a point off the map, no route. */
public class LocationException extends IOException {
	public LocationException(String message) {
		super(message);
	}

	public LocationException(String message, Throwable cause) {
		super(message, cause);
	}
}
