package com.syreren.utils;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.syreren.R;
import com.syreren.task.TaskListener;
import com.syreren.ui.GeneralActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Finds the current location once, retrying over timed listening windows. The first fix is cached
 * in lastLocation, and later calls return it at once without querying a provider again.
 */
public class LocationUtils {

  private static final String TAG = "LOCATION_UTILS";

  private GeneralActivity activity;
  private String propertyUUID;
  private LocationManager locationManager;
  private Location lastLocation;
  private TaskListener<Location> taskListener;
  private LocationTimer timer;
  private boolean showLoader = true;
  private boolean isLaunchEnabled = false;

  public LocationUtils(GeneralActivity activity) {
    this.activity = activity;
    this.locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
  }

  private String getBestProvider() {
    Criteria criteria = new Criteria();
    criteria.setAccuracy(Criteria.ACCURACY_COARSE); // do not require high accuracy
    criteria.setPowerRequirement(Criteria.NO_REQUIREMENT); // do not require low battery consumption
    criteria.setAltitudeRequired(false); // do not need altitude
    criteria.setBearingRequired(false); // do not need bearing
    criteria.setSpeedRequired(false); // do not need speed
    criteria.setCostAllowed(true); // allow some cost

    // Only enabled providers are considered. The result is null when none is enabled, which makes
    // determineCurrentLocation return false.
    return locationManager.getBestProvider(criteria, true); // returns best provider which is
                                                            // enabled
  }

  /**
   * This method determines current location by using the best available provider
   * 
   * @param task - task that will be executed when location is found
   * @param times - array that consists of time intervals when to retry getting location
   * @return false if no enabled provider is available
   */
  public boolean determineCurrentLocation(TaskListener<Location> task, long... times) {
    String provider = getBestProvider();
    return determineCurrentLocation(task, provider, times);
  }

  /**
   * 
   * @param task - task that will be executed when location is found
   * @param provider - provider that will be used for determining current location
   * @param times - array that consists of time intervals when to retry getting location
   * @return false if the provider is missing or disabled
   */
  public boolean determineCurrentLocation(TaskListener<Location> task, String provider, long... times) {
    taskListener = task;

    // A cancelled java.util.Timer cannot take new tasks, so every call builds a fresh timer.
    // Updates are requested at 100 ms intervals with no minimum distance.
    if (timer != null) {
      timer.cancel();
    }
    timer = new LocationTimer(provider, 100, 0, locListener);

    Log.d(TAG, "Current provider: " + provider);
    // With a cached fix, the listener runs synchronously on the calling thread, and true is
    // returned without scheduling anything.
    if (lastLocation != null) {
      Log.d(TAG, "Last location: " + lastLocation.getLatitude() + " " + lastLocation.getLongitude());
      activity.dismissProgressDialog();
      taskListener.onComplete(lastLocation);
    } else if ((provider != null) && locationManager.isProviderEnabled(provider)) {
      timer.schedule(times);
    } else {
      return false;
    }

    return true;
  }

  public void showLoader(boolean enable) {
    this.showLoader = enable;
  }

  /**
   * After cancel this timer cannot be reused, so the next determineCurrentLocation call creates a
   * new one.
   */
  public void stopListening() {
    if (timer != null) {
      timer.cancel();
    }
    if (locationManager != null) {
      locationManager.removeUpdates(locListener);
    }
  }

  public void launchMyCenters(boolean launchEnable, String propertyUUID) {
    this.isLaunchEnabled = launchEnable;
    this.propertyUUID = propertyUUID;
  }

  /**
   * location listener
   */
  LocationListener locListener = new LocationListener() {

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
      Log.d(TAG, "my location onStatusChanged");

    }

    @Override
    public void onProviderEnabled(String provider) {
      Log.d(TAG, "my location onProviderEnabled");

    }

    @Override
    public void onProviderDisabled(String provider) {
      Log.d(TAG, "my location onProviderDisabled");

    }

    @Override
    public void onLocationChanged(Location location) {
      Log.d(TAG, "my location onLocationChanged");
      // The first non-null fix cancels all pending timer tasks, including the not-found dialog,
      // and stops updates before the location is handed to the listener.
      if (location != null) {
        // location found
        timer.cancel();
        lastLocation = location;
        locationManager.removeUpdates(locListener);
        activity.dismissProgressDialog();
        taskListener.onComplete(location);

      }
    }
  };

  /**
   * timer responsible for requesting and removing location updates
   */
  private class LocationTimer extends Timer {

    private String provider;
    private long minTime;
    private float minDistance;
    private LocationListener locationListener;

    public LocationTimer(String provider, long minTime, float minDistance, LocationListener locationListener) {
      super();
      this.provider = provider;
      this.minTime = minTime;
      this.minDistance = minDistance;
      this.locationListener = locationListener;

    }

    /**
     * sets all the delayed tasks to timer at times specified within given array
     * 
     * @param times - specified times
     */
    private void schedule(long... times){
      if (showLoader) {
        activity.showProgressDialog("Locating you...");
      }
      // Each entry in times is one listening window. With {5000, 10000}: request at 0 ms, remove
      // at 5000, request at 5001, remove at 15001, and the not-found task at 15002. The extra 1 ms
      // puts each request strictly after the previous removal. An empty array schedules only the
      // not-found task, at 0.
      long delay = 0;
      for (long time : times) {
        schedule(new RequestLocationUpdatesTask(), delay);
        delay += time;
        schedule(new RemoveLocationUpdatesTask(), delay);
        delay += 1;
      }
      schedule(new LocationNotFoundTask(), delay);
    }

    /**
     * Cancels the timer together with its scheduled tasks
     */
    @Override
    public void cancel() {
      super.cancel();
      Log.d("LocationTimer", "Timer tasks cancelled");
    }

    private class LocationNotFoundTask extends TimerTask {

      @Override
      public void run() {
        // Timer tasks run on the timer's own thread, while dialogs must be changed on the UI
        // thread.
        activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            String noLocationString = activity.getString(R.string.location_not_found);
            activity.dismissProgressDialog();
            activity.showMessageDialog("", noLocationString);
          }
        });
      }

    }

    private class RemoveLocationUpdatesTask extends TimerTask {

      @Override
      public void run() {
        Log.d("LocationTimer", "Remove location updates listener");
        locationManager.removeUpdates(locationListener);
      }

    }

    private class RequestLocationUpdatesTask extends TimerTask {

      @Override
      public void run() {
        Log.d("LocationTimer", "Request location updates");

        // requestLocationUpdates without a Looper argument needs a calling thread that has one.
        // The timer thread has none, so the request is posted to the UI thread. Removal needs no
        // Looper and runs on the timer thread.
        activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            locationManager.requestLocationUpdates(provider, minTime, minDistance, locationListener);
          }
        });
      }

    }

  }

}
