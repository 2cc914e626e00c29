/*
 * Packs one or many NavSamples with user, map, customer and SDK identifiers. It writes them as a
 * gzip-compressed JSON object whose navStateArray holds one object per sample. sentTime is fixed
 * when the upload is built.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import com.dorvofen.location.JsonStreamFactory;
import com.dorvofen.location.JsonStreamWriter;
import com.dorvofen.location.StreamEncoding;

public final class SampleUpload {

	private ArrayList samples;
	long sentTime;
	private String userId;
	private String mapId;
	private String mapVersionId;
	private String customerId;
	private String sdkVersion;

	public SampleUpload(NavSample sample, String userId, String mapId,
			String customerId, String mapVersionId, Version sdkVersion) {
		this.samples = new ArrayList();
		// The single-sample form wraps the sample in a new list. The list form keeps the caller's
		// list, so later changes to that list show up in writeTo and toString.
		samples.add(sample);
		this.sentTime = MathUtils.currentTimeGmtMillis();
		this.userId = userId;
		this.mapId = mapId;
		this.mapVersionId = mapVersionId;
		this.customerId = customerId; 
		this.sdkVersion = sdkVersion.toString();
	}

	public SampleUpload(ArrayList samples, String userId, String mapId,
			String customerId, String mapVersionId, Version sdkVersion) {
		this.samples = samples;
		this.sentTime = MathUtils.currentTimeGmtMillis();
		this.userId = userId;
		this.mapId = mapId;
		this.mapVersionId = mapVersionId;
		this.customerId = customerId; 
		this.sdkVersion = sdkVersion.toString();
	}
	
	public final void writeTo(OutputStream os) throws IOException {
		GZIPOutputStream zipos = new GZIPOutputStream(os);
		// The JSON text passes through the GZIPOutputStream, so the bytes reaching os are
		// compressed. The writer is closed in finally even when writing fails part way.
		JsonStreamWriter writer = new JsonStreamFactory().createWriter(zipos, StreamEncoding.UTF8);
		try {
			writer.beginObject();
			// Key names differ from DeviceInfo: the user goes under uid here, while the customer
			// is custId in both.
			writer.writeField("sentTime", sentTime);
			writer.writeField("uid", userId);
			writer.writeField("mapId", mapId);
			writer.writeField("mapVersionId", mapVersionId);
			writer.writeField("custId", customerId);
			writer.writeField("sdkVersion", sdkVersion);
			writer.beginArray("navStateArray"); // begin array
			int size = samples.size();
			for (int i = 0; i < size; i++) {
				NavSample sample = (NavSample)samples.get(i);
				writer.beginObject();
				// Each sample becomes one object with its seven fields; an empty list writes an
				// empty navStateArray.
				writer.writeField("dataTime", sample.dataTime);
				writer.writeField("latitude", sample.latitude);
				writer.writeField("longitude", sample.longitude);
				writer.writeField("floorNr", sample.floorNr);
				writer.writeField("uncertaintyRadius", sample.uncertaintyRadius);
				writer.writeField("heading", sample.heading);
				writer.writeField("steps", sample.steps);
				writer.endObject(); // end object
			}
			writer.endArray(); // end array
			writer.endObject();
		} finally {
			writer.close();
		}
	}
	
	public final String toString() {
		String message = new String("sentTime: " + sentTime + ", uid: " + userId + ", mapId: " + mapId + ", custId: " + customerId + "\n");
		for (int i = 0; i < samples.size(); i++) {
			message += ((NavSample)samples.get(i)).toString() + "\n";
		}
		return message;
	}
	

}
