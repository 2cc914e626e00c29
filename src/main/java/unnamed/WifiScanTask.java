package unnamed;

import java.util.TimerTask;

/**
 * Run every 2 s while navigating: asks for a new Wi-Fi scan unless a result came in during the last
 * 0.6 s (WifiScanReceiver asks for the next scan itself when results arrive).
 */
public final class WifiScanTask extends TimerTask {
	private final WifiScanner scanner;

	public WifiScanTask(WifiScanner scanner) {
		this.scanner = scanner;
	}

	@Override
	public void run() {
		if (scanner.scanRequested && System.nanoTime() - scanner.lastScanTime > 6E08) {
			scanner.wifiManager.startScan();
			EventLog.logScanRequest();
		}
	}
}
