package com.dorvofen.location;

/** A map that can't be downloaded. */
public class MapDownloadException extends LocationException {
	public MapDownloadException(String message) {
		super(message);
	}
}
