package com.dorvofen.location.provider;

import com.dorvofen.location.PwLocationListener;

/**
 * A LocationProvider is responsible for providing location data.
 */
public interface PwLocationProvider {
  /**
   * Preference file name and key. Changing either string loses any values already stored under the
   * old ones.
   */
  String SHARED_PREFERENCES_PREF_COM_DORVOFEN_LOCATION_LIBRARY_PROVIDER = "com.dorvofen.location.provider.pref";
  String SHARED_PREFERENCES_KEY_COM_DORVOFEN_LOCATION_LIBRARY_PROVIDER = "com.dorvofen.location.provider.key";
  /**
   * Key for a floor ID in Location extras; whatever writes it and whatever reads it must use the
   * same string.
   */
  String LOCATION_EXTRAS_KEY_FLOOR_ID = "com.dorvofen.location.LocationExtras.FloorId";
  /**
   * 5 × 1000 = 5000.
   */
  int MINIMUM_VENUE_PROXIMITY = 5 * 1000;

  /**
   * Returns a configuration action intent.
   * 
   * @return a string action intent.
   */
  String getSettingIntentAction();

  /**
   * Indicates if the provider is available and enabled by the user.
   * 
   * @return true if the provider is available and enabled.
   */
  boolean isAvailable();

  /**
   * Removes any previously placed locations listeners.
   * 
   * @param listener
   *          listener to remove.
   */
  void removeLocationUpdates(PwLocationListener listener);

  /**
   * Requests the provider to collect new location.
   * 
   * @param listener
   *          location listener.
   */
  void requestLocationUpdates(PwLocationListener listener);
}
