/*
 * Delivers one errorWifiNotEnabled callback to a listener fixed at construction when run.
 */
package unnamed;

import com.dorvofen.location.NavigationListener;

public final class WifiDisabledRunnable implements Runnable {
	private NavigationListener listener;

	public WifiDisabledRunnable(NavigationListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.errorWifiNotEnabled();
	}

}
