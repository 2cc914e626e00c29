package com.dorvofen.location.provider;

import android.content.Context;

import com.dorvofen.location.PwLocationListener;
import com.dorvofen.location.PwLocationProviderConnectivityDetector;
import com.dorvofen.location.provider.interceptor.PwLocationInterceptor;

import java.lang.ref.WeakReference;

/**
 * Abstract class implementing generic behavior for others PwLocationProvider.
 */
public abstract class PwAbstractLocationProvider implements PwLocationProvider {
  /**
   * Held weakly so a provider does not keep a Context alive; getContext returns null once that
   * Context has been collected.
   */
  private WeakReference<Context> mContextWeakReference;

  private boolean mUpdating;

  private PwLocationProviderConnectivityDetector pwLocationProviderConnectivityDetector;

  private PwLocationInterceptor mPwLocationInterceptor;

  /**
   * Constructor for any class extending from an abstract one will use this
   * one.
   * 
   * @param context
   *          Context.
   * @param pwLocationProviderConnectivityDetector
   *          PwLocationProviderConnectivityDetector.
   * @param pwLocationInterceptor
   *          PwLocationInterceptor.
   */
  protected PwAbstractLocationProvider(
      Context context,
      PwLocationProviderConnectivityDetector pwLocationProviderConnectivityDetector,
      PwLocationInterceptor pwLocationInterceptor) {
    // All three collaborators are required, and failing here means subclasses built through this
    // constructor can use the getters without null checks.
    if (context == null) {
      throw new IllegalArgumentException("context should not be null");
    }
    if (pwLocationProviderConnectivityDetector == null) {
      throw new IllegalArgumentException("pwLocationProviderConnectivityDetector should not be null");
    }
    if (pwLocationInterceptor == null) {
      throw new IllegalArgumentException("pwLocationInterceptor should not be null");
    }

    mContextWeakReference = new WeakReference<Context>(context);
    this.pwLocationProviderConnectivityDetector = pwLocationProviderConnectivityDetector;
    this.mPwLocationInterceptor = pwLocationInterceptor;
  }

  /**
   * Returning the currently set Context.
   * 
   * @return Context
   */
  public Context getContext() {
    return mContextWeakReference.get();
  }

  /**
   * Returns the location interceptor of this provider.
   * 
   * @return Location interceptor.
   */
  public PwLocationInterceptor getLocationInterceptor() {
    return mPwLocationInterceptor;
  }

  protected PwLocationProviderConnectivityDetector getPwLocationProviderConnectivityDetector() {
    return pwLocationProviderConnectivityDetector;
  }

  protected boolean isUpdating() {
    return mUpdating;
  }

  /**
   * Constructor for limited classes extending this abstraction.
   */
  protected PwAbstractLocationProvider() {
    // nothing
  }

  @Override
  public void removeLocationUpdates(PwLocationListener pwLocationListener) {
    // Only clears the updating flag; the listener argument is not used here.
    mUpdating = false;
  }

  @Override
  public void requestLocationUpdates(PwLocationListener pwLocationListener) {
    // A null listener is rejected before the flag is set, so mUpdating stays false on bad input.
    if (pwLocationListener == null) {
      throw new IllegalArgumentException("pwLocationListener can't be null");
    }
    mUpdating = true;
  }
}
