/*
 * Contract for point markers: adding one or many with a shared icon and snippet, finding the point
 * behind a marker, hiding or showing them for a floor, and clearing them.
 */
package com.dorvofen.mapping.library.maps;

import android.content.Context;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;
import com.dorvofen.mapping.model.PwPoint;

import java.util.List;

public interface IPwMapMarker {

  public void clearMarkers(Context context);

  public PwPoint findPointByMarker(Marker marker);

  public void toggleMarkers(boolean hide, long selectedCurrentFloorId);

  public void addMarker(Context context, PwPoint point, BitmapDescriptor maker_icon, String marker_snippet);

  public void addMarkers(Context context, List<PwPoint> points, BitmapDescriptor marker_icon, String marker_snippet);

}
