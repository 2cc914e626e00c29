package com.dorvofen.location;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorvofen.core.internal.Utils;
import com.dorvofen.mapping.SendMarsDataRunnable;

/**
 * Storage class for saving and retrieving the mac hash.
 */
public final class MacHashStore {

    protected static final String SHARED_PREFS_NAME = "com.dorvofen.maas.mac.hash.pref";
    protected static final String APPLICATION_ID_KEY = "com.dorvofen.maas.mac.hash.key";
    protected static final String VENUE_GUID_KEY = "com.dorvofen.maas.venue.guid";

    /**
     * @param context The Context to use.
     * @return The mac hash of the device.
     */
    public final String getMacHash(final Context context) {
        // Returns null when nothing is stored; the key named APPLICATION_ID_KEY holds the mac
        // hash.
        return Utils.getSharedPreferences(context, SHARED_PREFS_NAME).getString(APPLICATION_ID_KEY, null);
    }

    /**
     * Runs the {@link SendMarsDataRunnable} with the given venue guid and saves the venue guid.
     *
     * @param context   The Context to use.
     * @param venueGuid The venue id to pass along.
     * @return always false.
     */
    public final boolean setVenueGuid(final Context context, final String venueGuid) {
        final Bundle result = new Bundle();
        result.putString("ARG_VENUE_GUID", venueGuid);

        // The venue guid is handed to SendMarsDataRunnable before it is saved; the method returns
        // false whatever happens.
        Utils.executeRunnableInCoreService(context, SendMarsDataRunnable.class, result);

        // commit writes synchronously, blocking the calling thread until the value is stored.
        Utils.getSharedPreferences(context, SHARED_PREFS_NAME).edit().putString(VENUE_GUID_KEY, venueGuid).commit();

        return false;
    }

    /**
     * @param context The context to use.
     * @return true if the mac hash is present, otherwise false.
     */
    public final boolean hasMacHash(final Context context) {
        // An empty stored string counts as no hash.
        return !TextUtils.isEmpty(getMacHash(context));
    }
}
