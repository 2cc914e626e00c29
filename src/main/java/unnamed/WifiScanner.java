package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.wifi.WifiManager;

import java.util.List;
import java.util.Timer;

/**
 * Wraps the Wi-Fi service for one context and keeps the scan flags, timer and last results.
 */
public final class WifiScanner {
    /** Interface to Android's WiFi service */
    public WifiManager wifiManager;

    /** Intent receiver for scan results */
    public BroadcastReceiver scanReceiver;

    /** Scan timer used for periodic scans */
    public Timer scanTimer;

    /** The last list of scan results */
    public List scanResults;

    /** The configured networks disabled while scanning with extendedScanning, enabled again on stop */
    public List configuredNetworks;

    public EventLog log = EventLog.getInstance();

    /** Time of the last scan */
    long lastScanTime = 0;

    /** Position finding configuration values */
    public PositioningConfig config = PositioningConfig.getInstance();

    /**
     * Creates a WiFi scanner wrapper for the given context.
     *
     * @param ctx A context to get the WiFi service provider
     */
    public WifiScanner(final Context ctx) {
        // getSystemService can return null where the service is unavailable, so wifiManager may be
        // null.
        this.wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        this.context = ctx;
    }
    
    public boolean scanning = false;
    public boolean scanRequested = false;

    /** A context to interactive with the Android APIs */
    public Context context;

    /**
     * Whether the given context has access to an enabled Wi-Fi radio
     *
     *@return true iff Wi-Fi is enabled
     */
    public static boolean isWifiEnabled(Context c) {
        // A missing Wi-Fi service counts as disabled instead of throwing.
        final WifiManager wm = ((WifiManager) c.getSystemService(Context.WIFI_SERVICE));
        return (wm != null) ? wm.isWifiEnabled() : false;
    }
}
