package unnamed;

import com.dorvofen.location.NavigationListener;

/**
 * Queues one heading callback. Heading and level are fixed at construction.
 */
public final class HeadingUpdateRunnable implements Runnable {
	private NavigationListener listener;
	private double heading;

	private int level;

	public HeadingUpdateRunnable(NavigationListener listener, double heading, int level) {
		this.listener = listener;
		this.heading = heading;
		this.level = level;
	}

	@Override
	public void run() {
		listener.didUpdateHeading(heading, level);
	}

}
