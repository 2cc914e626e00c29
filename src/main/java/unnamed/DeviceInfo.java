/*
 * Holds identity, map and device details for an upload session and serializes them as one JSON
 * object. The constructor stamps sentTime and keeps startTime as passed. refreshSentTime restamps
 * sentTime before a later send, and writeTo writes whatever values are current.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import com.dorvofen.location.JsonStreamFactory;
import com.dorvofen.location.JsonStreamWriter;
import com.dorvofen.location.StreamEncoding;

public final class DeviceInfo {

	String userId;
	String customerId;
	String mapId;
	Integer mapVersion;
	String mapVersionId;
	String sdkVersion;
	Long sentTime;
	private String phoneManufacturer;
	private String phoneModel;
	private String phoneProduct;
	private String phoneFingerprint;
	private Long startTime;

	public DeviceInfo(String userId, String customerId, String mapId,
			Integer mapVersion, String mapVersionId, Version sdkVersion,
			String phoneManufacturer, String phoneModel, String phoneProduct,
			String phoneFingerprint, Long startTime) {
		this.userId = userId;
		this.customerId = customerId;
		this.mapId = mapId;
		this.mapVersion = mapVersion;
		this.mapVersionId = mapVersionId;
		// sdkVersion must be non-null, because toString is called on it here.
		this.sdkVersion = sdkVersion.toString();
		// sentTime is stamped here and changes only through refreshSentTime.
		this.sentTime = MathUtils.currentTimeGmtMillis();
		this.phoneManufacturer = phoneManufacturer;
		this.phoneModel = phoneModel;
		this.phoneProduct = phoneProduct;
		this.phoneFingerprint = phoneFingerprint;
		this.startTime = startTime;
	}

	public final void refreshSentTime() {
		this.sentTime = MathUtils.currentTimeGmtMillis();
	}
	
	/**
	 * Writes the fields in a fixed order with a raw newline between each pair, so the object spans
	 * one field per line. sentTime, startTime and mapVersion are unboxed, so a null in any of them
	 * throws NullPointerException before the object is finished.
	 */
	public final void writeTo(OutputStream os) throws IOException {
		JsonStreamWriter writer = new JsonStreamFactory().createWriter(os, StreamEncoding.UTF8);
		writer.beginObject();
		writer.writeField("sentTime", sentTime.longValue());
		writer.writeRaw("\n");
		writer.writeField("startTime", startTime.longValue());
		writer.writeRaw("\n");
		writer.writeField("userId", userId);
		writer.writeRaw("\n");
		writer.writeField("custId", customerId);
		writer.writeRaw("\n");
		writer.writeField("mapId", mapId);
		writer.writeRaw("\n");
		writer.writeField("mapVersion", mapVersion.intValue());
		writer.writeRaw("\n");
		writer.writeField("mapVersionId", mapVersionId);
		writer.writeRaw("\n");
		writer.writeField("sdkVersion", sdkVersion);
		writer.writeRaw("\n");
		writer.writeField("phoneManufacturer", phoneManufacturer);
		writer.writeRaw("\n");
		writer.writeField("phoneModel", phoneModel);
		writer.writeRaw("\n");
		writer.writeField("phoneProduct", phoneProduct);
		writer.writeRaw("\n");
		writer.writeField("phoneFingerprint", phoneFingerprint);
		writer.endObject(); // end object
		writer.close();
	}

	/**
	 * Text form for logging. Unlike writeTo, it does not unbox, so null fields print as null.
	 */
	@Override
	public String toString() {
		return "DeviceInfo [userId=" + userId + ", customerId=" + customerId
				+ ", mapId=" + mapId + ", mapVersion=" + mapVersion
				+ ", mapVersionId=" + mapVersionId + ", sdkVersion="
				+ sdkVersion + ", sentTime=" + sentTime
				+ ", phoneManufacturer=" + phoneManufacturer + ", phoneModel="
				+ phoneModel + ", phoneProduct=" + phoneProduct
				+ ", phoneFingerprint=" + phoneFingerprint + ", startTime="
				+ startTime + "]";
	}
	
	
	
}
