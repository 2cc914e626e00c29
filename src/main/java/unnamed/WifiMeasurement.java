/*
 * Holds one Wi-Fi scan result and exposes it as a Measurement. The band is derived once from the
 * frequency at construction, and getBeaconId returns the stored key.
 */
package unnamed;

public class WifiMeasurement implements Measurement
{
	public long timeInNanos;
	public long timeInMillis;
	public BeaconKey bssid;
	public String ssid;
	public String capabilities;
	public int frequency;
	public int rssi;
	private long timestamp;
	private FrequencyBand band;

	public WifiMeasurement(long timeInNanos, long timeInMillis, BeaconKey bssid, String ssid, String capabilities, int frequency, int rssi)
	{
		this.timeInNanos = timeInNanos;
		this.timeInMillis = timeInMillis;
		// The key is copied, so a null bssid throws here, and changes to the caller's key
		// afterwards do not reach this record.
		this.bssid = new BeaconKey(bssid);
		this.ssid = ssid;
		this.capabilities = capabilities;
		this.frequency = frequency;
		this.rssi = rssi;
		// timestamp stays -1 and appears only in toString.
		timestamp = -1L;
		// 2412 gives WIFI_2_4GHz, 5180 gives WIFI_5GHz, and anything outside both ranges gives
		// UNKNOWN.
		band = FrequencyBand.fromFrequency(frequency);
	}

	@Override
	public final Double getRssi()
	{
		return Double.valueOf(rssi);
	}

	@Override
	public final Long getTimeInNanos()
	{
		return Long.valueOf(timeInNanos);
	}

	@Override
	public final BeaconKey getBeaconId()
	{
		return bssid;
	}

	@Override
	public final FrequencyBand getBand()
	{
		return band;
	}

	@Override
	public String toString()
	{
		// Each field is followed by ", ", including the last one.
		String s = "WifiMeasurement: ";
		s = (new StringBuilder(String.valueOf(s))).append("timeInNanos=").append(timeInNanos).append(", ").toString();
		s = (new StringBuilder(String.valueOf(s))).append("timeInMillis=").append(timeInMillis).append(", ").toString();
		s = (new StringBuilder(String.valueOf(s))).append("level=").append(rssi).append(", ").toString();
		s = (new StringBuilder(String.valueOf(s))).append("frequency=").append(frequency).append(", ").toString();
		s = (new StringBuilder(String.valueOf(s))).append("BSSID=").append(bssid).append(", ").toString();
		s = (new StringBuilder(String.valueOf(s))).append("SSID=").append(ssid).append(", ").toString();
		s = (new StringBuilder(String.valueOf(s))).append("capabilities=").append(capabilities).append(", ").toString();
		s = (new StringBuilder(String.valueOf(s))).append("timestamp=").append(timestamp).append(", ").toString();
		return s;
	}

}
