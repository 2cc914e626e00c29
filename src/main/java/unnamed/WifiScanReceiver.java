/*
 * Handles a Wi-Fi scan-results broadcast for a WifiScanner. It marks that results arrived, wraps
 * each access point in a WifiMeasurement2 with shared timestamps, forwards the list to the
 * registered callbacks when a scan was requested, and starts the next scan once enough time has
 * passed.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import java.util.ArrayList;
import java.util.List;

public final class WifiScanReceiver extends BroadcastReceiver {
	private WifiScanner scanner;

	private WifiScanReceiver(WifiScanner scanner) {
		this.scanner = scanner;
	}

	public WifiScanReceiver(WifiScanner scanner, byte unused) {
		this(scanner);
	}

	@Override
	public final void onReceive(Context c, Intent intent) {
		this.scanner.config.wifiReceived = true;
		List<ScanResult> scanResults = this.scanner.wifiManager
				.getScanResults();

		// Every result of one broadcast shares these timestamps, which are taken after
		// getScanResults returns.
		long timeInNanos = System.nanoTime();
		long timeInMillis = MathUtils.currentTimeGmtMillis();
		this.scanner.log.traceStart();

		ArrayList<WifiMeasurement2> scanResultList =
				new ArrayList<WifiMeasurement2>();
		
		for (ScanResult wifiAp : scanResults) {
			// The configured offset is added to level in the ScanResult objects themselves, before
			// they are wrapped.
			wifiAp.level += this.scanner.config.wifiLevelOffset;
			scanResultList.add(new WifiMeasurement2(timeInNanos,
					timeInMillis, wifiAp));
		}
		
		WifiInfo wifiInfo = this.scanner.wifiManager.getConnectionInfo();
		wifiInfo.toString();
		this.scanner.log.trace();
		
		if (this.scanner.scanRequested)
			ScanCallbackRegistry.notifyScanResults(scanResultList);

		// only trigger a new scan when the last one is at least 600 ms ago
		if ((timeInNanos - this.scanner.lastScanTime) > 6E08) {
			if (this.scanner.wifiManager.startScan()) {
				this.scanner.log.trace();

			} else {
				this.scanner.log.trace();
			}

		}
		// lastScanTime is updated on every broadcast, whether or not a scan started, so the 600 ms
		// gap counts from the previous broadcast; broadcasts at 0 s and 0.4 s start no scan at 0.4
		// s.
		this.scanner.lastScanTime = timeInNanos;
	}
}
