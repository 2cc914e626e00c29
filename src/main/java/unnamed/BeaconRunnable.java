/*
 * Reports a LocationException from a map download as a loading error, passing only its message to
 * dispatchLoadingError for the task's owner.
 */
package unnamed;

import com.dorvofen.location.LocationException;
import com.dorvofen.location.NavigationManager;

final class BeaconRunnable implements Runnable {
	private MapDownloadTask task;
	private LocationException error;

	BeaconRunnable(MapDownloadTask task, LocationException error) {
		this.task = task;
		this.error = error;
	}

	@Override
	public void run() {
		NavigationManager.dispatchLoadingError(task.owner, error.getMessage());
	}
}
