/*
 * Loads a map for a NavigationManager as a Runnable: it fetches the latest map version, opens that
 * version's local file, parses it and hands the result to the owner. Success or an error runnable
 * matched to the exception type is posted to owner.mainHandler, and the stream is closed on every
 * path.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.ClientProtocolException;

import com.dorvofen.location.MapDownloadException;
import com.dorvofen.location.NavigationManager;
import com.dorvofen.location.SLCoordinate2D;

public final class MapDownloadTask implements Runnable {

	final NavigationManager owner;
	private String mapId;
	private String customerId;
	private SLCoordinate2D loginLocation;
	
	public MapDownloadTask(NavigationManager owner, String mapId, String customerId, SLCoordinate2D loginLocation) {
		this.owner = owner;
		this.mapId = mapId;
		this.customerId = customerId;
		// the loginLocation argument is kept
		this.loginLocation = loginLocation;
	}
	
	@Override
	public final void run() {
		OfflineMapLoader loader;
		InputStream is = null;
		try {
			loader = new OfflineMapLoader(NavigationManager.getContext(owner));
			// The value loadLatestMap returns is stored in owner.mapVersion and then selects the local
			// file to open.
			owner.mapVersion = loader.loadLatestMap(mapId, customerId, NavigationManager.getApiKey(NavigationManager.getContext(owner)));
			is = OfflineMapLoader.openLocalMap(mapId, owner.mapVersion, loader.context.getFilesDir());
			MapParser mapParser = BaseNavigationManager.parseMap(new MapStreamReader(is));
			// loadMap runs on this task's thread; only the completion notice goes through
			// mainHandler.
			owner.loadMap(mapParser, loginLocation);
			owner.mainHandler.post(new MapLoadSuccessTask(this));
		} catch (MapDownloadException e) {
			// Each error runnable carries this task and the exception, so the failure is reported
			// through mainHandler while the stack trace is also printed here.
			owner.mainHandler.post(new BeaconRunnable(this, e));
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			owner.mainHandler.post(new ClientErrorRunnable(this, e));
			e.printStackTrace();
		} catch (IOException e) {
			owner.mainHandler.post(new IoErrorRunnable(this, e));
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
