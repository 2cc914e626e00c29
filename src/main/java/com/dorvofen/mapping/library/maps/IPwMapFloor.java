/*
 * Package-private contract for floors: picking a floor id for a location, adding and clearing
 * floors, and showing a given, previous or next floor.
 */
package com.dorvofen.mapping.library.maps;

import android.content.Context;
import android.location.Location;

import com.dorvofen.mapping.model.PwFloor;

import java.util.List;

interface IPwMapFloor {

  public long getCurrentFloorId(Location location);

  public List<PwFloor> getFloors();

  public void addFloor(Context context, PwFloor floor);

  public void clearFloor();

  public void showFloor(long floorId);

  public long getDisplayedFloorId();

  public boolean showPreviousFloor();

  public boolean showNextFloor();
}
