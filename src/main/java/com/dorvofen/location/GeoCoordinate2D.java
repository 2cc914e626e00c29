/*
 * Stores a latitude and longitude pair and offers component-wise addition, copying and a text
 * form. It also builds an instance from a streamed JSON object: fromJson reads name and value
 * tokens until the object's end token, keeps the two known fields, skips the rest, and fails
 * unless both fields were seen.
 */
package com.dorvofen.location;

import java.io.IOException;

public class GeoCoordinate2D {
	protected double latitude;
	protected double longitude;

	/**
	 * Adds each component separately with no wrapping or clamping, so (10, 170) plus (5, 20) gives
	 * (15, 190).
	 */
	public static GeoCoordinate2D add(GeoCoordinate2D coord1, GeoCoordinate2D coord2) {
		return new GeoCoordinate2D(coord1.latitude + coord2.latitude, coord1.longitude + coord2.longitude);
	}

	public GeoCoordinate2D(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public GeoCoordinate2D(GeoCoordinate2D other) {
		this.latitude = other.latitude;
		this.longitude = other.longitude;
	}

	public final double getLatitude() {
		return this.latitude;
	}

	public final double getLongitude() {
		return this.longitude;
	}

	@Override
	public String toString() {
		return "GeoCoordinate2D [latitude=" + this.latitude + ", longitude=" + this.longitude + "]";
	}

	public static GeoCoordinate2D fromJson(JsonReader tokenReader) throws JsonParseException, IOException {
		Double latitude = null;
		Double longitude = null;
		// Caps the loop at 1000 entries, so a stream that never reaches END_OBJECT fails here
		// instead of looping forever.
		int protection = 0;

		while (tokenReader.nextToken() != JsonToken.END_OBJECT) {
			if (protection++ >= 1000) {
				throw new JsonParseException("Hit the iteration threshold, parsing failed.");
			}

			String name = tokenReader.nextName();
			// Moves from the field name to its value before the value is read or skipped.
			tokenReader.nextToken();
			if ("latitude".equals(name)) {
				latitude = tokenReader.nextDouble();
			} else if ("longitude".equals(name)) {
				longitude = tokenReader.nextDouble();
			} else if (tokenReader.currentValue() != null) {
				tokenReader.skipValue();
			}
		}

		// Latitude is checked first, so an object missing both fields reports latitude.
		if (latitude == null) {
			throw new MissingFieldException("latitude field is missing");
		} else if (longitude == null) {
			throw new MissingFieldException("longitude field is missing");
		} else {
			return new GeoCoordinate2D(latitude, longitude);
		}
	}
}
