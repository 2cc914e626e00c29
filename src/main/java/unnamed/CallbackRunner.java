package unnamed;

import com.dorvofen.location.Geofence;
import com.dorvofen.location.GeofenceListener;

/**
 * Tells one listener that the position entered one geofence.
 */
public final class CallbackRunner implements Runnable
{
    private GeofenceListener listener;
    private Geofence geofence;

    /**
     * Creates a new runner for a given listener and geofence.
     * @param aListener The listener
     * @param aGeofence The geofence
     */
    public CallbackRunner(final GeofenceListener aListener, final Geofence aGeofence)
    {
        this.listener = aListener;
        this.geofence = aGeofence;
    }

    @Override
    public final void run()
    {
        this.listener.didEnterGeofence(this.geofence);
    }

}
