package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.ClientProtocolException;

import com.dorvofen.location.MapDownloadException;
import com.dorvofen.location.NavigationManager;
import com.dorvofen.location.SLCoordinate2D;

/**
 * Downloads, parses and loads a map. The outcome is reported by posting a runnable to the owner's
 * main handler.
 */
public final class MapDownloadTask implements Runnable {

	final NavigationManager owner;
	private String mapId;
	private String mapVersionId;
	private SLCoordinate2D callback;
	
	public MapDownloadTask(NavigationManager owner, String mapId, String mapVersionId, SLCoordinate2D callback) {
		this.owner = owner;
		this.mapId = mapId;
		this.mapVersionId = mapVersionId;
		// the callback argument is kept
		this.callback = callback;
	}
	
	@Override
	public final void run() {
		OfflineMapLoader loader;
		InputStream is = null;
		try {
			loader = new OfflineMapLoader(NavigationManager.getContext(owner));
			// The value loadLatestMap returns is stored in owner.floorNr and then selects the local
			// file to open.
			owner.floorNr = loader.loadLatestMap(mapId, mapVersionId, NavigationManager.getApiKey(NavigationManager.getContext(owner)));
			is = OfflineMapLoader.openLocalMap(mapId, owner.floorNr, loader.context.getFilesDir());
			MapParser mapParser = BaseNavigationManager.parseMap(new MapStreamReader(is));
			owner.loadMap(mapParser, callback);
			// Success is posted only after loadMap has returned.
			owner.mainHandler.post(new MapLoadSuccessTask(this));
		} catch (MapDownloadException e) {
			owner.mainHandler.post(new BeaconRunnable(this, e));
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			owner.mainHandler.post(new ClientErrorRunnable(this, e));
			e.printStackTrace();
		} catch (IOException e) {
			owner.mainHandler.post(new IoErrorRunnable(this, e));
			e.printStackTrace();
		} finally {
			// The stream is closed on every path. A failure to close is only logged.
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
