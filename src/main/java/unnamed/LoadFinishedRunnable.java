/*
 * Delivers one didFinishLoadingManager callback to a listener fixed at construction when run.
 */
package unnamed;

import com.dorvofen.location.NavigationListener;

public final class LoadFinishedRunnable implements Runnable {
	private NavigationListener listener;

	public LoadFinishedRunnable(NavigationListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.didFinishLoadingManager();
	}

}
