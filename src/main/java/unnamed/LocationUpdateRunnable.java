/*
 * Delivers one location update to a listener. The location, timestamp and device state references
 * are captured at construction and passed unchanged to didUpdateLocation when run.
 */
package unnamed;

import com.dorvofen.location.NavigationListener;
import com.dorvofen.location.SlDeviceState;
import com.dorvofen.location.SlLocation;

public final class LocationUpdateRunnable implements Runnable {
	private NavigationListener listener;
	private SlLocation location;
	private double timestamp;
	private SlDeviceState deviceState;

	public LocationUpdateRunnable(NavigationListener listener, SlLocation location,
			double timestamp, SlDeviceState deviceState) {
		this.listener = listener;
		this.location = location;
		this.timestamp = timestamp;
		this.deviceState = deviceState;
	}

	@Override
	public void run() {
		listener.didUpdateLocation(location, timestamp, deviceState);
	}

}
