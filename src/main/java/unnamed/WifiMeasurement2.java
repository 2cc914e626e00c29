package unnamed;

import android.net.wifi.ScanResult;

/**
 * A WifiMeasurement from a platform scan result. The key is the BSSID in lower case without colons,
 * the form of the map's "b" keys.
 */
public final class WifiMeasurement2 extends WifiMeasurement {
	public WifiMeasurement2(long timeInNanos, long timeInMillis, ScanResult result) {
		super(timeInNanos, timeInMillis, new BeaconKey(MathUtils.removeColons(result.BSSID).toLowerCase(java.util.Locale.US)),
				result.SSID, result.capabilities, result.frequency, result.level);
	}
}
