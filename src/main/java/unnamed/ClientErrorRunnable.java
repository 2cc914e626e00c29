/*
 * Forwards the message of an HTTP ClientProtocolException from a map download to
 * NavigationManager.dispatchLoadingError for the task's owner when run.
 */
package unnamed;

import com.dorvofen.location.NavigationManager;
import org.apache.http.client.ClientProtocolException;

final class ClientErrorRunnable implements Runnable {
	private MapDownloadTask task;
	private ClientProtocolException error;

	ClientErrorRunnable(MapDownloadTask task, ClientProtocolException error) {
		this.task = task;
		this.error = error;
	}

	@Override
	public void run() {
		NavigationManager.dispatchLoadingError(task.owner, error.getMessage());
	}
}
