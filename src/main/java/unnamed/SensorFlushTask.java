/*
 * Flushes the scanner's collected beacons and devices to the registered listeners as one list,
 * then starts new collections.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class SensorFlushTask implements Runnable {
    private BleScanner target;

    SensorFlushTask(final BleScanner scanner) {
        this.target = scanner;
    }

    @Override
    public final void run() {
        final BleScanner scanner = target;
        scanner.lastScanTime = java.lang.System.nanoTime();
        // Locking on the scanner keeps the copy and the replacement of both maps together.
        synchronized (scanner) {
            List results = new ArrayList<>(scanner.beacons.values());
            results.addAll(scanner.devices.values());
            ListenerRegistry.notifyListeners(results);
            EventLog.logBeaconScan();
            EventLog.logDeviceScan();
            scanner.beacons = new HashMap<>();
            scanner.devices = new HashMap<>();
        }
    }
}
