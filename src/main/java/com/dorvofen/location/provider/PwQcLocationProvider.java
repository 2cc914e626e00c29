package com.dorvofen.location.provider;

import android.content.Context;
import android.location.Criteria;
import android.location.LocationManager;
import android.provider.Settings;

import com.dorvofen.core.PwLog;
import com.dorvofen.location.PwLocationListener;
import com.dorvofen.location.PwLocationProviderConnectivityDetector;
import com.dorvofen.location.PwLocationUpdateResult;
import com.dorvofen.location.manager.PwQcLocationManager;
import com.dorvofen.location.provider.interceptor.PwLocationInterceptor;

/**
 * This provider uses Qualcomm iZat through the Android location manager.
 */
public class PwQcLocationProvider extends PwAbstractLocationProvider
{
    private static final String TAG = PwQcLocationProvider.class.getSimpleName();

    protected static final long LOCATION_UPDATES_INTERVAL = 1500;
    protected static final String QUIPS_ENABLE_DEBUG_OUT_ALL = "quips_enable_debug_out:ALL";
    
    protected LocationManager mLocationManager;
    private PwQcLocationManager pwQcLocationManager;
    
    /**
     * Constructs a <code>PwQcLocationProvider</code>
     * given the callback context and the Android location manager.
     * 
     * @param context
     *            The context of the caller.
     * @param pwLocationProviderConnectivityDetector
     *            The PwLocationProviderConnectivityDetector implementation of
     *            how to detect whether or not the service is available.
     * @param locationListenerBridge
     *            The new PwLocationListener
     * @param locationManager
     *            The Android location manager.
     * @param pwQcLocationManager 
     *            The new PwQCLocationManager thats used to initialize Qualcomm's iZat.
     */
    public PwQcLocationProvider(Context context,
            PwLocationProviderConnectivityDetector pwLocationProviderConnectivityDetector,
            PwLocationInterceptor locationListenerBridge, 
            LocationManager locationManager, 
            PwQcLocationManager pwQcLocationManager)
    {
        super(context, pwLocationProviderConnectivityDetector, locationListenerBridge);
        // Checked after super, so the base constructor runs even when these arguments are null.
        if (locationManager == null)
        {
            throw new IllegalArgumentException("locationManager should not be null");
        }
        if (pwQcLocationManager == null)
        {
            throw new IllegalArgumentException("pwQcLocationManager should not be null");
        }
        
        this.mLocationManager = locationManager;
        this.pwQcLocationManager = pwQcLocationManager;
    }
    @Override
    public String getSettingIntentAction()
    {
        return isAvailable()?null:Settings.ACTION_LOCATION_SOURCE_SETTINGS;
    }

    /** Requirements to use Qualcomm's iZat:
     * -GPS Enabled
     * -Device supports precise indoor positioning
     * -User accepted EULA
     */
    @Override
    public boolean isAvailable()
    {
        // All three conditions must hold. The GPS check runs first and short-circuits the others.
        return getPwLocationProviderConnectivityDetector().isGpsEnabled(getContext())
                && isPreciseIndoorPositioningAvailable(getContext()) && 
                pwQcLocationManager.isEulaAccepted();
    }

    /** Returns true if the device supports precise indoor positioning.
     * @param context The android context.
     * @return True if the device supports precise indoor positioning
     */
    protected boolean isPreciseIndoorPositioningAvailable(Context context)
    {
        return pwQcLocationManager.isPreciseIndoorPositioningSupported(context);
    }
    /**
     * Stop any running tasks that were started when the provider was last requesting location
     * updates and unregisters from receiving further location updates.
     * 
     * @param pwLocationListener
     *            The PwLocationListener as implemented.
     */
    @Override
    public void removeLocationUpdates(PwLocationListener pwLocationListener)
    {
        // Ignored when not updating, so only the first call after a request unregisters.
        if (isUpdating())
        {
            super.removeLocationUpdates(pwLocationListener);
            PwLog.d(TAG, "@removeLocationUpdates: disabling Qualcomm iZat");
            // This must be the same interceptor instance that was passed to
            // requestLocationUpdates, or the registration is not removed.
            mLocationManager.removeUpdates(getLocationInterceptor());
        }
    }

    @Override
    public void requestLocationUpdates(PwLocationListener pwLocationListener)
    {
        if (pwLocationListener == null)
        {
            throw new IllegalArgumentException("pwLocationListener can't be null");
        }
        
        if (!isAvailable())
        {
            pwLocationListener.onLocationUpdateFailed(new PwLocationUpdateResult(101));
        }
        else
        {
            // Replaced even while already updating, so the latest caller receives fixes without a
            // second registration.
            getLocationInterceptor().setPwLocationListener(pwLocationListener);
            
            if (!isUpdating())
            {
                super.requestLocationUpdates(pwLocationListener);
                PwLog.d(TAG, "@requestLocationUpdates: enabling Qualcomm iZat");
                Criteria criteria = new Criteria();
                // The location manager picks a provider that meets high horizontal accuracy with
                // no power limit.
                criteria.setHorizontalAccuracy(Criteria.ACCURACY_HIGH);
                criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);
                // A minimum distance of 0.0 limits updates by time only, at most every 1500 ms.
                // The null Looper delivers callbacks on the calling thread's looper, so this must
                // be called from a thread that has one.
                mLocationManager.requestLocationUpdates(
                        LOCATION_UPDATES_INTERVAL, 0.0F, criteria, getLocationInterceptor(), null);
                // Sent to the "gps" provider after registering for updates.
                mLocationManager.sendExtraCommand("gps", QUIPS_ENABLE_DEBUG_OUT_ALL, null);            
            }
        }
    }
}
