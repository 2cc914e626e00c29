/*
 * Passes fused location fixes from a Google Play services LocationClient to a PwLocationListener.
 * The constructor checks that Play services is available, and only on success does it build the
 * client and start connecting; otherwise the client stays null and the request and remove calls do
 * nothing. requestLocationUpdates stores the listener and then either registers at once or starts
 * a connection, in which case onConnected registers once it is connected. Fixes arrive in the
 * inner callback, which passes each non-null fix to the stored listener.
 */
package com.dorvofen.location.provider;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.dorvofen.core.PwLog;
import com.dorvofen.location.PwLocationListener;
import com.dorvofen.location.PwLocationProviderConnectivityDetector;

import java.lang.ref.WeakReference;

/**
 * Dorvofen provider used to retrieve location updates using the native fused locator.
 */
public class PwFusedLocationProvider extends PwAbstractLocationProvider {
  private static final String TAG = PwFusedLocationProvider.class.getSimpleName();

  /**
   * Requested update interval in milliseconds (10 seconds), used by both registration paths.
   */
  private static final int LOCATION_UPDATES_INTERVAL = 10000;

  /**
   * Registered with the client for both priorities. It calls mPwLocationListener, which
   * requestLocationUpdates assigns before either registration can happen.
   */
  private final class PwFusedLocationCallback implements LocationListener {
    @Override
    public final void onLocationChanged(Location location) {
      // Null fixes are logged at verbose level and dropped, so the listener only ever gets
      // non-null locations.
      if (location == null) {
        PwLog.v(TAG, "onLocationChanged: location == null");
      } else {
        mPwLocationListener.onLocationChanged(location);
      }
    }
  }

  private LocationClient mLocationClient;
  /**
   * Created once, so that removeLocationUpdates unregisters the same object that was registered.
   */
  private PwFusedLocationCallback mLocationCallback = new PwFusedLocationCallback();
  /**
   * Held only so that isAvailable can reach a context. get() returns null once the context has
   * been collected.
   */
  private WeakReference<Context> mContext;
  private PwLocationListener mPwLocationListener;

  private GooglePlayServicesClient.ConnectionCallbacks connectionListener = new GooglePlayServicesClient.ConnectionCallbacks() {

    @Override
    public void onConnected(Bundle bundle) {
      PwLog.d(TAG, "Connected!");

      // Registers for updates as soon as the client connects, at high accuracy, once a listener
      // has been set; requestLocationUpdates instead uses balanced power, and only when the client
      // is already connected.
      if (mPwLocationListener != null && mLocationClient.isConnected()) {
        LocationRequest request = LocationRequest.create().setInterval(LOCATION_UPDATES_INTERVAL).setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationClient.requestLocationUpdates(request, mLocationCallback);
      }
    }

    @Override
    public void onDisconnected() {
      PwLog.d(TAG, "Disconnected!");
    }
  };

  private GooglePlayServicesClient.OnConnectionFailedListener failedListener = new GooglePlayServicesClient.OnConnectionFailedListener() {

    @Override
    public void onConnectionFailed(ConnectionResult result) {
      if (result.hasResolution()) {
        // chain up for now? Should this be exposed?
      }
    }
  };

  /**
   * Creates a Google Play services fused location provider.
   * 
   * @param context Context.
   */
  public PwFusedLocationProvider(Context context) {
    super();

    if (context == null) {
      throw new IllegalArgumentException("Invalid context: " + context);
    }

    mContext = new WeakReference<Context>(context);

    checkGooglePlayServiceAvailability(context, 0);
  }

  /**
   * Only SUCCESS creates the client. A user-recoverable status is ignored and any other status is
   * logged; in both cases mLocationClient stays null.
   */
  private void checkGooglePlayServiceAvailability(Context context, int serviceRequestCode) {
    final int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
    if (status == ConnectionResult.SUCCESS) {
      init(context);
    } else if (!GooglePlayServicesUtil.isUserRecoverableError(status)) {
      PwLog.d(TAG, "unrecoverable play services error");
    }
  }

  private void init(Context context) {
    // The null guard makes repeat calls do nothing once a client exists.
    if (mLocationClient == null) {
      mLocationClient = new LocationClient(context, connectionListener, failedListener);

      if (!mLocationClient.isConnected() && !mLocationClient.isConnecting()) {
        // Connecting is asynchronous; onConnected runs later and registers only if a listener is
        // set by then.
        mLocationClient.connect();
      }
    }
  }

  @Override
  public String getSettingIntentAction() {
    return Settings.ACTION_LOCATION_SOURCE_SETTINGS;
  }

  @Override
  public boolean isAvailable() {
	PwLocationProviderConnectivityDetector detector = new PwLocationProviderConnectivityDetector();
    return detector.isGpsEnabled(mContext.get());
  }

  @Override
  public boolean isUpdating() {
    // Reports the connection state, not whether updates are registered; a connected client with no
    // listener still returns true.
    return mLocationClient != null && mLocationClient.isConnected();
  }

  @Override
  public void removeLocationUpdates(PwLocationListener pwLocationListener) {
    // Only a connected client can unregister; the client is then disconnected. The listener
    // argument is not used.
    if (mLocationClient != null) {
      if (mLocationClient.isConnected()) {
        mLocationClient.removeLocationUpdates(mLocationCallback);
      }
      // After this, a later requestLocationUpdates finds the client neither connected nor
      // connecting, so it reconnects and onConnected registers again.
      mLocationClient.disconnect();
    }
  }

  @Override
  public void requestLocationUpdates(PwLocationListener pwLocationListener) {
    // Stored before the connection check so that onConnected can use it. It replaces any earlier
    // listener.
    this.mPwLocationListener = pwLocationListener;

    if (mLocationClient != null) {
      if (mLocationClient.isConnected()) {
        LocationRequest request = LocationRequest.create().setInterval(LOCATION_UPDATES_INTERVAL).setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        mLocationClient.requestLocationUpdates(request, mLocationCallback);
      } else if (!mLocationClient.isConnecting()) {
        mLocationClient.connect();
      }
    }
  }
}
