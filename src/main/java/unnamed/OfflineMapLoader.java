package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.dorvofen.location.LocationException;

/*
 * Provides functionality for loading the latest map version from SL server, or
 * for loading the latest stored version of a map if it is unable to connect
 * (or more importantly, not attempt to connect).
 */
public final class OfflineMapLoader extends MapDownloader {
	Context context;
	
	/**
	 * Whenever the stored SDK version differs from the current one, every .slm file in the app
	 * files directory is deleted. This includes downgrades, because any non-zero comparison
	 * counts. Without a stored version (the first run) the maps in place stay.
	 */
	public OfflineMapLoader(Context context) {
		this.context = context;
		
		// If the sdk version has changed, delete old map files
		Version currentVersion = null, latestVersion = null;
		UserIdStore store = UserIdStore.getInstance(this.context);
		if(store.prefs.contains("SLSdkVersion")) {
			String version = store.prefs.getString("SLSdkVersion", null);
			if(version != null)
				latestVersion = new Version(version);
		}
		currentVersion = PositioningConfig.getInstance().version;
		if(latestVersion == null || currentVersion.compareVersion(latestVersion) != 0) {
			for(String file : this.context.fileList()) {
				if(latestVersion != null && file.endsWith(".slm"))
					this.context.deleteFile(file);
			}
			
			// Store the current SDK version
			SharedPreferences.Editor editor = UserIdStore.getInstance(this.context).prefs.edit();
			editor.putString("SLSdkVersion", currentVersion.toString());
			// The new version is written only after the deletion loop. If the process dies
			// mid-wipe, the next construction wipes again.
			editor.commit();
		}
        
	}
	
	private boolean isConnected() {
		ConnectivityManager connMgr = (ConnectivityManager)
				context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();

		return activeInfo != null && activeInfo.isConnected();
	}
	
	private int findLatestVersion(String siteId) {
		int latest = -1;
		
		for(String file : context.fileList()) {
			if(file.contains(siteId) && file.endsWith(".slm")) {
				int version = parseVersion(file);
				if(version > latest)
					latest = version;
			}
		}
		
		return latest;
	}
	
	/**
	 * Throws only when the server reports a newer version but no connection is found afterwards.
	 * When offline, fetchMaxVersion returns -1, so stored maps are used instead.
	 */
	public final Integer loadLatestMap(String siteId,
			String custId, String userId) throws LocationException {
		Integer downloadVersion = null;
		
		// Get the max version from the server
		int serverVersion = fetchMaxVersion(siteId, custId, userId);
    	
    	// If the server version is more recent than the stored version
    	if(serverVersion >= 0 && serverVersion > findLatestVersion(siteId)) {
    		// Connectivity is checked again here. The connection can drop after fetchMaxVersion
    		// succeeded.
    		if(isConnected()) {
    			// Connected -- update map
    			downloadVersion = downloadMap(siteId, custId, userId, context.getFilesDir()).intValue();
    		} else {
    			throw new LocationException("Not Connected to internet!");
    		}
    	}
    	
    	// If no map was downloaded, use the latest stored version
    	if(downloadVersion == null)
    		downloadVersion = findLatestVersion(siteId);
    	
    	// Find any old versions, delete them
    	int version = findLatestVersion(siteId);
    	// Files are matched by substring, so any name containing siteId counts. Only files
    	// older than the newest stored version are removed.
    	String[] files = context.fileList();
    	for(int i = 0; i < files.length; i++) {
    		if(files[i].contains(siteId) && files[i].endsWith(".slm") && parseVersion(files[i]) < version)
    			context.deleteFile(files[i]);
    	}
		
		// This is -1 when nothing was downloaded and no matching file is stored.
		return downloadVersion;
	}

	@Override
	protected final int fetchMaxVersion(String siteId, String custId, String userId) {
		// Returning -1 makes loadLatestMap skip the download branch rather than throw.
		if(!isConnected()) {
			return -1;
		}
		return super.fetchMaxVersion(siteId, custId, userId);
	}
}
