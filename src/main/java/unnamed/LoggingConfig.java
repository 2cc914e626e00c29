/*
 * Reads a flat JSON object of logging settings (location and Wi-Fi flags, their update intervals
 * and a checksum) into a LoggingConfig. The constructor is private, so parse is the only way to
 * build one.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import com.dorvofen.location.JsonParseException;
import com.dorvofen.location.JsonStreamFactory;
import com.dorvofen.location.JsonReader;
import com.dorvofen.location.JsonToken;
import com.dorvofen.location.MissingFieldException;

public final class LoggingConfig {

	boolean logLocation;
	boolean logWifi;
	int locUpdateInterval;
	int wifiUpdateInterval;
	long checksum;
	
	private LoggingConfig(boolean logLocation, boolean logWifi,
			int locUpdateInterval, int wifiUpdateInterval, long checksum) {
		this.logLocation = logLocation;
		this.logWifi = logWifi;
		this.locUpdateInterval = locUpdateInterval;
		this.wifiUpdateInterval = wifiUpdateInterval;
		this.checksum = checksum;
	}

	public final static LoggingConfig parse(InputStream is) throws JsonParseException,
			IOException {

		Boolean l = null;
		Boolean w = null;

		Integer lu = null;
		Integer wu = null;

		Long checksum = null;

		String fieldName = null;
		int it = 0;
		int limit = 1000;
		JsonReader parser = new JsonStreamFactory().createReader(is);
		try {
		// The nextToken call in the initializer skips the first token. Each iteration then reads
		// one name/value pair until END_OBJECT, and a repeated field overwrites its earlier value.
		for (parser.nextToken(); parser.nextToken() != JsonToken.END_OBJECT;) {
			// Caps the loop at 1000 pairs: on the 1001st iteration it is at least limit, so
			// parsing fails instead of continuing.
			if (it++ >= limit) {
				throw new JsonParseException("Hit the iteration threshold, parsing failed.");
			}
			fieldName = parser.currentName();
			parser.nextToken(); // move to the next token
			if ("logLocation".equals(fieldName)) {
				l = parser.booleanValue();
			} else if ("logWifi".equals(fieldName)) {
				w = parser.booleanValue();
			} else if ("locUpdateInterval".equals(fieldName)) {
				lu = parser.intValue();
			} else if ("wifiUpdateInterval".equals(fieldName)) {
				wu = parser.intValue();
			} else if ("checksum".equals(fieldName)) {
				checksum = parser.longValue();
			} else {
				// The value of an unknown field is skipped so that the next iteration starts on
				// the next field name.
				if (parser.currentToken() != null) {
					parser.skipChildren(); // skip the value
				}
			}
		}

		// Every field is required. The checks sit inside try so the parser is still closed when a
		// field is missing, and the first missing field in this order is the one reported.
		if (l == null) {
			throw new MissingFieldException("logLocation field is missing");
		}
		if (w == null) {
			throw new MissingFieldException("logWifi field is missing");
		}
		if (lu == null) {
			throw new MissingFieldException("locUpdateInterval field is missing");
		}
		if (wu == null) {
			throw new MissingFieldException("wifiUpdateInterval field is missing");
		}
		if (checksum == null) {
			throw new MissingFieldException("checksum field is missing");
		}

		} finally {
			parser.close();
		}
		return new LoggingConfig(l, w, lu, wu, checksum);
	}
}
