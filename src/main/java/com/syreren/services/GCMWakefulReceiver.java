/*
 * Redirects each incoming push broadcast to GCMAlertsIntentService and starts it as a wakeful
 * service, so a wake lock is held while the service starts.
 */
package com.syreren.services;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Wakeful broadcast receiver for GCM.
 * Launches {@link GCMAlertsIntentService}
 *
 */
public class GCMWakefulReceiver extends WakefulBroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		ComponentName component =
	            new ComponentName(context.getPackageName(), GCMAlertsIntentService.class.getName());
	 
	        // The component is set on the received intent itself, so the service gets all of the
	        // broadcast's extras.
	        startWakefulService(context, (intent.setComponent(component)));
	        setResultCode(Activity.RESULT_OK);
	}
}
