/*
 * A LocationClient that keeps the extras Bundle of the last mock location and attaches it to fixes
 * from getLastLocation, merged with the fix's own extras.
 */
package com.dorvofen.location.provider;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;

/**
 * Mock location client. Used by a location provider to test locations on the map.
 */

public class PwMockLocationClient extends LocationClient {
  /**
   * Captured by setMockLocation. While it is null, getLastLocation returns the fix unchanged.
   */
  private Bundle mExtras;

  public PwMockLocationClient(Context context, GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks,
      GooglePlayServicesClient.OnConnectionFailedListener onConnectionFailedListener) {
    super(context, connectionCallbacks, onConnectionFailedListener);
  }

  @Override
  public Location getLastLocation() {
    Location loc;
    if (mExtras == null) {
      loc = super.getLastLocation();
    } else {
      loc = super.getLastLocation();
      // putAll lets the fix's keys override the stored ones, e.g. stored floor 2 with fix floor 3
      // gives 3; the same bundle object keeps these changes.
      if (loc != null) {
        if (loc.getExtras() != null) {
          mExtras.putAll(loc.getExtras());
        }
        loc.setExtras(mExtras);
      }
    }
    return loc;
  }

  @Override
  public void setMockLocation(Location location) {
    // keep the mock location's extras for later lookups
    mExtras = location.getExtras();
    // delegate
    super.setMockLocation(location);
  }
}
