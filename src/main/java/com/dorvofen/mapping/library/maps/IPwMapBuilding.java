/*
 * Contract for a map layer showing one building: setting up the map and its marker data, adding
 * and clearing the building, centering on a position, a location or the building, and listing its
 * points.
 */
package com.dorvofen.mapping.library.maps;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.dorvofen.mapping.library.ui.PwMap;
import com.dorvofen.mapping.model.PwBuilding;
import com.dorvofen.mapping.model.PwPoint;

import java.util.List;

public interface IPwMapBuilding {

  public boolean centerOnBuilding();

  public PwBuilding getBuilding();

  public void clearMap();

  public void resetMap();

  public void setupMap(PwMap map);

  public void setupMapData(Context context, long selectedCurrentFloorId, BitmapDescriptor maker_icon, String maker_snippet);

  public void addBuilding(Context context, PwBuilding building);

  public void centerMap(LatLng position);

  public void centerMap(Location location);

  public void clearBuilding();

  public List<PwPoint> getBuildingPoints();

}
