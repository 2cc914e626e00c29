/*
 * Runs the location dispatch for a TimedUpdateTask, handing its manager, location, timestamp and
 * device state to NavigationManager.dispatchLocationFor.
 */
package unnamed;

import com.dorvofen.location.NavigationManager;

final class TimedUpdateRunnable implements Runnable {
	private TimedUpdateTask task;

	TimedUpdateRunnable(TimedUpdateTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		NavigationManager.dispatchLocationFor(task.manager, task.location,
				task.timestamp, task.deviceState);
	}

}
