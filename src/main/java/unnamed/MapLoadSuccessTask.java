/*
 * Posted after a successful map load, it calls NavigationManager.finishLoading on the task's
 * owner.
 */
package unnamed;

import com.dorvofen.location.NavigationManager;

final class MapLoadSuccessTask implements Runnable {
	private MapDownloadTask task;
	
	MapLoadSuccessTask(MapDownloadTask task) {
		this.task = task;
	}
	@Override
	public final void run() {
		NavigationManager.finishLoading(task.owner);
	}
}
