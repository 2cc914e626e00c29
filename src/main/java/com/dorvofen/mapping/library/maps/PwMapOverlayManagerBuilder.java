package com.dorvofen.mapping.library.maps;

import android.content.Context;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.dorvofen.mapping.PwOnSvgDownloadCallback;
import com.dorvofen.mapping.PwRouteCallback;
import com.dorvofen.mapping.library.R;
import com.dorvofen.mapping.library.ui.PwMap;

/**
 * Builder for {@link PwBuildingMapManager} to setup the correct initial values for the maps.
 */
public class PwMapOverlayManagerBuilder {
    /**
     * The -1 defaults below act as "not set" markers; build() checks mPwBuildingId against -1
     * before loading any data.
     */
    private boolean mShowMyLocation = false;
    private long mInitialFloor;
    private long mPwBuildingId = -1;
    private int mCurrentFloorResource = -1;
    private int mDefaultMarker;
    private float mDefaultCameraZoomLevel = -1.0F;
    private float mMinimumFloorZoomLevel = 15.0F;
    private float mMinimumMarkerZoomLevel = 15.0F;
    private boolean mEnableRouting;
    private PwMap mPwMap;
    private Context mContext;
    private boolean mShowBuilding;
    private int mRouteColor;
    private float mRouteStrokeWidth;
    private BitmapDescriptor mMarkerIcon;
    private String mMarkerSnippet;
    private PwRouteCallback mPwRouteCallback;
    private PwOnMapDataLoadedCallback pwOnMapDataLoadedCallback;
    private PwOnCameraChangeListener mPwOnCameraChangeListener;
    private PwOnFloorChangedCallback mPwOnFloorChangedCallback;
    private PwOnBuildingDataLoadedCallback mPwOnBuildingDataLoadedCallback;
    private PwOnBuildingPOIDataLoadedCallback mPwOnBuildingPOIDataLoadedCallback;
    private PwOnSvgDownloadCallback mPwOnSvgDownloadCallback;
    private PwOnSnapToRouteCallback mPwOnSnapToRouteCallback;

    /**
     * Hidden so that every builder goes through the constructor that rejects a null context or
     * map.
     */
    private PwMapOverlayManagerBuilder() {
    }

