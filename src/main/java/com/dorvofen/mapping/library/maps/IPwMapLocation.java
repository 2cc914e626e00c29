/*
 * Package-private contract for applying a map location mode and starting or stopping updates from
 * a location provider.
 */
package com.dorvofen.mapping.library.maps;

import android.content.Context;

import com.dorvofen.location.provider.PwLocationProvider;

interface IPwMapLocation {

  public void applyMode(int maplocationmode);

  public void requestLocationUpdates(Context context, PwLocationProvider locationProvider);

  public void removeLocationUpdates();
}
