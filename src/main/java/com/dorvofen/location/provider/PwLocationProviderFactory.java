package com.dorvofen.location.provider;

import android.content.Context;
import android.location.LocationManager;

import com.dorvofen.location.PwLocationProviderConnectivityDetector;
import com.dorvofen.location.manager.PwQcLocationManager;
import com.dorvofen.location.NavigationManager;
import com.dorvofen.location.provider.interceptor.PwLocationInterceptor;

/**
 * Factory used to retrieve new location providers.
 */
public final class PwLocationProviderFactory {

  /**
   * Returns fused location provider.
   * 
   * @param context
   *          Context.
   * @return Fused location providers
   */
  public final PwLocationProvider getPwFusedLocationProvider(final Context context) {
    // Every factory call builds a new provider and nothing is cached, so callers own what they
    // receive. This one throws IllegalArgumentException on a null context and starts connecting to
    // Play services when they are available.
    final PwLocationProvider provider = new PwFusedLocationProvider(context);
    return provider;
  }

  /**
   * Instantiates a new PwMockLocationProvider.
   * 
   * @param context
   *          must not be null.
   * @param pwLocationInterceptorId
   * @param listener
   * @param interceptorsLoaded
   * @return PwMockLocationProvider
   */
  public final PwLocationProvider getPwMockLocationProvider(final Context context,
      String pwLocationInterceptorId, PwMockLocationProvider.MockLocationsDisabledListener listener,
      boolean interceptorsLoaded) {
    // Mind the argument order: the constructor takes interceptorsLoaded before the listener, the
    // reverse of this method's parameters.
    return new PwMockLocationProvider(context, pwLocationInterceptorId, interceptorsLoaded, listener);
  }

  /**
   * Instantiates a new PwMseLocationProvider, com.dorvofen.location.provider.PwLocationProvider.
   * 
   * @param context
   *          must not be null.
   * @param pwLocationProviderConnectivityDetector
   * @param pwLocationInterceptorId
   * @return PwMseLocationProvider.
   */
  public final PwLocationProvider getPwMseLocationProvider(final Context context,
      PwLocationProviderConnectivityDetector pwLocationProviderConnectivityDetector,
      String pwLocationInterceptorId) {
    // Takes an interceptor ID string rather than an interceptor instance, unlike the QC and SL
    // providers.
    return new PwMseLocationProvider(context, pwLocationProviderConnectivityDetector, pwLocationInterceptorId);
  }

  /**
   * Instantiates a new PwQcLocationProvider.
   * 
   * @param context
   *          must not be null.
   * @param pwLocationProviderConnectivityDetector
   * @param pwLocationInterceptor
   * @param locationManager
   *          location manager.
   * @param pwQcLocationManager
   *          PwQcLocationManager used as a helper class.
   * @return PwQcLocationProvider.
   */
  public final PwLocationProvider getPwQcLocationProvider(final Context context,
      PwLocationProviderConnectivityDetector pwLocationProviderConnectivityDetector,
      PwLocationInterceptor pwLocationInterceptor, LocationManager locationManager,
      PwQcLocationManager pwQcLocationManager) {
    // Both the platform LocationManager and the QC helper are passed in by the caller rather than
    // looked up here.
    return new PwQcLocationProvider(context, pwLocationProviderConnectivityDetector, pwLocationInterceptor,
        locationManager, pwQcLocationManager);
  }

  /**
   * Instantiates a new PwSlLocationProvider.
   * 
   * @param context
   *          must not be null.
   * @param pwLocationProviderConnectivityDetector
   * @param pwLocationInterceptor
   * @param slLocationManager
   *          the engine's NavigationManager, which the provider drives.
   */
  public final PwLocationProvider getPwSlLocationProvider(final Context context,
      PwLocationProviderConnectivityDetector pwLocationProviderConnectivityDetector,
      PwLocationInterceptor pwLocationInterceptor, NavigationManager slLocationManager) {
    // Takes the same collaborators as the QC provider, except that the engine's NavigationManager
    // replaces the LocationManager.
    return new PwSlLocationProvider(context, pwLocationProviderConnectivityDetector, pwLocationInterceptor,
        slLocationManager);
  }
}