    public PwMapOverlayManagerBuilder(Context context, PwMap pwMap) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null.");
        }

        if (pwMap == null) {
            throw new IllegalArgumentException("pwMap must not be null.");
        }

        mContext = context;
        mPwMap = pwMap;
        // Route colour and width start from library resources, and routeColor() or
        // routeStrokeWidth() replace them.
        mRouteColor = context.getResources().getColor(R.color.mapping_route_color);
        // getDimension returns the resource value already converted to pixels as a float.
        mRouteStrokeWidth = context.getResources().getDimension(R.dimen.mapping_route_width);
    }

    public Context getContext() {
        return mContext;
    }

    public PwMap getPwMap() {
        return mPwMap;
    }

    public boolean isShowMyLocation() {
        return mShowMyLocation;
    }

    public long getInitialFloor() {
        return mInitialFloor;
    }

    public long getPwBuildingId() {
        return mPwBuildingId;
    }

    public int getCurrentFloorResource() {
        return mCurrentFloorResource;
    }

    public int getDefaultMarker() {
        return mDefaultMarker;
    }

    public float getDefaultCameraZoomLevel() {
        return mDefaultCameraZoomLevel;
    }

    public boolean isEnableRouting() {
        return mEnableRouting;
    }

    public float getMinimumFloorZoomLevel() {
        return mMinimumFloorZoomLevel;
    }

    public float getMinimumMarkerZoomLevel() {
        return mMinimumMarkerZoomLevel;
    }

    /**
     * Returns the callback set through pwOnBuildingDataLoadedCallback(), even though the getter's
     * name differs.
     */
    public PwOnBuildingDataLoadedCallback getPwOnBuildingRetrievedCallback() {
        return mPwOnBuildingDataLoadedCallback;
    }

    public PwOnBuildingPOIDataLoadedCallback getPwOnBuildingPOIDataLoadedCallback() {
        return mPwOnBuildingPOIDataLoadedCallback;
    }

    public boolean isShowBuilding() {
        return mShowBuilding;
    }

    public int getRouteColor() {
        return mRouteColor;
    }

    public float getRouteStrokeWidth() {
        return mRouteStrokeWidth;
    }

    public PwOnMapDataLoadedCallback getPwOnMapDataLoadedCallback() {
        return pwOnMapDataLoadedCallback;
    }

    public PwOnFloorChangedCallback getPwOnFloorChangedCallback() {
        return mPwOnFloorChangedCallback;
    }

    public PwRouteCallback getPwRouteCallback() {
        return mPwRouteCallback;
    }

    public PwOnCameraChangeListener getPwOnCameraChangeListener() {
        return mPwOnCameraChangeListener;
    }

    public PwOnSvgDownloadCallback getPwOnSvgDownloadCallback() {
        return mPwOnSvgDownloadCallback;
    }

    public PwOnSnapToRouteCallback getPwSnapToRouteCallback() {
        return mPwOnSnapToRouteCallback;
    }

    /**
     * The icon to use for the marker on POI that contain a Label or Description
     *
     * @param markerIcon icon to use for POIs
     * @return {@link PwMapOverlayManagerBuilder}
     */
    public PwMapOverlayManagerBuilder markerIcon(BitmapDescriptor markerIcon) {
        mMarkerIcon = markerIcon;
        return this;
    }

    public BitmapDescriptor getMarkerIcon() {
        return mMarkerIcon;
    }

    /**
     * The additional marker POI information that will be displayed in the info window
     *
     * @param markerSnippet marker POI information
     * @return {@link PwMapOverlayManagerBuilder}
     */
    public PwMapOverlayManagerBuilder markerSnippet(String markerSnippet) {
        mMarkerSnippet = markerSnippet;
        return this;
    }

    public String getMarkerSnippet() {
        return mMarkerSnippet;
    }

    /**
     * The {@code long} building id from Dorvofen.
     * <p/>
     * You can obtain the id from the admin dashboard.
     *
     * @param buildingId id of the building you want to load.
     * @return {@link PwMapOverlayManagerBuilder}
     */
    public PwMapOverlayManagerBuilder buildingId(long buildingId) {
        // Leaving this at -1 makes build() skip setupMapData, so no building data is requested.
        mPwBuildingId = buildingId;
        return this;
    }

    /**
     * The {@code float} zoom level of the camera.
     * <p/>
     * This may not be for all zoom level so please make sure to test.
     *
     * @param defaultCameraZoomLevel the initial zoom level of the camera.
     * @return {@link PwMapOverlayManagerBuilder}
     */
    public PwMapOverlayManagerBuilder cameraZoom(float defaultCameraZoomLevel) {
        // Stored as given; the default of -1.0F stays in place unless this is called.
        mDefaultCameraZoomLevel = defaultCameraZoomLevel;
        return this;
    }

    /**
     * The {@code float} minimum level of floor layer than floor layer's opacity is reduced to lowest possible
     * <p/>
     * This may not be for all zoom level so please make sure to test.
     *
     * @param zoomLevel the zoom level for maximum floor visibility.
     * @return {@link PwMapOverlayManagerBuilder}
     */
    public PwMapOverlayManagerBuilder minimumFloorZoomLevel(float zoomLevel) {
        // SVGTileProvider returns blank tiles for integer zooms below this value. With 15.0, for
        // example, floors first render at zoom 15.
        mMinimumFloorZoomLevel = zoomLevel;
        return this;
    }

    /**
     * The {@code float} minimum level of floor layer than marker color is inverted to white
     * <p/>
     * This may not be for all zoom level so please make sure to test.
     *
     * @param zoomLevel the zoom level for maximum marker visibility.
     * @return {@link PwMapOverlayManagerBuilder}
     */
    public PwMapOverlayManagerBuilder minimumMarkerZoomLevel(float zoomLevel) {
        mMinimumMarkerZoomLevel = zoomLevel;
        return this;
    }

    /**
     * The {@code int} drawable marker that is not located in {@code MapLibraryConstants.POI_TYPE}
     *
     * @param defaultMarker the default POI marker
     * @return {@link PwMapOverlayManagerBuilder}
     */
    public PwMapOverlayManagerBuilder defaultMarker(int defaultMarker) {
        mDefaultMarker = defaultMarker;
        return this;
    }

    /**
     * The {@code long} initial floor that the map will draw.
     *
     * @param initialFloor the intial floor to be drawn
     * @return {@link PwMapOverlayManagerBuilder}
     */
    public PwMapOverlayManagerBuilder initialFloor(long initialFloor) {
        mInitialFloor = initialFloor;
        return this;
    }

    /**
     * The {@code int} a layer switching image resource to be used
     *
     * @param floorResource layer switching image resource to be used
     * @return {@link PwMapOverlayManagerBuilder}
     */
    public PwMapOverlayManagerBuilder floorResource(int floorResource) {
        mCurrentFloorResource = floorResource;
        return this;
    }

    /**
     * Show my location on the map
     *
     * @param showMyLocation true: show my location layer, false: hide my location layer
     * @return {@link PwMapOverlayManagerBuilder}
     */
    public PwMapOverlayManagerBuilder showMyLocation(boolean showMyLocation) {
        mShowMyLocation = showMyLocation;
        return this;
    }

    /**
     * Enables Routing
     *
     * @param isEnabled true: route will generate, false: does not generate a route
     * @return {@link PwMapOverlayManagerBuilder}
     */
    public PwMapOverlayManagerBuilder enableRouting(boolean isEnabled) {
        mEnableRouting = isEnabled;
        return this;
    }

    /**
     * Show the building
     *
     * @param showBuilding true: the map will draw the building, false: the map will not draw the building
     * @return {@link PwMapOverlayManagerBuilder}
     */
    public PwMapOverlayManagerBuilder showBuilding(boolean showBuilding) {
        mShowBuilding = showBuilding;
        return this;
    }

    /**
     * The {@code int} color of the route line
     *
     * @param routeColor The route line color
     * @return {@link PwMapOverlayManagerBuilder}
     */
    public PwMapOverlayManagerBuilder routeColor(int routeColor) {
        mRouteColor = routeColor;
        return this;
    }

    /**
     * The {@code int} route line stroke width in pixels
     *
     * @param routeStrokeWidth The route line stroke width
     * @return {@link PwMapOverlayManagerBuilder}
     */
    public PwMapOverlayManagerBuilder routeStrokeWidth(int routeStrokeWidth) {
        // The int widens to float and replaces the resource default. It is not converted from dp.
        mRouteStrokeWidth = routeStrokeWidth;
        return this;
    }

    /**
     * Callback called when the map is loaded
     *
     * @param pwOnMapDataLoadedCallback the {@link PwOnMapDataLoadedCallback} callback
     * @return {@link PwMapOverlayManagerBuilder}
     */
    public PwMapOverlayManagerBuilder mapLoadedCallback(PwOnMapDataLoadedCallback pwOnMapDataLoadedCallback) {
        this.pwOnMapDataLoadedCallback = pwOnMapDataLoadedCallback;
        return this;
    }

    /**
     * Callback called when a route is calculated
     *
     * @param pwRouteCallback the {@link PwRouteCallback} callback
     * @return {@link PwMapOverlayManagerBuilder}
     */
    public PwMapOverlayManagerBuilder routeCallback(PwRouteCallback pwRouteCallback) {
        mPwRouteCallback = pwRouteCallback;
        return this;
    }

    /**
     * Callback called when the map position changes
     *
     * @param pwOnCameraChangeListener the {@link PwOnCameraChangeListener} callback
     * @return {@link PwMapOverlayManagerBuilder}
     */
    public PwMapOverlayManagerBuilder onCameraChangeListener(PwOnCameraChangeListener pwOnCameraChangeListener) {
        mPwOnCameraChangeListener = pwOnCameraChangeListener;
        return this;
    }

    /**
     * Callback called when the map floor changes
     *
     * @param pwOnFloorChangedCallback the {@link PwOnFloorChangedCallback} callback
     * @return {@link PwMapOverlayManagerBuilder}
     */
    public PwMapOverlayManagerBuilder floorChangedCallback(PwOnFloorChangedCallback pwOnFloorChangedCallback) {
        mPwOnFloorChangedCallback = pwOnFloorChangedCallback;
        return this;
    }


    /**
     * Callback called when the building data is loaded or fails to load
     *
     * @param pwOnBuildingDataLoadedCallback the {@link PwOnBuildingDataLoadedCallback} callback
     * @return {@link PwMapOverlayManagerBuilder}
     */
    public PwMapOverlayManagerBuilder pwOnBuildingDataLoadedCallback(PwOnBuildingDataLoadedCallback pwOnBuildingDataLoadedCallback) {
        mPwOnBuildingDataLoadedCallback = pwOnBuildingDataLoadedCallback;
        return this;
    }

    /**
     * Callback called when the building POIs are loaded or fail to load
     *
     * @param pwOnBuildingPOIDataLoadedCallback the {@link PwOnBuildingPOIDataLoadedCallback} callback
     * @return {@link PwMapOverlayManagerBuilder}
     */
    public PwMapOverlayManagerBuilder pwOnBuildingPOIDataLoadedCallback(PwOnBuildingPOIDataLoadedCallback pwOnBuildingPOIDataLoadedCallback) {
        mPwOnBuildingPOIDataLoadedCallback = pwOnBuildingPOIDataLoadedCallback;
        return this;
    }

    /**
     * Callback called when a floor is downloaded
     *
     * @param pwOnSvgDownloadCallback the {@link PwOnSvgDownloadCallback} callback
     * @return {@link PwMapOverlayManagerBuilder}
     */
    public PwMapOverlayManagerBuilder pwOnSvgDownloadCallback(PwOnSvgDownloadCallback pwOnSvgDownloadCallback) {
        this.mPwOnSvgDownloadCallback = pwOnSvgDownloadCallback;
        return this;
    }

    /**
     * Callback called when snap to route status changes
     *
     * @param pwSnapToRouteCallback the {@link PwOnSnapToRouteCallback} callback
     * @return {@link PwMapOverlayManagerBuilder}
     */
    public PwMapOverlayManagerBuilder pwSnapToRouteCallback(PwOnSnapToRouteCallback pwSnapToRouteCallback) {
        this.mPwOnSnapToRouteCallback = pwSnapToRouteCallback;
        return this;
    }

    /**
     * Creates the {@link PwBuildingMapManager}
     *
     * @return {@link PwBuildingMapManager}
     */
    public PwBuildingMapManager build() {
        // The manager receives the builder itself and reads its configuration from the getters.
        PwBuildingMapManager pwMapOverlayManager = new PwBuildingMapManager(this);

        // The public constructor rejects a null map, so for builders created through it this
        // branch always runs, and always before data setup.
        if (mPwMap != null) {
            pwMapOverlayManager.setupMap(mPwMap);
        }

        // Data loading starts only when buildingId() set something other than -1.
        if (mPwBuildingId != -1) {
            // The icon and snippet passed here are whatever was set before build(), or null if
            // never set.
            pwMapOverlayManager.setupMapData(mContext, mPwBuildingId, mMarkerIcon, mMarkerSnippet);
        }

        return pwMapOverlayManager;
    }
}
