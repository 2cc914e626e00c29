/*
 * Delivers one errorWhileLoadingManager callback, with a message fixed at construction, to a
 * single listener when run.
 */
package unnamed;

import com.dorvofen.location.NavigationListener;

public final class LoadErrorRunnable implements Runnable {
	private NavigationListener listener;

	private String message;

	public LoadErrorRunnable(NavigationListener listener, String message) {
		this.listener = listener;
		this.message = message;
	}

	@Override
	public void run() {
		listener.errorWhileLoadingManager(message);
	}

}
