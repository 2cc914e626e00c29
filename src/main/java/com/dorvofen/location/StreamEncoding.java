package com.dorvofen.location;

/** Character encodings of {@link JsonStreamWriter}. */
public enum StreamEncoding {
	UTF8
}
