/*
 * Delivers one didUpdateMotionType callback, passing the int stored as level at construction, to a
 * fixed listener when run.
 */
package unnamed;

import com.dorvofen.location.NavigationListener;

public final class MotionTypeRunnable implements Runnable {
	private NavigationListener listener;

	private int level;

	public MotionTypeRunnable(NavigationListener listener, int level) {
		this.listener = listener;
		this.level = level;
	}

	@Override
	public void run() {
		listener.didUpdateMotionType(level);
	}

}
