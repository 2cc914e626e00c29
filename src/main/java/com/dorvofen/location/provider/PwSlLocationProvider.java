package com.dorvofen.location.provider;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.dorvofen.core.PwLog;
import com.dorvofen.location.NavigationListener;
import com.dorvofen.location.NavigationManager;
import com.dorvofen.location.PwLocationListener;
import com.dorvofen.location.PwLocationProviderConnectivityDetector;
import com.dorvofen.location.PwLocationUpdateResult;
import com.dorvofen.location.SlDeviceState;
import com.dorvofen.location.SlLocation;
import com.dorvofen.location.provider.interceptor.PwLocationInterceptor;

/**
 * This provider receives indoor locations from a <code>NavigationManager</code>
 * and passes them on to the location interceptor.
 */
public class PwSlLocationProvider extends PwAbstractLocationProvider 
        implements NavigationListener
{
    private static final String TAG = PwSlLocationProvider.class.getSimpleName();
    
    private NavigationManager mSlIndoorLocationManager;
    private PwLocationListener mPwLocationListener;
    
    /**
     * Constructs a <code>PwSlLocationProvider</code> 
     * given the callback context and the NavigationManager implementation.
     * 
     * @param context
     *            The context of the caller.
     * @param pwLocationProviderConnectivityDetector
     *            The PwLocationProviderConnectivityDetector implementation of
     *            how to detect whether or not the service is available.
     * @param locationInterceptor
     *            The new PwLocationListener that will receive callbacks 
     *            for when a position update is available.
     * @param slIndoorLocationManager
     *            The manager used to listen for location updates.
     */
    public PwSlLocationProvider(Context context,
            PwLocationProviderConnectivityDetector pwLocationProviderConnectivityDetector, 
            PwLocationInterceptor locationInterceptor,
            NavigationManager slIndoorLocationManager)
    {
        super(context, pwLocationProviderConnectivityDetector, locationInterceptor);
        // Not null-checked. The manager is first used when location updates are requested.
        this.mSlIndoorLocationManager = slIndoorLocationManager;
    }
    
    /**
     * Called once the manager has finished loading; starts navigation.
     */
    @Override
    public void didFinishLoadingManager()
    {
        PwLog.p(TAG, "did finish loading manager");
        // Navigation starts only after the manager reports it has loaded, which follows the
        // registration in requestLocationUpdates.
        mSlIndoorLocationManager.startNavigation();
    }

    /**
     * Heading updates are not used by this provider.
     */
    @Override
    public void didUpdateHeading(double degrees, int orientation)
    {
    }

    @Override
    public void didUpdateLocation(SlLocation location, double uncertainty,
            SlDeviceState deviceState)
    {
        // Updates are dropped until a listener has been stored, and whenever the location is null.
        if (mPwLocationListener != null)
        {
            if (location != null)
            {
                // The Location has no provider name and no time. Only position, accuracy and
                // extras are set.
                Location generated = new Location((String)null);
                generated.setLatitude(location.getLatitude());
                generated.setLongitude(location.getLongitude());
                // The uncertainty is narrowed from double to float to serve as the accuracy.
                generated.setAccuracy((float)uncertainty);
                //pass in map index as metadata using a bundle
                Bundle bundle = new Bundle();
                // The map index travels as a String under "mapIndex", so receivers must parse it.
                bundle.putString("mapIndex", String.valueOf(location.floor));
                generated.setExtras(bundle);
                PwLog.p(TAG, "did update location: " + location);      
                
                // Set again before every forward, so the interceptor always targets the listener
                // most recently stored here.
                getLocationInterceptor().setPwLocationListener(mPwLocationListener);
                getLocationInterceptor().onLocationChanged(generated); 
            }
        }
    }
    
    /**
     * Motion-type updates are not used by this provider.
     */
    @Override
    public void didUpdateMotionType(int motion)
    {      
    }
    
    @Override
    public void errorBleNotEnabled()
    {
        mPwLocationListener.onLocationUpdateFailed(new PwLocationUpdateResult(PwLocationUpdateResult.BLUETOOTH_OFF));
        PwLog.d(TAG, "error Ble not enabled ");
    }

    @Override
    public void errorWhileLoadingManager(String errorMessage)
    {
        mPwLocationListener.onLocationUpdateFailed(new PwLocationUpdateResult(PwLocationUpdateResult.LOADING_ERROR));
        PwLog.e(TAG, "error while loading manager: " + errorMessage);
    }
    
    @Override
    public void errorWifiNotEnabled()
    {
        mPwLocationListener.onLocationUpdateFailed(new PwLocationUpdateResult(PwLocationUpdateResult.NO_CONNECTIVITY));
        PwLog.d(TAG, "error Wifi not enabled ");
    }

    protected PwLocationListener getPwLocationListener()
    {
        return mPwLocationListener;
    }
    
    @Override
    public String getSettingIntentAction()
    {
        if (!isAvailable())
        {
            //this means ble wasn't available & we need the ble system intent
            if (getPwLocationProviderConnectivityDetector().isWifiConnectedOrConnecting(getContext()))
            {
                return Settings.ACTION_BLUETOOTH_SETTINGS;
            }
            else
            {
                return Settings.ACTION_WIFI_SETTINGS;
            }
        }
            
        return null;
    }

    @Override
    public boolean isAvailable()
    {
        // && binds tighter than ||, so Bluetooth counts only on API 18 and later, while a
        // connected or connecting Wi-Fi counts on any version.
        return ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && 
                getPwLocationProviderConnectivityDetector().isBluetoothEnabled() || 
                getPwLocationProviderConnectivityDetector().isWifiConnectedOrConnecting(getContext())));
    }

    /**
     * Stop any running tasks that were started when the provider was last requesting location
     * updates and unregisters from receiving further location updates.
     * 
     * @param pwLocationListener
     *            The PwLocationListener as implemented.
     */
    @Override
    public void removeLocationUpdates(
            PwLocationListener pwLocationListener)
    {
        PwLog.p(TAG, "remove location updates: ");

        if (isUpdating())
        {
            super.removeLocationUpdates(pwLocationListener);
            // Navigation is stopped before the listener is unregistered.
            mSlIndoorLocationManager.stopNavigation();
            mSlIndoorLocationManager.unregisterListener(this);
        }
    }

    @Override
    public void requestLocationUpdates(
            PwLocationListener pwLocationListener)
    {
        if (pwLocationListener == null)
        {
            throw new IllegalArgumentException("pwLocationListener can't be null");
        }
        
        if (!isAvailable())
        {
            if (getPwLocationProviderConnectivityDetector().isWifiConnectedOrConnecting(getContext()))
            {
                pwLocationListener.onLocationUpdateFailed(new PwLocationUpdateResult(PwLocationUpdateResult.BLUETOOTH_OFF));
            }
            else
            {
                pwLocationListener.onLocationUpdateFailed(new PwLocationUpdateResult(PwLocationUpdateResult.NO_CONNECTIVITY));
            }
        }
        else
        {
            // Stored even when already updating, replacing the previous listener without
            // registering again.
            this.mPwLocationListener = pwLocationListener;
            
            if (!isUpdating())
            {
                super.requestLocationUpdates(pwLocationListener);
                mSlIndoorLocationManager.registerListener(this);
            }
        }
    }
}
