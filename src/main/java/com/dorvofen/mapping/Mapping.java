package com.dorvofen.mapping;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvofen.core.internal.Utils;
import com.dorvofen.location.MacHashStore;

/**
 * The hashed MAC address that MARS gives the device, kept in the preferences that
 * {@link MacHashStore} reads.
 */
final class Mapping {

    private static final String SHARED_PREFS_NAME = "com.dorvofen.maas.mac.hash.pref";
    private static final String MAC_HASH_KEY = "com.dorvofen.maas.mac.hash.key";

    private final MacHashStore mMacHashStore = new MacHashStore();

    /**
     * @return true when the hash is there; otherwise the device is registered with MARS for the
     * venue, which stores the hash later, and false is returned.
     */
    boolean processMacAddressForLocationBasedServices(Context context, String venueGuid) {
        if (isHashedMacAddressAvailable(context)) {
            return true;
        }
        mMacHashStore.setVenueGuid(context, venueGuid);
        return false;
    }

    boolean isHashedMacAddressAvailable(Context context) {
        return mMacHashStore.hasMacHash(context);
    }

    String getHashedMacAddressFromSharedPreferences(Context context) {
        return mMacHashStore.getMacHash(context);
    }

    void storeMacAddressInSharePreferences(Context context, String hashedMacAddress) {
        getPreferences(context).edit().putString(MAC_HASH_KEY, hashedMacAddress).commit();
    }

    void removeHashedMacAddressFromSharedPreferences(Context context) {
        getPreferences(context).edit().remove(MAC_HASH_KEY).commit();
    }

    private static SharedPreferences getPreferences(Context context) {
        return Utils.getSharedPreferences(context, SHARED_PREFS_NAME);
    }
}
