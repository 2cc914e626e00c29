/*
 * Replaces the location SDK's local notification with one built by the app: tapping it launches
 * the app, and its display is recorded as an analytics event. LocalpointFramework registers an
 * instance with the service when it starts.
 */
package com.syreren.location.localpoint;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.NotificationCompat;

import com.syreren.R;
import com.syreren.ui.utils.analytics.Params;
import com.digby.localpoint.sdk.core.ILPLocalNotification;
import com.digby.localpoint.sdk.core.ILPLocalNotificationListener;
import com.dorvofen.analytics.PwAnalyticsModule;
import com.dorvofen.core.PwLog;

public class LPLocalNotificationListener implements ILPLocalNotificationListener{
	
	private static final String TAG = LPLocalNotificationListener.class.getSimpleName();
	
	private Context mContext;
	
	public LPLocalNotificationListener(Context context){
		mContext = context;
	}
	
	 public boolean onOverrideLocalNotification(ILPLocalNotification localNotification) {
		  // One fixed ID serves as both request code and notification ID, so each new notification
		  // replaces the previous one instead of stacking.
		  int notifyID = 1;
		  
		  PackageManager pm = mContext.getPackageManager();
		  Intent intent = pm.getLaunchIntentForPackage(mContext.getPackageName());
		  // FLAG_UPDATE_CURRENT reuses any existing pending intent with this request code and
		  // refreshes its extras from the new launch intent.
		  PendingIntent pendingIntent = PendingIntent.getActivity(mContext, notifyID /* Request code */, intent,
		  PendingIntent.FLAG_UPDATE_CURRENT);
		  
		  NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
		  builder.setAutoCancel(true);
		  builder.setContentTitle(localNotification.getNotificationTitle());
		  builder.setContentText(localNotification.getNotificationMessage());
		  builder.setContentIntent(pendingIntent);
		  builder.setNumber(1);
		  builder.setSmallIcon(R.drawable.icon);
		  Notification note = builder.build();
		  NotificationManager mNotifyMgr = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		  mNotifyMgr.notify(notifyID, note);
		  // Analytics failures are logged and swallowed, so the method still returns true once the
		  // notification is posted.
		  try{
			  PwAnalyticsModule.addEventWithParameters(mContext.getApplicationContext(), mContext.getApplicationContext().getResources().getString(R.string.event_geofence),	              
					  Params.buildParameter(localNotification.getNotificationTitle(),"Notification Displayed") );
		  }catch (Exception e) {
			  PwLog.e(TAG, "Exception ", e);
		  }
		  return true;
	  
	 } 
}
