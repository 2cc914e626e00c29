// Stand-in for Play services' GooglePlayServicesUtil: reports these stand-ins as the services.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/** They are there whenever the platform's location service is. */
public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return context.getSystemService(Context.LOCATION_SERVICE) != null ? ConnectionResult.SUCCESS
                : ConnectionResult.SERVICE_MISSING;
    }

    /** Nothing here can install the platform's location service, so no error is one the user can fix. */
    public static boolean isUserRecoverableError(int errorCode) {
        return false;
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return errorCode == ConnectionResult.SUCCESS ? null : new AlertDialog.Builder(activity)
                .setMessage("Location services are unavailable (error " + errorCode + ").").create();
    }
}
