/*
 * A TimerTask that, when its timer fires, posts a TimedUpdateRunnable to the manager's
 * mainHandler. The stored location update is then dispatched through that handler instead of on
 * the timer's thread.
 */
package unnamed;

import com.dorvofen.location.NavigationManager;
import com.dorvofen.location.SlDeviceState;
import com.dorvofen.location.SlLocation;

import java.util.TimerTask;

public final class TimedUpdateTask extends TimerTask {
	/**
	 * Package-private and final so TimedUpdateRunnable can read them after construction.
	 */
	final NavigationManager manager;
	final SlLocation location;
	final double timestamp;
	final SlDeviceState deviceState;

	public TimedUpdateTask(NavigationManager manager, SlLocation location,
			double timestamp, SlDeviceState deviceState) {
		this.manager = manager;
		this.location = location;
		this.timestamp = timestamp;
		this.deviceState = deviceState;
	}

	@Override
	public void run() {
		manager.mainHandler.post(new TimedUpdateRunnable(this));
	}

}
