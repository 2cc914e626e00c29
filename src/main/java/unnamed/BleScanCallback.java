/*
 * Turns each Bluetooth LE scan hit into a BluetoothMeasurement stamped with System.nanoTime and a
 * GMT wall-clock time from MathUtils. It then starts a new thread running ScanResultTask, which
 * files the measurement in the owning BleScanner.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

final class BleScanCallback implements BluetoothAdapter.LeScanCallback {

	final BleScanner scanner;

	BleScanCallback(BleScanner scanner) {
		this.scanner = scanner;
		return;
	}

	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		long eventTime = System.nanoTime();
		
		// Gets the current gmt time
        long currentTime = MathUtils.currentTimeGmtMillis();
        
		BluetoothMeasurement m = new BluetoothMeasurement(eventTime,
				currentTime, device.getName(), device.getAddress(), rssi,
				device.getType(), scanRecord);

		(new Thread(new ScanResultTask(this, m))).start();
	}
}
