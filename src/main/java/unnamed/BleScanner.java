package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;

import java.util.Map;
import java.util.Timer;

/**
 * Shared by scan-result threads and the timer, which both synchronize on this instance before
 * touching its state.
 */
public final class BleScanner {

	public Map beacons;

	public Map devices;
	
	public Timer scanTimer;

	public boolean scanning;

	long lastScanTime;
	
	EventLog log;

	public PositioningConfig settings;

	public boolean scanEnabled;

	BluetoothAdapter.LeScanCallback scanCallback;

	/**
	 * The Bluetooth adapter, obtained from the BluetoothManager in the constructor.
	 */
	BluetoothAdapter bluetoothAdapter;

	/**
	 * Handler for posting work to the thread that created this scanner.
	 */
	final Handler handler;

	public BleScanner(Context appContext) {
		this.scanning = false;
		this.lastScanTime = 0L;
		this.log = EventLog.getInstance();
		this.settings = PositioningConfig.getInstance();
		this.scanEnabled = false;
		this.scanCallback = null;
		// A Handler created this way binds to the calling thread's Looper, so the constructor must
		// run on a thread that has one.
		this.handler = new Handler();
		this.bluetoothAdapter = ((BluetoothManager) appContext
				.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		this.scanCallback = new BleScanCallback(this);
		return;
	}

	/**
	 * Stops the scan and drops the results gathered so far.
	 */
	public final void reset() {
		this.beacons.clear();
		this.devices.clear();
		stopScan();
	}

	public final void stopScan() {
		// stopLeScan is called only while the adapter is enabled, but scanning is cleared either
		// way.
		if (this.bluetoothAdapter.isEnabled()) {
			this.bluetoothAdapter.stopLeScan(this.scanCallback);
		}
		this.scanning = false;
	}

}
