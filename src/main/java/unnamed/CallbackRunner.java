package unnamed;

import com.dorvofen.location.Geofence;
import com.dorvofen.location.GeofenceListener;

/**
 * Tells one listener that the position entered one geofence.
 */
public final class CallbackRunner implements Runnable
{
    private GeofenceListener source;
    private Geofence sink;

    /**
     * Creates a new runner for a given source and sink.
     * @param aSource The source
     * @param aSink   The sink
     */
    public CallbackRunner(final GeofenceListener aSource, final Geofence aSink)
    {
        this.source = aSource;
        this.sink = aSink;
    }

    @Override
    public final void run()
    {
        this.source.didEnterGeofence(this.sink);
    }

}
