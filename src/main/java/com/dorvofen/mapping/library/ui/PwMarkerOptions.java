/*
 * Builds a building marker: it wraps a MarkerOptions that holds the standard marker settings and
 * adds a floor id, point id, minimum zoom level and image URL. Its fluent setters change this
 * object and return it, so calls can be chained, and the marker getters read the wrapped
 * MarkerOptions directly. PwMap.addMarker reads all of it to create the icon marker, the label and
 * the index entries. It can be written to and restored from a Parcel, and the write and read sides
 * keep the same field order.
 */
package com.dorvofen.mapping.library.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class PwMarkerOptions implements SafeParcelable, Parcelable {
    
    /**
     * Final and created in each constructor; getMarkerOptions hands out this same instance, so
     * changes made through it show up in this object too.
     */
    private final MarkerOptions markerOptions;
    /**
     * Unset ids and the zoom level default to 0 and the URL to null; PwMap.addMarker starts no
     * image download for a null or empty URL.
     */
    private long mFloorId;
    private long mPointId;
    private float mMinMarkerZoomLevel;
    private String mImageURL;

    /**
     * Constructor for PwMarkerOptions object.
     */
    public PwMarkerOptions() {
        markerOptions = new MarkerOptions();
    }

    /**
     * @return the image url
     */
    public String getImageURL() {
        return mImageURL;
    }

    /**
     * @return min zoom level.
     */
    public float getMinMarkerZoomLevel() {
        return mMinMarkerZoomLevel;
    }

    /**
     * @return the floor id for this point.
     */
    public long getFloorId() {
        return mFloorId;
    }

    /**
     * Gets the {@link MarkerOptions} for this building point. Do NOT modify this {@link MarkerOptions}
     * object after passing it to the {@link PwMap#addMarker(PwMarkerOptions)}
     * method.
     * 
     * @return the {@link MarkerOptions} for this building point
     */
    public MarkerOptions getMarkerOptions() {
        return markerOptions;
    }

    /**
     * @return the point id.
     */
    public long getPointId() {
        return mPointId;
    }

    /**
     * @param imageURL the image url used for the marker.
     */
    public PwMarkerOptions imageURL(String imageURL) {
        this.mImageURL = imageURL;
        return this;
    }

    /**
     * @param minMarkerZoomLevel the min zoom level.
     */
    public PwMarkerOptions minMarkerZoomLevel(float minMarkerZoomLevel) {
        this.mMinMarkerZoomLevel = minMarkerZoomLevel;
        return this;
    }

    /**
     * @param floorId the floor id this POI belongs to.
     */
    public PwMarkerOptions floorId(long floorId) {
        this.mFloorId = floorId;
        return this;
    }

    /**
     * @param pointId the id for this POI.
     */
    public PwMarkerOptions pointId(long pointId) {
        // The point id is the key of PwMap's point index, so a later marker added with the same
        // value replaces the earlier one there.
        this.mPointId = pointId;
        return this;
    }

    /**
     * @see com.google.android.gms.maps.model.MarkerOptions#getSnippet
     */
    public String getSnippet() {
        return markerOptions.getSnippet();
    }

    /**
     * @see com.google.android.gms.maps.model.MarkerOptions#getAnchorV
     */
    public float getAnchorV() {
        return markerOptions.getAnchorV();
    }

    /**
     * @see com.google.android.gms.maps.model.MarkerOptions#getInfoWindowAnchorV
     * 
     */
    public float getInfoWindowAnchorV() {
        return markerOptions.getInfoWindowAnchorV();
    }

    /**
     * @see com.google.android.gms.maps.model.MarkerOptions#getIcon
     * 
     */
    public BitmapDescriptor getIcon() {
        return markerOptions.getIcon();
    }

    /**
     * @see com.google.android.gms.maps.model.MarkerOptions#flat
     * 
     */
    public PwMarkerOptions flat(boolean flat) {
        // Each MarkerOptions setter here is applied to the wrapped object, and this instance is
        // returned so a chain keeps building the same options.
        markerOptions.flat(flat);
        return this;
    }

    /**
     * @see com.google.android.gms.maps.model.MarkerOptions#getInfoWindowAnchorU
     * 
     */
    public float getInfoWindowAnchorU() {
        return markerOptions.getInfoWindowAnchorU();
    }

    /**
     * @see com.google.android.gms.maps.model.MarkerOptions#alpha
     * 
     */
    public PwMarkerOptions alpha(float alpha) {
        markerOptions.alpha(alpha);
        return this;
    }

    /**
     * @see com.google.android.gms.maps.model.MarkerOptions#isFlat
     * 
     */
    public boolean isFlat() {
        return markerOptions.isFlat();
    }

    /**
     * @see com.google.android.gms.maps.model.MarkerOptions#visible
     * 
     */
    public PwMarkerOptions visible(boolean visible) {
        markerOptions.visible(visible);
        return this;
    }

    /**
     * @see com.google.android.gms.maps.model.MarkerOptions#icon
     * 
     */
    public PwMarkerOptions icon(BitmapDescriptor icon) {
        markerOptions.icon(icon);
        return this;
    }   

    /**
     * @see com.google.android.gms.maps.model.MarkerOptions#getAlpha
     *
     */
    public float getAlpha() {
        return markerOptions.getAlpha();
    }

    /**
     * @see com.google.android.gms.maps.model.MarkerOptions#isVisible
     * 
     */
    public boolean isVisible() {
        return markerOptions.isVisible();
    }

    /**
     * @see com.google.android.gms.maps.model.MarkerOptions#getPosition
     * 
     */
    public LatLng getPosition() {
        return markerOptions.getPosition();
    }

    /**
     * @see com.google.android.gms.maps.model.MarkerOptions#getTitle
     * 
     */
    public String getTitle() {
        // The title is also the text that PwMap.addMarker draws into the label marker.
        return markerOptions.getTitle();
    }

    /**
     * @see com.google.android.gms.maps.model.MarkerOptions#infoWindowAnchor
     * 
     */
    public PwMarkerOptions infoWindowAnchor(float u, float v) {
        markerOptions.infoWindowAnchor(u, v);
        return this;
    }

    /**
     * @see com.google.android.gms.maps.model.MarkerOptions#position
     * 
     */
    public PwMarkerOptions position(LatLng position) {
        // PwMap.addMarker uses this same position for both the icon marker and its label.
        markerOptions.position(position);
        return this;
    }

    /**
     * @see com.google.android.gms.maps.model.MarkerOptions#title
     * 
     */
    public PwMarkerOptions title(String title) {
        markerOptions.title(title);
        return this;
    }

    /**
     * @see com.google.android.gms.maps.model.MarkerOptions#snippet
     * 
     */
    public PwMarkerOptions snippet(String snippet) {
        markerOptions.snippet(snippet);
        return this;
    }

    /**
     * @see com.google.android.gms.maps.model.MarkerOptions#anchor
     * 
     */
    public PwMarkerOptions anchor(float u, float v) {
        markerOptions.anchor(u, v);
        return this;
    }

    /**
     * @see com.google.android.gms.maps.model.MarkerOptions#getAnchorU
     * 
     */
    public float getAnchorU() {
        return markerOptions.getAnchorU();
    }

    /**
     * @see com.google.android.gms.maps.model.MarkerOptions#getRotation
     *
     */
    public float getRotation() {
        return markerOptions.getRotation();
    }

    /**
     * @see com.google.android.gms.maps.model.MarkerOptions#rotation
     *
     */
    public PwMarkerOptions rotation(float rotation) {
        markerOptions.rotation(rotation);
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int describeContents() {
        // 0 means no special contents such as file descriptors are written.
        return 0;
    }

    /**
     * {@inheritDoc}
     */    
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order is options, URL, zoom level, floor id, point id; the Parcel constructor
        // reads in exactly this order, so the two must change together.
        out.writeParcelable(markerOptions, flags);
        out.writeString(mImageURL);
        out.writeFloat(mMinMarkerZoomLevel);
        out.writeLong(mFloorId);
        out.writeLong(mPointId);
    }

    public static final Parcelable.Creator<PwMarkerOptions> CREATOR =
            new Parcelable.Creator<PwMarkerOptions>() {
        @Override
        public PwMarkerOptions createFromParcel(Parcel source) {
            // Restores an instance through the private Parcel constructor.
            return new PwMarkerOptions(source);
        }

        @Override
        public PwMarkerOptions[] newArray(int size) {
            return new PwMarkerOptions[size];
        }
    };
    
    private PwMarkerOptions(Parcel in) {
        // MarkerOptions' class loader lets the Parcel find the MarkerOptions class when reading it
        // back.
        markerOptions =
                in.readParcelable(MarkerOptions.class.getClassLoader());
        // Reads follow writeToParcel's order; reading in any other order would put values into the
        // wrong fields.
        mImageURL = in.readString();
        mMinMarkerZoomLevel = in.readFloat();
        mFloorId = in.readLong();
        mPointId = in.readLong();
    }
}
