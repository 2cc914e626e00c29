package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import java.util.ArrayList;
import java.util.List;

public final class WifiScanReceiver extends BroadcastReceiver {
	private WifiScanner wifiManagerHolder;

	private WifiScanReceiver(WifiScanner wifiManager) {
		this.wifiManagerHolder = wifiManager;
	}

	public WifiScanReceiver(WifiScanner wifiManager, byte unused) {
		this(wifiManager);
	}

	@Override
	public final void onReceive(Context c, Intent intent) {
		this.wifiManagerHolder.config.wifiReceived = true;
		List<ScanResult> scanResults = this.wifiManagerHolder.wifiManager
				.getScanResults();

		long timeInNanos = System.nanoTime();
		long timeInMillis = MathUtils.currentTimeGmtMillis();
		this.wifiManagerHolder.log.traceStart();

		ArrayList<WifiMeasurement2> scanResultList =
				new ArrayList<WifiMeasurement2>();
		
		for (ScanResult wifiAp : scanResults) {
			// Each result's level is shifted by the configured offset before it is wrapped, so
			// consumers see the adjusted values.
			wifiAp.level += this.wifiManagerHolder.config.wifiLevelOffset;
			scanResultList.add(new WifiMeasurement2(timeInNanos,
					timeInMillis, wifiAp));
		}
		
		WifiInfo wifiInfo = this.wifiManagerHolder.wifiManager.getConnectionInfo();
		wifiInfo.toString();
		this.wifiManagerHolder.log.trace();
		
		// Results are forwarded only while a scan is requested.
		if (this.wifiManagerHolder.scanRequested)
			ScanCallbackRegistry.notifyScanResults(scanResultList);

		// only trigger a new scan when the last one is at least 600 ms ago
		if ((timeInNanos - this.wifiManagerHolder.lastScanTime) > 6E08) {
			if (this.wifiManagerHolder.wifiManager.startScan()) {
				this.wifiManagerHolder.log.trace();

			} else {
				this.wifiManagerHolder.log.trace();
			}

		}
		// This is updated on every broadcast, whether or not a scan was started. The 0.6 s (6E08
		// ns) gap above therefore counts from the previous result.
		this.wifiManagerHolder.lastScanTime = timeInNanos;
	}
}
