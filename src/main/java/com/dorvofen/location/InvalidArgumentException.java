package com.dorvofen.location;

/** An argument that a location call can't take. */
public class InvalidArgumentException extends IllegalArgumentException {
	public InvalidArgumentException(String message) {
		super(message);
	}
}
