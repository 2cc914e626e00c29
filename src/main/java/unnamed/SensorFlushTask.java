package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Flushes the beacon and device results gathered since the last flush to listeners as one list,
 * then starts new maps for the next window.
 */
final class SensorFlushTask implements Runnable {
    private BleScanner target;

    SensorFlushTask(final BleScanner scanner) {
        this.target = scanner;
    }

    @Override
    public final void run() {
        final BleScanner scanner = target;
        // The time is stamped before the lock is taken, so it records when the flush began rather
        // than when the lock became free.
        scanner.lastScanTime = java.lang.System.nanoTime();
        synchronized (scanner) {
            List results = new ArrayList<>(scanner.beacons.values());
            results.addAll(scanner.devices.values());
            ListenerRegistry.notifyListeners(results);
            EventLog log = scanner.log;
            long scanStart = scanner.lastScanTime;
            Map reported = scanner.beacons;
            EventLog.logBeaconScan();
            log = scanner.log;
            scanStart = scanner.lastScanTime;
            Map devices = scanner.devices;
            EventLog.logDeviceScan();
            // The maps are replaced rather than cleared, so code still holding the old map
            // references keeps their contents.
            scanner.beacons = new HashMap<>();
            scanner.devices = new HashMap<>();
        }
    }
}
