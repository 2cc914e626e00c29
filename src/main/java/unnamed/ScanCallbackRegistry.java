/*
 * Keeps one static, process-wide list of scan callbacks and hands each Wi-Fi result list to them
 * in registration order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ScanCallbackRegistry {
    private static List<BluetoothScanCallback> listeners = new ArrayList<BluetoothScanCallback>();

    /**
     * A callback added twice is called twice per scan, and one removeCallback takes out only one
     * occurrence.
     */
    public static void addCallback(BluetoothScanCallback c) {
        listeners.add(c);
    }

    public static void notifyScanResults(ArrayList<WifiMeasurement2> measurements) {
        // Adding or removing callbacks from inside onWifiScanResults breaks this iteration with
        // ConcurrentModificationException.
        for (BluetoothScanCallback l : listeners) {
            l.onWifiScanResults(measurements);
        }
    }

    public static void removeCallback(BluetoothScanCallback c) {
        listeners.remove(c);
    }

}
