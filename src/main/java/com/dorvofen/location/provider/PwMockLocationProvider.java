package com.dorvofen.location.provider;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.gson.Gson;
import com.dorvofen.core.PwLog;
import com.dorvofen.location.MockLocationFix;
import com.dorvofen.location.MockLocationRoute;
import com.dorvofen.location.PwLocationListener;
import com.dorvofen.location.PwLocationUpdateResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * This provider uses the mock mode of {@link PwMockLocationClient} to allow mocking
 * the user's location from a JSON file in the assets directory.
 * 
 * This provider must be created with a context, a JSON file relative to the assets directory,
 * and a boolean value representing whether the location updates should repeat. The file is loaded,
 * and when requested, its locations are fed to the location client to simulate
 * the user's position.
 */
public class PwMockLocationProvider extends PwAbstractLocationProvider
{
    /**
     * Provides callback API for when mock locations are disabled.
     */
    public interface MockLocationsDisabledListener
    {
        /**
         * Called when mock locations are disabled in the development settings.
         */
        void onMockLocationsDisabled();
    }

    private static final String TAG = PwMockLocationProvider.class.getSimpleName();

    /**
     * Route intervals are in seconds. This converts them to milliseconds for sleeping and for
     * wall-clock times.
     */
    private static final int MILLISECONDS_PER_SECOND = 1000;

    // The context used to create this provider
    private final Context mContext;

    // Optional Location Services client to allow mocking the location
    private PwMockLocationClient mLocationClient;

    // The location listener to update, passes updates from location services client
    private MockLocationListener mLocationCallback = new MockLocationListener();

    // A reference to the latest provider listener that requested location updates
    private PwLocationListener mPwLocationListener;

    // True while we are in the middle of playing back a mocked location path
    private boolean mMockLocationStarted;

    // Task to mock the location using the JSON file
    private MockLocationTask mMockLocationTask;

    // The name of the JSON file relative to the assets directory
    private String mJsonFile;

    // Flag whether or not the location should repeat while mocked
    private boolean mRepeat;

    
    /**
     * Provides location mocking from a JSON file.
     * @param context The context --required w/ mocking locations.
     * @param jsonFile Name of json file to load in the assets folder.
     * @param repeat True if the route should be played back repeatedly.
     * @param listener The listener to call when mock locations are disabled or
     *  if mock locations are not needed, just pass null.
     */
    public PwMockLocationProvider(Context context, String jsonFile, boolean repeat,
            MockLocationsDisabledListener listener)
    {
        if (context == null)
        {
            throw new IllegalArgumentException("Invalid context: " + context);
        }

        if (jsonFile == null)
        {
            throw new IllegalArgumentException("Invalid jsonFileName: " + jsonFile);
        }

        mContext = context;
        mJsonFile = jsonFile;
        mRepeat = repeat;

        // The client is created only when mock locations are enabled at construction and Play
        // Services reports SUCCESS. Otherwise mLocationClient stays null and
        // requestLocationUpdates never starts playback.
        if (isMockLocationsEnabled())
        {
            checkGooglePlayServiceAvailability(context);
        }
        else if (listener != null)
        {
            // Called synchronously, before the constructor returns.
            listener.onMockLocationsDisabled();
        }
    }

    /**
     * Verifies that Google Play Services are available to use.
     * @param context The context.
     */
    private void checkGooglePlayServiceAvailability(Context context)
    {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);

