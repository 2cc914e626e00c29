/*
 * Polls a location backend at a fixed interval while this provider is updating. The constructor
 * builds a Runnable that, on each run, starts a fresh BlueDotFetchTask if the previous one is
 * pending or finished, then reposts itself on the Handler after 5000 ms. The loop ends by itself
 * once isUpdating() returns false, because the Runnable then does not repost.
 * requestLocationUpdates starts the loop by running the Runnable directly, and
 * removeLocationUpdates drops the queued callback. The Handler, Runnable and task are shared state
 * that protected setters can replace.
 */
package com.dorvofen.location.provider;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.Settings;

import com.dorvofen.core.PwLog;
import com.dorvofen.location.BlueDotFetchTask;
import com.dorvofen.location.MacHashStore;
import com.dorvofen.location.NullLocationInterceptor;
import com.dorvofen.location.PwLocationListener;
import com.dorvofen.location.PwLocationProviderConnectivityDetector;
import com.dorvofen.location.PwLocationUpdateResult;

/**
 * This provider uses an MSE backend, polled at a fixed interval while updating.
 */
public class PwMseLocationProvider extends PwAbstractLocationProvider
{
    private static final String TAG = PwMseLocationProvider.class.getSimpleName();
    /**
     * Delay in milliseconds between polls, as passed to postDelayed.
     */
    private static final int LOCATION_UPDATES_INTERVAL = 5000;
    
    private String mVenueGuid;
    private BlueDotFetchTask mAsyncTask;
    private Handler mHandler;
    private Runnable mRunnable;
    private MacHashStore locationUtil;
    
    /**
     * Constructs a <code>PwMseLocationProvider</code> 
     * given the callback context and the host venue GUID.
     * 
     * @param context
     *            The context of the caller.
     * @param pwLocationProviderConnectivityDetector
     *            The PwLocationProviderConnectivityDetector implementation of
     *            how to detect whether or not the service is available.
     * @param venueGuid
     *            The host venue GUID.
     */
    public PwMseLocationProvider(Context context,
            PwLocationProviderConnectivityDetector pwLocationProviderConnectivityDetector,
            String venueGuid)
    {
        super(context, pwLocationProviderConnectivityDetector, new NullLocationInterceptor());
        this.mVenueGuid = venueGuid;
        
        locationUtil = new MacHashStore();
        // The venue GUID is stored only when no MAC hash is stored yet for this context.
        if (!locationUtil.hasMacHash(context))
        {
            locationUtil.setVenueGuid(context, this.mVenueGuid);
        }
        
        // This first task is never executed itself; its PENDING status makes the first run of the
        // Runnable replace it with a new instance and execute that.
        mAsyncTask = new BlueDotFetchTask(this, getContext(), mVenueGuid);
        // A Handler built with no arguments binds to the constructing thread's Looper, so every
        // poll tick runs on that thread.
        mHandler = new Handler();
        mRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                PwLog.p(TAG, "Run async task");
                
                if (isUpdating())
                {
                    // An AsyncTask instance can execute only once, so a new one is created each
                    // time. A RUNNING task is left alone and this tick only reposts, so fetches
                    // started here never overlap.
                    if (mAsyncTask.getStatus() == AsyncTask.Status.PENDING || 
                            mAsyncTask.getStatus() == AsyncTask.Status.FINISHED)
                    {
                        PwLog.p(TAG, "Run async task. Execute async task.");
                        mAsyncTask = new BlueDotFetchTask(PwMseLocationProvider.this, 
                                getContext(), mVenueGuid);
                        mAsyncTask.execute();   
                    }
                    
                    // Reposting keeps polling alive. For example, a fetch started at 0 ms gets its
                    // next check at 5000 ms.
                    getHandler().postDelayed(getRunnable(), LOCATION_UPDATES_INTERVAL);
                }
            }
        };
    }

    protected BlueDotFetchTask getAsyncTask()
    {
        return mAsyncTask;
    }
    
    protected Handler getHandler()
    {
        return mHandler;
    }

    protected Runnable getRunnable()
    {
        return mRunnable;
    }

    @Override
    public String getSettingIntentAction()
    {
        return isAvailable()?null:Settings.ACTION_WIFI_SETTINGS;
    }

    @Override
    public boolean isAvailable()
    {
        return getPwLocationProviderConnectivityDetector().isWifiOn(getContext());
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
        // Acts only while updating. Removing the callbacks drops the queued tick and ends the
        // polling loop.
        if (isUpdating())
        {
            super.removeLocationUpdates(pwLocationListener);
            getHandler().removeCallbacks(getRunnable());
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
            pwLocationListener.onLocationUpdateFailed(new PwLocationUpdateResult(PwLocationUpdateResult.NO_CONNECTIVITY));
        }
        else
        {
            // The listener is set even when already updating, so a new listener takes over without
            // restarting polling.
            getLocationInterceptor().setPwLocationListener(pwLocationListener);
            
            if (!isUpdating())
            {
                super.requestLocationUpdates(pwLocationListener);   
                // Runs the first poll at once rather than after 5000 ms. It must follow
                // super.requestLocationUpdates because the Runnable does nothing unless
                // isUpdating() is true.
                getRunnable().run();
            }
        }
    }
    
    protected void setAsyncTask(BlueDotFetchTask asyncTask)
    {
        this.mAsyncTask = asyncTask;
    }

    protected void setHandler(Handler handler)
    {
        this.mHandler = handler;
    }

    protected void setRunnable(Runnable runnable)
    {
        this.mRunnable = runnable;
    }
}
