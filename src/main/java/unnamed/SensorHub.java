package unnamed;

import android.content.Context;

/**
 * Builds and holds the scanners and the sensor tracker for one context.
 */
public final class SensorHub
{
    /** The scanner for Wi-Fi signals */
    public WifiScanner wifi;
    
    public LeScannerHolder bleScannerHolder;

    /** Sensor data tracker */
    public SensorTracker sensors;


    /** Whether the sensors are running */
    public boolean enabled = false;

    /** Position finding configuration values */
    public PositioningConfig config = PositioningConfig.getInstance();

    /**
     * Create a sensor hub with a given context
     * @param c A context object representing the system
     */
    public SensorHub(final Context c)
    {
        this.bleScannerHolder = new LeScannerHolder(c);
        sensors = new SensorTracker(c);
        wifi = new WifiScanner(c);
    }
}
