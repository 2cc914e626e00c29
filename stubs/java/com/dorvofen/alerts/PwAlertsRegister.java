// Stand-in for the vendor's alert registration: kept in the app's own preferences.
package com.dorvofen.alerts;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashSet;
import java.util.Set;

/**
 * The vendor's alert server is not rebuilt; the outcome of (un)registering is told by a local broadcast, as the app
 * expects.
 */
public final class PwAlertsRegister {
    static final String PREFERENCES = "com.dorvofen.alerts";

    private PwAlertsRegister() {
    }

    static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void register(Context context) {
        setRegistered(context, true, "com.dorvofen.alerts.sample.ACTION_ON_REGISTERED");
    }

    public static void unregister(Context context) {
        setRegistered(context, false, "com.dorvofen.alerts.sample.ACTION_ON_UNREGISTERED");
    }

    private static void setRegistered(Context context, boolean registered, String action) {
        boolean saved = preferences(context).edit().putBoolean("registered", registered).commit();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action)
                .putExtra("com.dorvofen.alerts.BROADCAST_SUCCESSFUL_KEY", saved)
                .putExtra("com.dorvofen.core.BROADCAST_MESSAGE_KEY", saved ? null : "could not save the registration"));
    }

    /** Records that the user opened the alert with this id. */
    public static void sendPositiveClick(Context context, String alertId) {
        SharedPreferences preferences = preferences(context);
        Set<String> clicks = new HashSet<String>(preferences.getStringSet("positive_clicks", new HashSet<String>()));
        clicks.add(alertId);
        preferences.edit().putStringSet("positive_clicks", clicks).apply();
    }
}
