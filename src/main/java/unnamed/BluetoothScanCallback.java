package unnamed;

import java.util.ArrayList;

/** Receives each Wi-Fi scan from ScanCallbackRegistry (the name is historical). */
public interface BluetoothScanCallback {
	void onWifiScanResults(ArrayList measurements);
}
