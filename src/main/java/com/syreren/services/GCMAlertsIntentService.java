/*
 * Turns incoming push alerts into system notifications. onMessage copies type, id and venue from
 * the alert's extra data into a bundle. generateNotification uses that bundle to choose the
 * activity the notification opens, then posts the notification. After posting, onMessage reports
 * the alert to analytics and sends a positive-click event built from the analytics event string
 * and the alert's PID. Error and delete callbacks from the base service do nothing.
 */
package com.syreren.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.syreren.R;
import com.syreren.ui.DynamicPageActivity;
import com.syreren.ui.search.MapScreenActivity;
import com.syreren.ui.utils.analytics.Params;
import com.dorvofen.alerts.PwAlertsIntentService;
import com.dorvofen.alerts.PwAlertsRegister;
import com.dorvofen.alerts.models.PwAlertExtras;
import com.dorvofen.analytics.PwAnalyticsModule;
import com.dorvofen.core.PwLog;
import com.dorvofen.core.exceptions.PwException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives alert messages and shows them as notifications.
 */
public class GCMAlertsIntentService extends PwAlertsIntentService {

    private final static String TAG = "GCMAlIntentService";

    /**
     * Error callbacks post no notification and log nothing.
     */
    @Override
    public void onError(Context context, Intent intent) {
    }

    @Override
    public void onDelete(Context context, Intent intent) {
    }

    /**
     * @param context You are encouraged to use application specific context for
     *                {@link PwAlertsIntentService} to avoid any context leaks.
     * @param extras  Extras returned with message intent.
     */
    @Override
    public void onMessage(Context context, PwAlertExtras extras) {

        Log.d(TAG, "in onMessageAlerts");
        Log.d(TAG, "Extras = " + extras.toString());

        Bundle bExtras = new Bundle();
        bExtras.putParcelable("alertExtras", extras);

        //add alert data to bundle
        bExtras.putString("com.dorvofen.alerts.sample.INTENT_ALERT_EXTRA", extras.toString());
        bExtras.putString("com.dorvofen.alerts.sample.PID", extras.getDataPID());

        Bundle oExtra = new Bundle();

        try {
            // If the extra data can't be read, the PwException skips all parsing and oExtra stays
            // empty, so generateNotification takes the branch that copies the empty bundle onto
            // the launch intent.
            JSONObject oData = getExtraData(context, extras);
            try {
                // The data is reparsed from its indented text; if that fails with a JSONException,
                // bExtras gets the compact text instead.
                JSONObject jsonObject = new JSONObject(oData.toString(2));
                try {
                    // type and id are read together: if either is missing, getString throws and
                    // neither is stored, so a type without an id never reaches
                    // generateNotification.
                    String type = jsonObject.getString("type");
                    String id = jsonObject.getString("id");

                    oExtra.putString("type", type);
                    oExtra.putString("id", id);
                } catch (Exception e) {
                }
                try {
                    // venue is read separately, so a missing venue does not drop type and id.
                    String venue = jsonObject.getString("venue");
                    oExtra.putString("venue", venue);
                } catch (Exception e) {
                }

                bExtras.putString("com.dorvofen.alerts.sample.INTENT_ALERT_DATA", oData.toString(2));
            } catch (JSONException e) {
                bExtras.putString("com.dorvofen.alerts.sample.INTENT_ALERT_DATA", oData.toString());
            }
        } catch (PwException e) {
            PwLog.w(TAG, "Could not get alert extras", e);
        }

        generateNotification(context, extras.getAlertMessage(), oExtra, extras.getDataPID());
        // Reporting runs after the notification is posted, and any failure is only logged, so it
        // cannot stop the notification.
        try {
            PwAnalyticsModule.addEventWithParameters(context.getApplicationContext(),
                    context.getApplicationContext().getResources().getString(R.string.analytics_event_alert),
                    Params.buildParameter(extras.getDataPID(), extras.getAlertMessage()));

            String pid = context.getApplicationContext().getResources()
                    .getString(R.string.analytics_event_alert) + " " + extras.getDataPID();
            PwAlertsRegister.sendPositiveClick(context.getApplicationContext(), pid);
        } catch (Exception ex) {
            PwLog.e(TAG, "Exception reporting notification", ex);
        }
    }

    private void generateNotification(Context context, String message,
                                      Bundle extras, String pid) {
        long when = System.currentTimeMillis();
        PackageManager manager = getPackageManager();
        Intent notificationIntent = manager.getLaunchIntentForPackage(context
                .getPackageName());

        // Only the launch intent carries this pid; the page and map branches below replace it with
        // a new intent that lacks it.
        notificationIntent.putExtra("positiveclick.pid", pid);

        // For type page the notification opens DynamicPageActivity with id as puuid; for map it
        // opens MapScreenActivity with id parsed as a long, e.g. "42" gives 42L, and a non-numeric
        // id throws NumberFormatException. Any other type keeps the launch intent as it is.
        if (extras != null && extras.containsKey("type") && extras.getString("type").equals("page")) {
            notificationIntent = new Intent(context, DynamicPageActivity.class);
            notificationIntent.putExtra("puuid", extras.getString("id"));
        } else if (extras != null && extras.containsKey("type") && extras.getString("type").equals("map")) {
            notificationIntent = new Intent(context, MapScreenActivity.class);
            notificationIntent.putExtra("TO_POI_ID", Long.parseLong(extras.getString("id")));
            notificationIntent.putExtra("VENUE", extras.getString("venue"));
        } else if (extras != null && !extras.containsKey("type")) {
            notificationIntent.putExtras(extras);
        }

        // CLEAR_TOP with SINGLE_TOP reuses an instance of the target activity already in the task
        // and closes the activities above it.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The request code matches the notification id, so each notification keeps its own
        // pending intent and extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, (int) when,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new NotificationCompat.Builder(context)
                .setContentTitle(context.getApplicationContext().getResources().getString(R.string.app_name))
                .setContentText(message)
                .setTicker(message)
                .setWhen(when)
                .setContentIntent(contentIntent)
                .setDefaults(Notification.DEFAULT_SOUND)
                        // Set the vibration pattern in milliseconds.
                .setVibrate(new long[]{500, 500, 500, 500})
                        // Set the notification light color and blink rate in milliseconds.
                .setLights(Color.BLUE, 500, 500)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.icon).build();

        NotificationManager nm = (NotificationManager) context.
                getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is the post time cast to int, the same value as the pending intent's request
        // code, so alerts get separate notifications unless posted in the same millisecond.
        nm.notify((int) when, notification);
    }
}
