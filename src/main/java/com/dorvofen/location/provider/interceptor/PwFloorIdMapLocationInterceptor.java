package com.dorvofen.location.provider.interceptor;

import android.location.Location;
import android.os.Bundle;

import java.util.Map;

/**
 * <p>
 * {@link PwLocationInterceptor} that adds a floor id, looked up from a floor id map, to the
 * extras of each incoming {@link Location} before forwarding it.
 * </p>
 */
public class PwFloorIdMapLocationInterceptor extends PwLocationInterceptor {

    /**
     * Maps the key from getFloorIdMapKey to a floor id. It may be null, in which case locations
     * are forwarded with no floor id added.
     */
    private Map<String, Long> mFloorIdMap;
    
    public PwFloorIdMapLocationInterceptor(Map<String, Long> floorIdMap) {
        mFloorIdMap = floorIdMap;
    }

    /**
     * <p>
     * Retrieves a {@link String} value from an incoming {@link Location} object that can then be 
     * used as a key to lookup an Id in the floor id map.
     * </p> 
     * <br>
     * By default, this uses the {@value #KEY_EXTRA_MAP_INDEX} Bundle value from 
     * {@link Location#getExtras()} as the key.
     * 
     * @param location A {@link Location} object.
     * @return A {@link String} representative of the argument.
     */
    protected String getFloorIdMapKey(Location location) {
        // Returns null when the location, its extras or the KEY_EXTRA_MAP_INDEX entry is missing.
        // An empty Bundle is not read at all.
        String s = null;
        if (location != null) {
            Bundle b = location.getExtras();
            if (b != null && !b.isEmpty()) {
                s = b.getString(KEY_EXTRA_MAP_INDEX);
            }
        }
        return s;
    }
    
    /**
     * <p>
     * Intercepts the incoming {@link Location} from the {@link android.location.LocationListener}, adds a new 
     * {@link Bundle} value to the {@link Location#getExtras()} of type {@link Long} and key 
     * "com.dorvofen.location.LocationExtras.FloorId" and then forwards it to a registered
     * {@link com.dorvofen.location.PwLocationListener}.
     * </p>
     * 
     * @param location The {@link Location} reported by the location provider.
     * 
     * @see android.location.LocationListener#onLocationChanged(Location)
     * @see com.dorvofen.location.PwLocationListener
     */
    @Override
    public final void onLocationChanged(Location location) {
        if (location != null) {
            String key = getFloorIdMapKey(location);
            Bundle extras = location.getExtras();
            // Extras are created and attached before the lookup, so every forwarded location has
            // non-null extras, even when no floor id is added.
            if (extras == null) {
                extras = new Bundle();
                location.setExtras(extras);
            }
            // The floor id is set only when the map has an entry for the key. Otherwise any floor
            // id already in the extras is left unchanged.
            if (mFloorIdMap != null && mFloorIdMap.containsKey(key)) {
                extras.putLong("com.dorvofen.location.LocationExtras.FloorId", mFloorIdMap.get(key));
            }
            
            // With no listener set, the update is dropped after its extras were changed. Null
            // locations are never forwarded.
            if (mPwLocationListener != null) {
                mPwLocationListener.onLocationChanged(location);
            }
        }
    }
    
    /**
     * Provider state callbacks are ignored by this interceptor.
     */
    @Override
    public void onProviderDisabled(String provider) {}
    @Override
    public void onProviderEnabled(String provider) {}
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}
}