        // A user-recoverable status is neither resolved nor logged. In both non-success cases no
        // client is created.
        if (status == ConnectionResult.SUCCESS)
        {
            init(context);
        }
        else if (!GooglePlayServicesUtil.isUserRecoverableError(status))
        {
            PwLog.d(TAG, "unrecoverable play services error");
        }
    }

    /**
     * Initialize the location mocking client
     * @param context The context required for the client.
     */
    private void init(Context context)
    {
        if (mLocationClient == null)
        {
            mLocationClient = new PwMockLocationClient(context, connectionListener,
                    failedListener);

            if (!mLocationClient.isConnected() && !mLocationClient.isConnecting())
            {
                mLocationClient.connect();
            }
        }
    }

    /**
     * @return True if mock locations are enabled in the development settings.
     */
    private boolean isMockLocationsEnabled()
    {
        // Any value other than "0" counts as enabled. From API 23 the setting is gone (null) and the
        // mock location app is chosen in the developer options instead.
        return !"0".equals(Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ALLOW_MOCK_LOCATION));
    }

    /**
     * Registers the Play Services connection listener.
     */
    private GooglePlayServicesClient.ConnectionCallbacks connectionListener =
            new GooglePlayServicesClient.ConnectionCallbacks()
    {
        @Override
        public void onConnected(Bundle connectionHint)
        {
            PwLog.d(TAG, "Connected!");
            // Playback starts as soon as the client connects, whether or not
            // requestLocationUpdates has stored a listener yet.
            if (mLocationClient.isConnected())
            {
                startLocationUpdates();
            }
        }

        @Override
        public void onDisconnected()
        {
            PwLog.d(TAG, "Disconnected!");
        }
    };

    /**
     * Registers the Play Services failed listener.
     */
    private GooglePlayServicesClient.OnConnectionFailedListener failedListener =
            new GooglePlayServicesClient.OnConnectionFailedListener()
    {
        @Override
        public void onConnectionFailed(ConnectionResult result)
        {
            result.hasResolution();
        }
    };

    /**
     * Start a request for location updates.
     */
    private void startLocationUpdates()
    {
        // PRIORITY_NO_POWER keeps the client from computing fixes of its own. A fastest interval
        // of 0 lets every mocked location through without throttling.
        LocationRequest request = LocationRequest.create()
                .setFastestInterval(0)
                .setPriority(LocationRequest.PRIORITY_NO_POWER);

        mLocationClient.requestLocationUpdates(request, mLocationCallback);

        // Only a task that is not RUNNING is cancelled. A running one keeps playing, and because
        // it holds mMockLocationStarted, the new task created below skips playback.
        if (mMockLocationTask != null && mMockLocationTask.getStatus() != AsyncTask.Status.RUNNING)
        {
            //Ensure that we cancel any tasks that have already been created.
            mMockLocationTask.cancel(true);
        }

        // Start task to mock locations
        mMockLocationTask = new MockLocationTask();
        // The file name is captured when the task starts, so setJsonFile affects only later tasks.
        mMockLocationTask.execute(mJsonFile);
    }

    /**
     * @return The relative path to the JSON configuration file.
     */
    public String getJsonFile()
    {
        return mJsonFile;
    }

    @Override
    public String getSettingIntentAction()
    {
        if (isAvailable())
        {
            return null;
        }
        else
        {
            return Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS;
        }
    }

    @Override
    public boolean isAvailable()
    {
        return isMockLocationsEnabled();
    }

    /**
     * @return True if location mocking will be repeated indefinitely.
     */
    public boolean isRepeating()
    {
        return mRepeat;
    }

    @Override
    public boolean isUpdating()
    {
        return mLocationClient != null && mLocationClient.isConnected();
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
        super.removeLocationUpdates(pwLocationListener);
        if (mLocationClient != null && mLocationClient.isConnected())
        {
            mLocationClient.removeLocationUpdates(mLocationCallback);
        }
        
        if (mMockLocationTask != null)
        {
            // cancel(true) interrupts the playback sleep. onCancelled then clears
            // mMockLocationStarted so a later request can play again.
            mMockLocationTask.cancel(true);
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
            // On failure the listener is not stored.
            pwLocationListener.onLocationUpdateFailed(
                    new PwLocationUpdateResult(PwLocationUpdateResult.MOCK_LOCATIONS_DISABLED));
        }
        else
        {
            super.requestLocationUpdates(pwLocationListener);
            this.mPwLocationListener = pwLocationListener;

            // If the client is still connecting, onConnected starts playback once the connection
            // completes.
            if (mLocationClient != null && mLocationClient.isConnected())
            {
                startLocationUpdates();
            }
        }
    }

    /**
     * Sets the relative path to the JSON configuration file.
     * @param jsonFile The JSON configuration file.
     */
    public void setJsonFile(String jsonFile)
    {
        // Unlike the constructor, this accepts null. The value is read only when the next playback
        // task starts.
        mJsonFile = jsonFile;
    }

    /**
     * Sets whether location mocking should repeat indefinitely.
     * @param repeat True to repeat location updates indefinitely.
     */
    public void setRepeating(boolean repeat)
    {
        mRepeat = repeat;
    }

    /**
     * Simply passes a new location to this provider's listener once it was mocked upstream.
     */
    final class MockLocationListener implements LocationListener
    {
        @Override
        public void onLocationChanged(Location location)
        {
            // Forwards getLastLocation() rather than the location argument. When it is null, the
            // update is dropped.
            if (mLocationClient.getLastLocation() == null)
            {
                PwLog.v(TAG, "onLocationChanged: location == null");
            }
            else
            {
                // Fixes arriving before a listener is stored are dropped.
                if (mPwLocationListener != null)
                {
                    mPwLocationListener.onLocationChanged(mLocationClient.getLastLocation());
                }
            }
        }
    }

    /**
     * This task starts a background thread to fiddle with the mock location client sleeping
     * between updates as it plays back the JSON config. The location updates are removed
     * upon completion.
     */
    final class MockLocationTask extends AsyncTask<String, Float, Void>
    {
        @Override
        protected Void doInBackground(String... args)
        {
            MockLocationRoute route = loadConfig(mContext, args[0]);

            if (route == null)
            {
                // Nothing to play back, so remove requests for updates
                removeLocationUpdates(mPwLocationListener);
                return null;
            }

            ArrayList<MockLocationFix> mockLocations = route.getLocations();  // Each fixed location
            Location location = new Location("PwMockLocationProvider");
            long elapsedRealtimeNanos = 0;  // Start of route
            float routeUpdateInterval = route.getUpdateInterval();  // Default between fixes

            // Only one task plays at a time. A task that finds the flag set skips playback and
            // goes straight to removing updates. The flag is cleared only in onCancelled. The
            // removeLocationUpdates call at the end cancels mMockLocationTask, so while this is
            // still that task, a normal finish clears it too.
            if (!mMockLocationStarted)
            {
                mMockLocationStarted = true;
                // Initiate location mocking
                mLocationClient.setMockMode(true);

                // Elapsed realtime exists from API 17 (JELLY_BEAN_MR1) onward. On older devices
                // the field stays unset and the counter stays at 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                {
                    elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                    location.setElapsedRealtimeNanos(elapsedRealtimeNanos);
                }
                

                // Wall-clock time is read once and then advanced by the planned interval per fix,
                // so fix timestamps follow the schedule even if a sleep runs long.
                long time = System.currentTimeMillis();
                location.setTime(time);
                
                // Update the provider
                mLocationClient.setMockLocation(location);

                // The route plays at least once. mRepeat is re-read after each full pass, so
                // setRepeating(false) ends playback after the current pass.
                do
                {
                    for (int i = 0; i < mockLocations.size(); i++)
                    {
                        MockLocationFix mockLocation = mockLocations.get(i);
                        // A fix's own interval overrides the route default only when it is above
                        // zero. With a route interval of 2.0 and a fix interval of 0.5, that fix
                        // is held 0.5 s. A fix with 0 is held 2.0 s.
                        float timeInterval = routeUpdateInterval;  // Time between update events

                        if (mockLocation.getUpdateInterval() > 0)
                        {
                            timeInterval = mockLocation.getUpdateInterval();
                        }
                        
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                        {
                            // Elapsed timestamps advance by the same whole milliseconds as the
                            // sleep below. An interval of 1.5 s moves elapsed realtime by
                            // 1,500,000,000 ns, matching the 1500 ms sleep. Each fix carries the
                            // value computed on the previous step.
                            location.setElapsedRealtimeNanos(elapsedRealtimeNanos);
                            // Calculate next updateTimeNanos value
                            elapsedRealtimeNanos += (long) (timeInterval * MILLISECONDS_PER_SECOND) * 1000000L;
                        }

                        // Set the time
                        location.setTime(time);

                        // Set other location params
                        location.setAccuracy(mockLocation.getHorizontalAccuracy());
                        location.setLatitude(Double.parseDouble(mockLocation.getLatitude()));
                        location.setLongitude(Double.parseDouble(mockLocation.getLongitude()));

                        // The floor ID is passed along in the location extras if it was set.
                        if (mockLocation.getFloorID() > 0)
                        {
                            // Extras are replaced only when the fix has a floor ID above zero. The
                            // same Location object is reused for every fix, so a fix without a
                            // floor keeps the extras of the last fix that had one.
                            Bundle locationExtras = new Bundle();
                            // Receivers read the floor ID as a long under this exact key.
                            locationExtras.putLong("com.dorvofen.location.LocationExtras.FloorId", 
                                    mockLocation.getFloorID());
                            location.setExtras(locationExtras);
                        }

                        // Update the provider
                        mLocationClient.setMockLocation(location);

                        try
                        {
                            // Wait for the update interval
                            long timeIntervalMillis = (long)(timeInterval * MILLISECONDS_PER_SECOND);
                            // cancel(true) interrupts this sleep, which ends the task through the
                            // catch below without the final removal of updates.
                            Thread.sleep(timeIntervalMillis);
                            // Time moves after the sleep, so each fix carries the start time plus
                            // the intervals of the fixes before it. Intervals of 1.0 s and 1.5 s
                            // give start, start+1000 and start+2500 ms.
                            time += (long)(timeInterval * MILLISECONDS_PER_SECOND);
                        }
                        catch (InterruptedException e)
                        {
                            // If we were cancelled during an interval, return, don't finish
                            return null;
                        }
                    }
                }
                while (mRepeat);

            }

            // Remove requests for updates when completed
            removeLocationUpdates(mPwLocationListener);

            return null;    // Done
        }
        
        @Override
        protected void onCancelled()
        {
            super.onCancelled();

            // Reset the location mocking flag
            mMockLocationStarted = false;
        }

        
        // Inflates the JSON file and returns the relevant data in a newly 
        // constructed <code>MockLocationRoute</code> object
        private MockLocationRoute loadConfig(Context context, String filename)
        {
            MockLocationRoute route = null;
            try
            {
                // Load the JSON from the assets folder
                InputStream is = context.getAssets().open(filename);

                // The whole asset is read into one buffer sized by available(), then decoded as
                // UTF-8 below.
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();

                String json = new String(buffer, "UTF-8");
                Gson gson = new Gson();
                route = gson.fromJson(json, MockLocationRoute.class);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

            // Null when the asset can't be opened or read. The error is only printed.
            return route;
        }
    }
}
