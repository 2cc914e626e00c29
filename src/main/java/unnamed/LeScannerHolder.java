package unnamed;

import android.content.Context;
import android.os.Build;

public final class LeScannerHolder {
	
	public BleScanner scanner = null;	

	/**
	 * Creates a bluetooth scanner instance with the appropriate Android API SDK version.
	 * @param appContext Context of the app
	 */
	public LeScannerHolder(Context appContext) {
		// LE scanning is available only from API 18, so below that scanner stays null and callers
		// must check for it.
		if (Build.VERSION.SDK_INT >= 18) {
			this.scanner = new BleScanner(appContext);
		}
	}
}
