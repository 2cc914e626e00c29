/*
 * Reports an IOException from a map download as a loading error for the task's owner; only the
 * exception message is passed on.
 */
package unnamed;

import com.dorvofen.location.NavigationManager;

import java.io.IOException;

final class IoErrorRunnable implements Runnable {
	private MapDownloadTask task;
	private IOException error;

	IoErrorRunnable(MapDownloadTask task, IOException error) {
		this.task = task;
		this.error = error;
	}

	@Override
	public void run() {
		NavigationManager.dispatchLoadingError(task.owner, error.getMessage());
	}
}
