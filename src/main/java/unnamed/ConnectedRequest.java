/*
 * Supplies the upload gate for UploadManager: it builds a DeviceInfo from the given user, customer
 * and map identifiers, the SDK version, Android build fields and the current GMT time as start
 * time, and allows uploads only while the device has a connected active network.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public final class ConnectedRequest extends UploadManager {

	private Context context;
	
	public ConnectedRequest(Context context, String userId,
			String mapId, Integer mapVersion, String mapVersionId, String customerId) {
		super(new DeviceInfo(userId, customerId, mapId, mapVersion, mapVersionId,
				PositioningConfig.getInstance().version, Build.MANUFACTURER, 
				Build.MODEL, Build.PRODUCT, Build.FINGERPRINT, MathUtils.currentTimeGmtMillis()));
		this.context = context;
		
	}

	@Override
	protected final boolean canUpload() {
		boolean canUpload = false;
		ConnectivityManager cm = (ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// A null NetworkInfo means there is no active network, so uploads are refused.
		if ( (ni != null) && (ni.isConnected()))  {
			canUpload = true;
		} 
		return canUpload;
	}

}
