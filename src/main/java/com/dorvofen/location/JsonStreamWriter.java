/*
 * Thin layer over a Jackson generator that writes one JSON document in call order; begin and end
 * calls must pair up, and the field writers are valid only inside an open object.
 */
package com.dorvofen.location;

import com.fasterxml.jackson.core.JsonGenerator;

import java.io.Closeable;
import java.io.IOException;

/** Streaming JSON writer; close also closes the stream it writes to. */
public class JsonStreamWriter implements Closeable {
	private final JsonGenerator generator;

	JsonStreamWriter(JsonGenerator generator) {
		this.generator = generator;
	}

	public void beginObject() throws IOException {
		generator.writeStartObject();
	}

	public void endObject() throws IOException {
		generator.writeEndObject();
	}

	/** Starts an array that is the value of the field name. */
	public void beginArray(String name) throws IOException {
		// Writes the field name and the opening bracket together, so it is only valid inside an
		// object, not directly inside another array.
		generator.writeArrayFieldStart(name);
	}

	public void endArray() throws IOException {
		generator.writeEndArray();
	}

	public void writeField(String name, String value) throws IOException {
		generator.writeStringField(name, value);
	}

	public void writeField(String name, int value) throws IOException {
		generator.writeNumberField(name, value);
	}

	public void writeField(String name, long value) throws IOException {
		generator.writeNumberField(name, value);
	}

	public void writeField(String name, double value) throws IOException {
		generator.writeNumberField(name, value);
	}

	public void writeRaw(String text) throws IOException {
		// Text goes out verbatim, with no escaping and no separator added, so the caller must
		// supply any comma or quotes.
		generator.writeRaw(text);
	}

	@Override
	public void close() throws IOException {
		generator.close();
	}
}
