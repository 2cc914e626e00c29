/*
 * Timer tick that, under the scanner's lock, stops a running scan and posts a SensorFlushTask to
 * the scanner's handler. It then sets scanning and restarts the LE scan if the adapter is enabled.
 */
package unnamed;

import java.util.TimerTask;

public final class ScanTimerTask extends TimerTask {
    
    private BleScanner scanner;
    
    public ScanTimerTask(BleScanner scannerHandle) {
        this.scanner = scannerHandle;
    }
    
    @Override
    public void run() {
        BleScanner scanner = this.scanner;
        synchronized(scanner) {
            if(scanner.scanning) {
                scanner.stopScan();
                scanner.handler.post(new SensorFlushTask(scanner));
            }
            scanner.scanning = true;
            if (scanner.bluetoothAdapter.isEnabled())
                scanner.bluetoothAdapter.startLeScan(scanner.scanCallback);
        }
    }
}
