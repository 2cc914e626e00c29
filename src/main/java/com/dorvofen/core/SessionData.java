package com.dorvofen.core;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Data of the device that the modules send to their servers.
 */
public final class SessionData {

    private final Context mContext;

    SessionData(Context context) {
        mContext = context;
    }

    /** The density bucket of the screen: "ldpi", "mdpi", "hdpi", "xhdpi", "xxhdpi" or "xxxhdpi". */
    public String getScreenDensity() {
        final int dpi = mContext.getResources().getDisplayMetrics().densityDpi;
        if (dpi <= DisplayMetrics.DENSITY_LOW) {
            return "ldpi";
        } else if (dpi <= DisplayMetrics.DENSITY_MEDIUM) {
            return "mdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_HIGH) {
            return "hdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_XHIGH) {
            return "xhdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_XXHIGH) {
            return "xxhdpi";
        }
        return "xxxhdpi";
    }

    public String getDeviceMacAddress() {
        final WifiInfo info = getWifiInfo();
        return info == null ? null : info.getMacAddress();
    }

    /** The BSSID of the Wi-Fi access point the device is connected to, or null. */
    public String getDeviceBSSId() {
        final WifiInfo info = getWifiInfo();
        return info == null ? null : info.getBSSID();
    }

    public String getDeviceId() {
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The device's address, IPv4 or IPv6 as asked: the first of a network interface, the loopback
     * address only when there is no other; null when there is none.
     */
    public String getDeviceIp(boolean useIPv4) {
        String found = null;
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if ((address instanceof Inet4Address) == useIPv4 && (found == null || !address.isLoopbackAddress())) {
                        final String host = address.getHostAddress();
                        final int zone = host.indexOf('%');
                        found = zone < 0 ? host : host.substring(0, zone);
                        if (!address.isLoopbackAddress()) {
                            return found;
                        }
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            PwLog.w("SessionData", "no network interface: " + e);
        }
        return found;
    }

    public String getAndroidOS() {
        return "Android " + Build.VERSION.RELEASE;
    }

    private WifiInfo getWifiInfo() {
        final WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        return wifiManager == null ? null : wifiManager.getConnectionInfo();
    }
}
