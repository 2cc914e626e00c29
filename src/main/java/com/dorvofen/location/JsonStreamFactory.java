package com.dorvofen.location;

import com.fasterxml.jackson.core.JsonEncoding;
import com.fasterxml.jackson.core.JsonFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Makes the JSON pull readers and stream writers of the engine. */
public class JsonStreamFactory {
	private static final JsonFactory FACTORY = new JsonFactory();

	public JsonReader createReader(InputStream in) throws IOException {
		return new JsonReader(FACTORY.createParser(in));
	}

	/** The writer closes out when it is closed. */
	public JsonStreamWriter createWriter(OutputStream out, StreamEncoding encoding) throws IOException {
		return new JsonStreamWriter(FACTORY.createGenerator(out, JsonEncoding.UTF8));
	}
}
