/*
 * Lazily created single instance that starts and stops the location service, tracking state in a
 * flag so repeated calls do nothing.
 */
package com.syreren.location.localpoint;

import android.content.Context;

import com.digby.localpoint.sdk.core.impl.LPLocalpointService;

public class LocalpointFramework {
	private boolean mIsStarted = false;
	private static LocalpointFramework INSTANCE = null;
	
	private LocalpointFramework() {
	}
	
	public static LocalpointFramework getInstance(){
		if (INSTANCE == null) {
			INSTANCE = new LocalpointFramework();
		}
		
		return INSTANCE;
	}

	/**
	 * Registers the app's notification listener on the service, then starts it; a second call
	 * before stop is ignored.
	 */
	public void start(Context appContext) {
		if (!mIsStarted) {
			LPLocalpointService service = LPLocalpointService.getInstance(appContext);
			service.setLocalNotificationListener(new LPLocalNotificationListener(appContext));
			service.start();
			mIsStarted = true;
		}
	}
	
	public void stop(Context appContext) {
		if (mIsStarted) {
			LPLocalpointService service = LPLocalpointService.getInstance(appContext);
			service.stop();
			mIsStarted = false;
		}
	}
}
