/*
 * Reports whether GPS, the Wi-Fi radio, a Wi-Fi connection and Bluetooth are on; each check
 * returns false instead of failing when the system service or adapter is absent.
 */
package com.dorvofen.location;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/** Tells the location providers which radios are on. */
public class PwLocationProviderConnectivityDetector {

	public boolean isGpsEnabled(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public boolean isWifiOn(Context context) {
		WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return manager != null && manager.isWifiEnabled();
	}

	public boolean isWifiConnectedOrConnecting(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Unlike isWifiOn, this checks the Wi-Fi network link: the radio can be on with no
		// network, and that gives false here.
		NetworkInfo info = manager == null ? null : manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnectedOrConnecting();
	}

	public boolean isBluetoothEnabled() {
		// The default adapter is null on a device without Bluetooth.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null && adapter.isEnabled();
	}
}
