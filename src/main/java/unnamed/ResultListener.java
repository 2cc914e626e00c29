package unnamed;

/** Receives each window of Bluetooth LE measurements from ListenerRegistry. */
public interface ResultListener {
	void onBluetoothScan(java.util.List measurements);
}
