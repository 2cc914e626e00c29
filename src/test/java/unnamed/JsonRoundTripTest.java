/*
 * Checks the engine's JSON writer and reader through the classes built on them: GeoCoordinate2D
 * reading, LoggingConfig parsing, and the JSON that DeviceInfo, SampleUpload and WifiBatch write.
 * The fields helper flattens a written document into name-to-text pairs, so single values can be
 * checked. SampleUpload and WifiBatch output is read through GZIPInputStream.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorvofen.location.GeoCoordinate2D;
import com.dorvofen.location.JsonReader;
import com.dorvofen.location.JsonStreamFactory;
import com.dorvofen.location.JsonStreamWriter;
import com.dorvofen.location.JsonToken;
import com.dorvofen.location.MissingFieldException;
import com.dorvofen.location.SlDeviceState;
import com.dorvofen.location.SlLocation;
import com.dorvofen.location.StreamEncoding;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.junit.Test;

/** The engine's JSON reader and writer, through the classes that read and write its data. */
public class JsonRoundTripTest {

	static JsonReader reader(String json) throws IOException {
		return new JsonStreamFactory().createReader(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
	}

	/** The scalar fields of the top object and of the first object of each array, read with JsonReader. */
	static Map<String, String> fields(InputStream in) throws IOException {
		Map<String, String> result = new HashMap<>();
		JsonReader r = new JsonStreamFactory().createReader(in);
		JsonToken t;
		// On each field name, the next token is read; unless it opens an array or object, its text
		// is stored. containsKey keeps a name's first value, so a later same-named field doesn't
		// replace it. Numbers come back as text, so -40 is stored as "-40".
		while ((t = r.nextToken()) != null) {
			if (t != JsonToken.FIELD_NAME) {
				continue;
			}
			String name = r.currentName();
			t = r.nextToken();
			if (t != JsonToken.START_ARRAY && t != JsonToken.START_OBJECT && !result.containsKey(name)) {
				result.put(name, r.readString());
			}
		}
		return result;
	}

	@Test
	public void geoCoordinateRoundTripsAndNeedsBothFields() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		JsonStreamWriter w = new JsonStreamFactory().createWriter(out, StreamEncoding.UTF8);
		w.beginObject();
		// The fields are written out of order, with an extra field and latitude as the int 59.
		// fromJson must skip the extra field, accept any order, and read 59 as 59.0.
		w.writeField("longitude", 18.06);
		w.writeField("extra", "skipped");
		w.writeField("latitude", 59);
		w.endObject();
		w.close();
		JsonReader r = reader(out.toString("UTF-8"));
		// The first token, the object's start, is consumed before fromJson reads the fields.
		r.nextToken();
		GeoCoordinate2D c = GeoCoordinate2D.fromJson(r);
		assertEquals(59.0, c.getLatitude(), 0);
		assertEquals(18.06, c.getLongitude(), 0);

		// Without longitude, fromJson must throw MissingFieldException.
		JsonReader missing = reader("{\"latitude\":1}");
		missing.nextToken();
		try {
			GeoCoordinate2D.fromJson(missing);
			fail();
		} catch (MissingFieldException expected) {
		}
	}

	@Test
	public void loggingConfigReadsTheServersAnswer() throws IOException {
		// skip holds a nested object and array that parse must pass over. checksum is larger than
		// an int can hold, so it has to be read as a long.
		String json = "{\"logLocation\":true,\"logWifi\":false,\"skip\":{\"a\":[1]},\"locUpdateInterval\":3000,"
				+ "\"wifiUpdateInterval\":4000,\"checksum\":1400000000123}";
		LoggingConfig c = LoggingConfig.parse(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
		assertTrue(c.logLocation && !c.logWifi);
		assertEquals(3000, c.locUpdateInterval);
		assertEquals(4000, c.wifiUpdateInterval);
		assertEquals(1400000000123L, c.checksum);
	}

	@Test
	public void uploadsWriteTheirDataAsJson() throws IOException {
		DeviceInfo info = new DeviceInfo("u1", "cust1", "testmap", 3, "v1", new Version("2.1.3"), "maker", "model", "product", "fp", 5L);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		info.writeTo(out);
		Map<String, String> f = fields(new ByteArrayInputStream(out.toByteArray()));
		// sentTime is compared with the object's own field rather than with a fixed number.
		assertEquals(String.valueOf(info.sentTime), f.get("sentTime"));
		assertEquals("cust1", f.get("custId"));
		// The int argument 3 is written as a number and read back as the text "3".
		assertEquals("3", f.get("mapVersion"));
		assertEquals("fp", f.get("phoneFingerprint"));

		SlLocation at = new SlLocation(59.33, 18.06, 2);
		NavSample sample = new NavSample(7L, at, 1.5, 90.0, 4);
		out = new ByteArrayOutputStream();
		new SampleUpload(sample, "u1", "testmap", "cust1", "v1", new Version("2.1.3")).writeTo(out);
		f = fields(new GZIPInputStream(new ByteArrayInputStream(out.toByteArray())));
		assertEquals("v1", f.get("mapVersionId"));
		// floorNr comes from the floor argument 2 of the SlLocation.
		assertEquals("2", f.get("floorNr"));
		assertEquals("4", f.get("steps"));

		List<WifiMeasurement> scan = new ArrayList<>();
		scan.add(new WifiMeasurement(11L, 12L, new BeaconKey("aabbccddee01"), "net", "[WPA]", 2412, -40));
		out = new ByteArrayOutputStream();
		new WifiBatch(new ArrayList<>(scan), at, info).writeTo(out);
		f = fields(new GZIPInputStream(new ByteArrayInputStream(out.toByteArray())));
		assertEquals("aabbccddee01", f.get("bssid"));
		assertEquals("-40", f.get("level"));
		// The position fields come from the location passed to WifiBatch.
		assertEquals("59.33", f.get("latitude"));
		assertEquals("2", f.get("floorNr"));
	}
}
