/*
 * Wraps one errorBleNotEnabled call on a listener fixed at construction as a Runnable to be run
 * later.
 */
package unnamed;

import com.dorvofen.location.NavigationListener;

public final class BleDisabledRunnable implements Runnable {
	private NavigationListener listener;

	public BleDisabledRunnable(NavigationListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.errorBleNotEnabled();
	}

}
