package unnamed;

import com.dorvofen.location.AsyncTaskStateListener;
import com.dorvofen.location.TimerTaskFactory;

/**
 * Keeps the timer task factory and the state listener passed in at construction.
 */
public final class LocationTask implements Runnable {
	private TimerTaskFactory manager;

	private AsyncTaskStateListener listener;

	public LocationTask(TimerTaskFactory timerTaskFactory,
			AsyncTaskStateListener asyncTaskStateListener) {
			this.manager = timerTaskFactory;
			this.listener = asyncTaskStateListener;
		}

	@Override
	public void run() {
		TimerTaskFactory timerTaskFactory = manager;
		AsyncTaskStateListener stateListener = listener;
		
	}
}
