package com.dorvofen.location;

import java.io.IOException;

/** JSON that does not have the form a reader of this package expects. */
public class JsonParseException extends IOException {
	public JsonParseException(String message) {
		super(message);
	}
}
