package com.dorvofen.location.provider.interceptor;

import android.location.LocationListener;

import com.dorvofen.location.PwLocationListener;

/**
 * <p>
 * Base {@link android.location.LocationListener} that intercepts location updates and forwards
 * them to a registered {@link PwLocationListener}.
 * </p>
 */
public abstract class PwLocationInterceptor implements LocationListener {

    /**
     * <p>Key of the {@link android.os.Bundle} extra in a {@link android.location.Location} object
     * that holds the map index of the location data.</p>
     * 
     * @see android.location.Location
     * @see android.os.Bundle
     */
    public static final String KEY_EXTRA_MAP_INDEX = "mapIndex";
    
    /**
     * Receives forwarded locations. It is null until set, so subclasses must check it before
     * forwarding.
     */
    protected PwLocationListener mPwLocationListener;
    
    /**
     * @see #setPwLocationListener(PwLocationListener)
     */
    public PwLocationListener getPwLocationListener() {
        return mPwLocationListener;
    }

    /**
     * <p>
     * A {@link PwLocationListener} is used to forward a {@link android.location.Location}.
     * You may implement it if you wish to receive and consume location data.
     * </p>
     * 
     * @param pwLocationListener A {@link PwLocationListener} to receive and consume the 
     *                            {@link android.location.Location} reported by the provider.
     * @see PwLocationListener
     * @see #onLocationChanged(android.location.Location)
     */
    public void setPwLocationListener(PwLocationListener pwLocationListener) {
        // Replaces any previous listener. Passing null stops forwarding without unregistering from
        // the location provider.
        mPwLocationListener = pwLocationListener;
    }

}
