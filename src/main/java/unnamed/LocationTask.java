package unnamed;

import com.dorvofen.location.Geofence;
import com.dorvofen.location.GeofenceListener;

/**
 * Tells one listener that the position left one geofence.
 */
public final class LocationTask implements Runnable {
	private GeofenceListener manager;

	private Geofence listener;

	public LocationTask(GeofenceListener timerTaskFactory,
			Geofence asyncTaskStateListener) {
			this.manager = timerTaskFactory;
			this.listener = asyncTaskStateListener;
		}

	@Override
	public void run() {
		manager.didExitGeofence(listener);
		
	}
}
