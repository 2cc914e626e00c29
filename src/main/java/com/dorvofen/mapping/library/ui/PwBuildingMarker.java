/*
 * Pairs one icon marker and one text-label marker on a GoogleMap that together show a building
 * point, along with the floor, minimum zoom level and options it was built from. PwMap.addMarker
 * creates it, fills its fields through the setters and registers it under its floor. The Picasso
 * target then swaps in the downloaded icon when it arrives. Most other methods forward to the icon
 * marker only, so the text marker is changed only by remove and setVisible.
 */
package com.dorvofen.mapping.library.ui;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.dorvofen.core.PwLog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class PwBuildingMarker {
  
  private final static String TAG = PwBuildingMarker.class.getSimpleName();
  
  private PwMap mPwMap;
  private PwMarkerOptions markerOptions;
  private Marker marker;
  private Marker textMarker;
  private long mFloorId;
  private float minMarkerZoomLevel;
  private Point textMarkerSize;
  
  /**
   * Receives the icon image that PwMap.addMarker requests with Picasso, and is also the handle
   * PwMap.clear passes to cancelRequest, so keeping it in a field gives both calls the same
   * object.
   */
  Target target = new Target() {
    @Override
    public void onPrepareLoad(Drawable drawable) {
        // No-op
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
      try {
        if (marker != null && bitmap != null) {
          marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
          // A marker created fully transparent is made opaque once its image exists, so an icon
          // hidden while loading appears together with it; any other alpha is left as it was set.
          if (marker.getAlpha() == 0) {
            marker.setAlpha(1);
          }
        }
      } catch (IllegalArgumentException e) {
        // The failure is only logged and the load is not retried.
        PwLog.e(TAG, e.getMessage());
      }
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {
        // No-op
    }
  };
  
  /**
   * Drops this marker from its floor's list in the owning PwMap, then takes both map markers off
   * the map; the lookup uses getFloorId, so the floor id must still be the one it was registered
   * under.
   */
  public void remove() {
    mPwMap.getBuildingMarkers(getFloorId()).remove(this);
    marker.remove();
    textMarker.remove();
  }
  
  /**
   * Shows or hides the icon and the label together; PwMap.addMarker creates the label hidden, so
   * the label stays hidden until this is called with true.
   */
  public void setVisible(boolean isVisible) {
    marker.setVisible(isVisible);
    textMarker.setVisible(isVisible);
  }

  /**
   * @return the minMarkerZoomLevel
   */
  public float getMinMarkerZoomLevel() {
    return minMarkerZoomLevel;
  }

  /**
   * @return the textMarker
   */
  public Marker getTextMarker() {
    return textMarker;
  }

  /**
   * @return the markerOptions
   */
  public PwMarkerOptions getMarkerOptions() {
    return markerOptions;
  }

  /**
   * @return the marker
   */
  public Marker getMarker() {
    return marker;
  }
  
  /**
   * @return the text marker size
   */
  public Point getTextMarkerSize() {
    return textMarkerSize;
  }

  /**
   * @return the floor id for this point
   */
  public long getFloorId() {
    return mFloorId;
  }

  /**
   * @param minMarkerZoomLevel the minMarkerZoomLevel to set
   */
  public void setMinMarkerZoomLevel(float minMarkerZoomLevel) {
    this.minMarkerZoomLevel = minMarkerZoomLevel;
  }

  /**
   * @param floorId the floorId to set
   */
  public void setFloorId(long floorId) {
    this.mFloorId = floorId;
  }

  /**
   * @param marker the marker to set
   */
  public void setMarker(Marker marker) {
    this.marker = marker;
  }

  /**
   * @param textMarker the textMarker to set
   */
  public void setTextMarker(Marker textMarker) {
    this.textMarker = textMarker;
  }

  /**
   * @param markerOptions the markerOptions to set
   */
  public void setMarkerOptions(PwMarkerOptions markerOptions) {
    this.markerOptions = markerOptions;
  }

  /**
   * @param textMarkerSize the textMarkerSize to set
   */
  public void setTextMarkerSize(Point textMarkerSize) {
    this.textMarkerSize = textMarkerSize;
  }

  /**
   * Every field other than the map starts unset; the forwarding methods below need setMarker to
   * have been called first, as PwMap.addMarker does right after construction.
   */
  public PwBuildingMarker(PwMap map) {
    mPwMap = map;
  }

  public float getAlpha() {
      return marker.getAlpha();
  }

  public boolean isInfoWindowShown() {
      return marker.isInfoWindowShown();
  }

  public void hideInfoWindow() {
      marker.hideInfoWindow();
  }

  public void setSnippet(String snippet) {
      marker.setSnippet(snippet);
  }

  public void setIcon(BitmapDescriptor icon) {
      marker.setIcon(icon);
  }

  public void setAlpha(float alpha) {
    marker.setAlpha(alpha);
  }

  public String getSnippet() {
    return marker.getSnippet();
  }

  /**
   * Moves only the icon marker; the text marker keeps the position it was created with.
   */
  public void setPosition(LatLng latlng) {
    marker.setPosition(latlng);
  }

  public void setFlat(boolean flat) {
    marker.setFlat(flat);
    
  }

  public boolean isVisible() {
    return marker.isVisible();
  }

  public boolean isFlat() {
      return marker.isFlat();
  }

  public void setTitle(String title) {
    marker.setTitle(title);
  }

  /**
   * The icon marker's id is the key PwMap uses to map marker ids back to point ids.
   */
  public String getId() {
    return marker.getId();
  }

  public void setAnchor(float anchorU, float anchorV) {
    marker.setAnchor(anchorU, anchorV);
  }

  public void showInfoWindow() {
    marker.showInfoWindow();
  }

  public LatLng getPosition() {
    return marker.getPosition();
  }

  public void setRotation(float rotation) {
    marker.setRotation(rotation);
  }

  public float getRotation() {
    return marker.getRotation();
  }

  public void setInfoWindowAnchor(float anchorU, float anchorV) {
      marker.setInfoWindowAnchor(anchorU, anchorV);
  }

  public String getTitle() {
    return marker.getTitle();
  }

}
