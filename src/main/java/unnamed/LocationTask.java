/*
 * Carries a listener and a geofence chosen at construction. Each run calls didExitGeofence once,
 * so running it twice reports the exit twice.
 */
package unnamed;

import com.dorvofen.location.Geofence;
import com.dorvofen.location.GeofenceListener;

/**
 * Tells one listener that the position left one geofence.
 */
public final class LocationTask implements Runnable {
	private GeofenceListener listener;

	private Geofence geofence;

	public LocationTask(GeofenceListener listener,
			Geofence geofence) {
			this.listener = listener;
			this.geofence = geofence;
		}

	@Override
	public void run() {
		listener.didExitGeofence(geofence);
		
	}
}
