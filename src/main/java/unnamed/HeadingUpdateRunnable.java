package unnamed;

import com.dorvofen.location.NavigationListener;

/**
 * Queues one heading callback. Heading and accuracy are fixed at construction.
 */
public final class HeadingUpdateRunnable implements Runnable {
	private NavigationListener listener;
	private double heading;

	private int accuracy;

	public HeadingUpdateRunnable(NavigationListener listener, double heading, int accuracy) {
		this.listener = listener;
		this.heading = heading;
		this.accuracy = accuracy;
	}

	@Override
	public void run() {
		listener.didUpdateHeading(heading, accuracy);
	}

}
