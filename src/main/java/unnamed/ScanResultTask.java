/*
 * Files one scan result in the callback's BleScanner while holding the scanner's monitor, the same
 * lock ScanTimerTask takes. A reading that IBeaconMeasurement.fromBluetoothMeasurement accepts
 * replaces any earlier one for its beacon id. Otherwise, a named device replaces its entry in
 * devices, and unnamed results are dropped.
 */
package unnamed;

final class ScanResultTask implements Runnable {

	private BleScanCallback callback;

	private BluetoothMeasurement scanResult;

	ScanResultTask(BleScanCallback callback_, BluetoothMeasurement result_) {
		this.callback = callback_;
		this.scanResult = result_;
		return;
	}

	@Override
	public void run() {
		final BleScanner scanner = this.callback.scanner;

		final BluetoothMeasurement result = this.scanResult;

		synchronized (scanner) {
			scanner.log.flush();

			final IBeaconMeasurement m = IBeaconMeasurement.fromBluetoothMeasurement(result);
			if (m != null) {
				scanner.beacons.containsKey(m.beaconId);
				scanner.beacons.put(m.beaconId, m);
			} else if (result.name != null) {
				final GenericBluetoothMeasurement device = new GenericBluetoothMeasurement(
						result);
				scanner.devices.containsKey(device.id.key);
				scanner.devices.put(device.id.key, device);
			}
		}
		return;
	}
}
