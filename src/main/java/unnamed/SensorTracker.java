package unnamed;

import android.content.Context;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Holds the sensor service, the context and the last display rotation that SensorTrackerListener
 * reads and updates.
 */
public final class SensorTracker
{
    /** Sensor manager service */
    public SensorManager sensorManager;

    /** Rotation from last time */
    int lastRotation = -1;

    /** Sensor listener */
    public final SensorEventListener listener = new SensorTrackerListener(this);

    /** A context to interface with the Android APIs */
    Context context;
    
    /** Whether the sensors are running */
    public boolean enabled = false;
    
    /** Position finding configuration values */
    public PositioningConfig config = PositioningConfig.getInstance();

    EventLog log = EventLog.getInstance();

    /**
     * Creates a sensor tracker
     *
     * @param android Android interface
     */
    public SensorTracker(final Context android)
    {
        this.sensorManager = (SensorManager) android.getSystemService(Context.SENSOR_SERVICE);
        this.context = android;
    }
}
