/*
 * Drives an indoor building map. It fetches a building and its points of interest through the
 * mapping module, turns each floor's SVG resources into hidden tile overlays, and shows one floor
 * at a time by swapping overlays and marker visibility. Camera changes, location fixes and route
 * results all read and update the shared fields mCurrentFloorId, mCurrentFloorResource and
 * mCurrentZoom, then call showFloor and toggleMarkers. Location fixes from the location layer go
 * through processModeForLocation, where the my-location mode decides whether to switch floor and
 * recenter. Routes arrive in mRouteCallback and are drawn by a MapRoute, and centerOnBuilding must
 * run before zoom-based overlay selection because it sets the zoom span that selection divides by.
 */
package com.dorvofen.mapping.library.maps;

import android.content.Context;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.dorvofen.core.OkHttpClientCached;
import com.dorvofen.core.PwLog;
import com.dorvofen.location.PwLocationListener;
import com.dorvofen.location.PwLocationUpdateResult;
import com.dorvofen.location.provider.PwLocationProvider;
import com.dorvofen.mapping.PwMappingModule;
import com.dorvofen.mapping.PwOnBuildingDataListener;
import com.dorvofen.mapping.PwOnPOIDataListener;
import com.dorvofen.mapping.PwOnSvgDownloadCallback;
import com.dorvofen.mapping.PwRouteCallback;
import com.dorvofen.mapping.library.R;
import com.dorvofen.mapping.library.ui.PwBuildingMarker;
import com.dorvofen.mapping.library.ui.PwCheckableImageButton;
import com.dorvofen.mapping.library.ui.PwMap;
import com.dorvofen.mapping.library.ui.PwMarkerOptions;
import com.dorvofen.mapping.model.PwBuilding;
import com.dorvofen.mapping.model.PwFloor;
import com.dorvofen.mapping.model.PwFloorResource;
import com.dorvofen.mapping.model.PwPoint;
import com.dorvofen.mapping.model.PwRoute;
import com.dorvofen.mapping.model.ReferencePoints;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Manages the building, floor overlays, markers, routes and the user location on a {@link PwMap}.
 */
public class PwBuildingMapManager
        implements IPwMapBuilding, IPwMapFloor, IPwMapLocation, IPwMapMarker,
        GoogleMap.OnCameraChangeListener, PwLocationListener {
    /**
     * Bundle key for the my-location mode written by onSaveInstanceState and read back in
     * onCreate. Unlike the other keys, it is public.
     */
    public static final String KEY_MODE = "KEY_MODE";
    private final static String TAG = PwBuildingMapManager.class.getSimpleName();
    /**
     * Tilt in degrees for a near top-down view. centerMap uses it outside follow-me mode, and
     * processModeForLocation uses it in the default mode.
     */
    private static final int CAMERA_NO_TILT = 5;
    /**
     * Tilt used by centerMapWithTiltAndBearing when tilt gestures are enabled on the map.
     */
    private static final int CAMERA_TILT_DEFAULT = 42;
    /**
     * Padding in dp around the first floor's bounds when moveCameraToBuilding fits the camera. It
     * is multiplied by mDPI to get pixels.
     */
    private static final float INITIAL_CAMERA_PADDING_DP = 25;
    /**
     * Anchor fraction used on both axes, so each marker icon is centered on its point.
     */
    private static final float MARKER_ANCHOR_DEFAULT = 0.5f;
    private static final String KEY_ROUTE = "KEY_ROUTE";
    private static final String KEY_CURRENT_FLOOR = "KEY_CURRENT_FLOOR";
    private static final String KEY_BUILDING = "KEY_BUILDING";
    /**
     * Notified from the POI load in setupMapData. onMarkersAdded fires after markers are added,
     * even for an empty list, and onNoPointsToAdd follows it when the list is empty.
     */
    public interface PwMarkersAddedListener {
        public void onMarkersAdded();
        public void onNoPointsToAdd();
    }
    /**
     * Set by changeCamera while its animation runs and cleared by mCancelableCallback. While it is
     * true, further changeCamera calls are dropped rather than queued.
     */
    private boolean mAnimatingCamera;
    /**
     * Last zoom seen in onCameraChange or onPreDraw. It drives overlay choice and occlusion, and
     * it is the zoom kept by route and sensor camera moves.
     */
    private float mCurrentZoom;
    /**
     * Density scale, computed as densityDpi divided by the default density; for example, 480 dpi /
     * 160 gives 3.0. It stays 0 until addOverlays runs, and in that state moveCameraToBuilding
     * falls back to 70 px padding.
     */
    private float mDPI = 0;
    /**
     * Points of the first route from the last successful route request, or points restored from
     * saved state. They are also handed to each OcclusionManager.
     */
    private ArrayList<PwPoint> mRoutePoints;
    private PwIndoorFloorChangeLocationListener mPwIndoorFloorChangeLocationListener;
    private PwIndoorLocationStatusListener mPwIndoorLocationStatusListener;
    /**
     * Provider passed to requestLocationUpdates. It is stored even when my-location display is
     * off.
     */
    private PwLocationProvider mLocationProvider;
    private MapRoute mMapRoute;
    /**
     * Created by requestLocationUpdates when my-location display is on. getMyLocation returns null
     * while it is absent.
     */
    private MyLocationLayer mMyLocationLayer;
    /**
     * The most recent occlusion pass, replaced on each show request in toggleMarkers.
     */
    private OcclusionManager mOcclusionManager;
    private SensorManager mSensorManager;
    private OnSensorChangedCallback mOnSensorChangedCallback;
    private PwLocationListener mPwLocationListener;
    /**
     * Points of interest from the last successful getPOIs call; null until that call succeeds.
     */
    private List<PwPoint> mPoints;
    private PwBuilding mPwBuilding;
    /**
     * Floor currently displayed. -1 means no floor yet, and toggleMarkers and onCameraChange treat
     * that value as nothing to show.
     */
    private long mCurrentFloorId = -1L;
    /**
     * Below this zoom, toggleTileOverlay hides an unchanged index-0 overlay. The value is also
     * passed to each SVGTileProvider.
     */
    private float mMinimumFloorZoomLevel = 13.0f;
    /**
     * One instance is shared by every changeCamera animation, so both finishing and cancelling
     * reopen the camera for the next changeCamera call.
     */
    private final GoogleMap.CancelableCallback mCancelableCallback = new GoogleMap.CancelableCallback() {

        @Override
        public void onFinish() {
            mAnimatingCamera = false;
        }

        @Override
        public void onCancel() {
            mAnimatingCamera = false;
        }
    };

    /**
     * The default camera Zoom level.
     */
    private float mDefaultCameraZoomLevel = -1.0f;
    /**
     * Span between the map's maximum zoom and the default zoom, set by moveCameraToBuilding.
     * getTileOverlayIndex divides by it to spread zoom levels across a floor's overlays.
     */
    private float mZoomDifference = 0.0f;
    private PwMap mPwMap;
    /**
     * Index of the overlay now shown in the displayed floor's overlay array. -1 means none, and
     * hideTileOverlay resets it to that value.
     */
    private int mCurrentFloorResource = -1;
    /**
     * Floor to show first once its overlays exist. addOverlays replaces it with the first floor
     * when the building has no floor with this id.
     */
    private long mInitialFloor;
    private float mMinimumMarkerZoomLevel = 13;
    private PwMarkersAddedListener mMarkersAddedListener;
    /**
     * Internal route handler. It draws the first route, switches to that route's start floor and
     * camera position, then forwards the result to the caller's mPwRouteCallback.
     */
    private PwRouteCallback mRouteCallback = new PwRouteCallback() {

        @Override
        public void onSuccess(List<PwRoute> routes) {
            // An empty route list is neither drawn nor forwarded, so the caller's callback hears
            // nothing in that case.
            if (!routes.isEmpty()) {
                mRoutePoints = routes.get(0).getPoints();
                // The MapRoute is created lazily and reused across requests. The location layer is
                // handed the same instance.
                if (mMapRoute == null) {
                    mMapRoute = new MapRoute();
                }

                if (mMyLocationLayer != null) {
                    mMyLocationLayer.setMapRoute(mMapRoute);
                }

                mMapRoute.addRoute(mRoutePoints, mPwBuilding, mPwMap, mRouteColor, mRouteStrokeWidth);

                // Re-runs occlusion on the displayed floor now that mRoutePoints holds the new
                // route.
                toggleMarkers(true, mCurrentFloorId);
                PwRoute route = routes.get(0);
                if (!route.getPoints().isEmpty()) {
                    PwPoint startPoint = route.getPoints().get(0);
                    if (startPoint != null) {
                        // Keeps the current zoom and moves to the route start over 200 ms. The
                        // move is skipped if another changeCamera animation is still running.
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                                CameraPosition.fromLatLngZoom(startPoint.getLocation(),
                                        mCurrentZoom));
                        changeCamera(cameraUpdate, 200);
                        // The start may lie on another floor, such as a route starting on floor 2
                        // while floor 1 is displayed. In that case the floor switches before the
                        // first leg is made visible.
                        if (mCurrentFloorId != startPoint.getFloorId()) {
                            showFloor(startPoint.getFloorId());
                        }
                        if (mMapRoute.isRouteAvailable()) {
                            mMapRoute.getCurrentPolyline().setVisible(true);
                        }
                    }
                }
                if (mPwRouteCallback != null) {
                    mPwRouteCallback.onSuccess(routes);
                }
            }
        }

        @Override
        public void onFail(int errorCode, String errorMessage) {
            // A failure is only logged and forwarded; any route already drawn stays on the map.
            PwLog.e(TAG, "Error creating route. Error Code: " + errorCode
                    + "; Error Message: " + errorMessage);
            if (mPwRouteCallback != null) {
                mPwRouteCallback.onFail(errorCode, errorMessage);
            }
        }

    };

    /**
     * Switches between follow-me and normal mode as the location layer starts and stops snapping
     * to the route. Each event is then relayed to the caller's callback, if one is set.
     */
    private PwOnSnapToRouteCallback mSnapToRouteCallback = new PwOnSnapToRouteCallback() {
        @Override
        public void snapToRouteStarted() {
            applyMode(MyLocationLayer.MODE_FOLLOW_ME);
            if (getPwOnSnapToRouteCallback() != null) {
                getPwOnSnapToRouteCallback().snapToRouteStarted();
            }
        }

        @Override
        public void snapToRouteStopped() {
            applyMode(MyLocationLayer.MODE_NORMAL);
            if (getPwOnSnapToRouteCallback() != null) {
                getPwOnSnapToRouteCallback().snapToRouteStopped();
            }
        }
    };
    private boolean mEnableRouting;
    private int mRouteColor;
    private float mRouteStrokeWidth;
    private PwRouteCallback mPwRouteCallback;
    private PwOnMapDataLoadedCallback mPwOnMapDataLoadedCallback;
    private PwOnCameraChangeListener mPwOnCameraChangeListener;
    private PwCheckableImageButton mMyLocationButton;
    private int mMyLocationMode;
    /**
     * POI icon width in pixels, taken from the mapping_poi dimension and passed to each
     * OcclusionManager.
     */
    private int mPOIWidthPX;
    private boolean mShowBuilding;
    private boolean mShowFloor;
    private boolean mShowMarkers;
    private boolean mShowMyLocation;
    private boolean mShowRoutes;
    /**
     * Tile overlays per floor id. Within a floor they are keyed by arrival index 0, 1, 2 and so on
     * as SVG downloads finish. onDestroy sets this to null.
     */
    private LongSparseArray<SparseArray<TileOverlay>> mTileOverlays;
    private PwOnBuildingDataLoadedCallback mPwOnBuildingDataLoadedCallback;
    private PwOnBuildingPOIDataLoadedCallback mPwOnBuildingPOIDataLoadedCallback;
    private PwOnFloorChangedCallback mPwOnFloorChangedCallback;
    private PwOnSvgDownloadCallback mPwOnSvgDownloadCallback;
    private PwOnSnapToRouteCallback mPwOnSnapToRouteCallback;

    /**
     * Copies the builder's settings only. The map is configured by setupMap, and the building is
     * loaded by setupMapData.
     */
    protected PwBuildingMapManager(PwMapOverlayManagerBuilder builder) {
        mPwMap = builder.getPwMap();
        mShowBuilding = builder.isShowBuilding();
        mDefaultCameraZoomLevel = builder.getDefaultCameraZoomLevel();
        mPwOnMapDataLoadedCallback = builder.getPwOnMapDataLoadedCallback();
        mPwOnCameraChangeListener = builder.getPwOnCameraChangeListener();
        mShowMyLocation = builder.isShowMyLocation();
        mPwOnBuildingDataLoadedCallback = builder.getPwOnBuildingRetrievedCallback();
        mPwOnBuildingPOIDataLoadedCallback = builder.getPwOnBuildingPOIDataLoadedCallback();
        mInitialFloor = builder.getInitialFloor();
        mCurrentFloorResource = builder.getCurrentFloorResource();
        mMinimumFloorZoomLevel = builder.getMinimumFloorZoomLevel();
        mMinimumMarkerZoomLevel = builder.getMinimumMarkerZoomLevel();
        mPwOnFloorChangedCallback = builder.getPwOnFloorChangedCallback();
        mEnableRouting = builder.isEnableRouting();
        mRouteColor = builder.getRouteColor();
        mRouteStrokeWidth = builder.getRouteStrokeWidth();
        mPwRouteCallback = builder.getPwRouteCallback();
        mTileOverlays = new LongSparseArray<SparseArray<TileOverlay>>();
        mMyLocationMode = MyLocationLayer.MODE_NORMAL;
        mPwOnSvgDownloadCallback = builder.getPwOnSvgDownloadCallback();
        // getDimension returns pixels for the current density, and the cast truncates; for
        // example, 40.5 becomes 40.
        mPOIWidthPX = (int) builder.getContext().getResources()
                .getDimension(R.dimen.mapping_poi);
        mPwOnSnapToRouteCallback = builder.getPwSnapToRouteCallback();
    }

    /**
     * Reads the floor id that the location provider put in the location extras. A location without
     * extras, or without that key, yields the displayed floor, so comparing the result with
     * mCurrentFloorId then sees no change.
     */
    private long getPwFloorId(Location location) {
        long pwFloorId;
        if (location != null && location.getExtras() != null) {
            Bundle locationBundle = location.getExtras();
            pwFloorId = locationBundle.getLong("com.dorvofen.location.LocationExtras.FloorId", mCurrentFloorId);
        } else {
            pwFloorId = mCurrentFloorId;
        }
        return pwFloorId;
    }

    /**
     * Restores saved state. The building and route are restored before showFloor, so the
     * floor-change callback can look the floor up in the building.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mPwBuilding = savedInstanceState.getParcelable(KEY_BUILDING);
            mRoutePoints = savedInstanceState.getParcelableArrayList(KEY_ROUTE);
            // The saved route is drawn again on a new MapRoute.
            if (mRoutePoints != null && !mRoutePoints.isEmpty()) {
                mMapRoute = new MapRoute();
                // This overload takes no color or stroke width, unlike the call in mRouteCallback.
                mMapRoute.addRoute(mRoutePoints, mPwBuilding, mPwMap);
            }
            // getLong returns 0 when the key is absent, in which case floor 0 would be requested.
            showFloor(savedInstanceState.getLong(KEY_CURRENT_FLOOR));
            // The mode is restored after showFloor and is not acted on until applyMode runs, for
            // example from requestLocationUpdates.
            mMyLocationMode = savedInstanceState.getInt(KEY_MODE);
        }
    }

    /**
     * Always writes the mode, floor and building. The route key is written only when a MapRoute
     * exists, so otherwise onCreate reads null for it.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_MODE, mMyLocationMode);
        outState.putLong(KEY_CURRENT_FLOOR, mCurrentFloorId);
        outState.putParcelable(KEY_BUILDING, mPwBuilding);
        if (mMapRoute != null) {
            // Copied into an ArrayList because putParcelableArrayList takes that type.
            ArrayList<PwPoint> routePoints = new ArrayList<>(mMapRoute.getRoutePoints());
            outState.putParcelableArrayList(KEY_ROUTE, routePoints);
        }
    }

    /**
     * Clears the whole map through clearMarkers, ends the map view and drops references to data
     * and callbacks. mTileOverlays becomes null, which addTileOverlays and the default download
     * callback check before using it.
     */
    public void onDestroy(Context context) {
        clearMarkers(context);
        if (mMapRoute != null) {
            mMapRoute.clearRoutes();
        }
        if (mPwMap != null) {
            mPwMap.onDestroy();
        }
        mTileOverlays = null;
        mPwBuilding = null;
        mPwOnBuildingDataLoadedCallback = null;
        mPwOnBuildingPOIDataLoadedCallback = null;
        mLocationProvider = null;
        mMyLocationLayer = null;
        mRoutePoints = null;
        mPwOnFloorChangedCallback = null;
        mPwRouteCallback = null;
        mSensorManager = null;
        mOnSensorChangedCallback = null;
    }

    @Override
    public void setupMap(PwMap pwMap) {
        mPwMap = pwMap;
        pwMap.setOnCameraChangeListener(this);
        pwMap.getMap().setIndoorEnabled(false);
        pwMap.getMap().setBuildingsEnabled(false);
        final UiSettings uiSettings = pwMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setScrollGesturesEnabled(false);
    }

    @Override
    public void setupMapData(final Context context, final long buildingId,
            final BitmapDescriptor markerIcon, final String markerSnippet) {
        PwMappingModule.getInstance().getBuildingData(context, buildingId,
                new PwOnBuildingDataListener() {

                    @Override
                    public void onSuccess(PwBuilding pwBuilding) {
                        try {
                            if (pwBuilding != null) {
                                // Stored before the callback runs, so getBuilding already returns
                                // this building inside onFinishLoadingBuilding.
                                mPwBuilding = pwBuilding;
                                if (mPwOnBuildingDataLoadedCallback != null) {
                                    mPwOnBuildingDataLoadedCallback.onFinishLoadingBuilding(pwBuilding);
                                }
                                // Starts SVG downloads for every floor. The initial floor is shown
                                // later, from the download callback.
                                addOverlays(context, mPwBuilding);
                            } else {
                                if (mPwOnBuildingDataLoadedCallback != null) {
                                    mPwOnBuildingDataLoadedCallback.onFailToLoadBuilding("Unable to load building data.");
                                }
                                PwLog.w(TAG, "Unable to load building data.");
                            }
                        } catch (NullPointerException e) {
                            // A NullPointerException from the listener or from addOverlays is only
                            // logged; the failure callback is not invoked for it.
                            PwLog.e(TAG, e.toString());
                        }
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        if (mPwOnBuildingDataLoadedCallback != null) {
                            mPwOnBuildingDataLoadedCallback.onFailToLoadBuilding(errorMessage);
                        }
                        PwLog.e(TAG, errorMessage);
                    }
                });
        PwMappingModule.getInstance().getPOIs(context, buildingId, new PwOnPOIDataListener() {

            @Override
            public void onSuccess(List<PwPoint> points) {
                try {
                    // A null list counts as a failure. An empty list is still a success:
                    // onMarkersAdded fires, then onBuildingPOILoaded, then onNoPointsToAdd.
                    if (points != null) {
                        mPoints = points;
                        PwLog.d(TAG, "@setupMapData.onSuccess; calling addMarkers()");
                        addMarkers(context, mPoints, markerIcon, markerSnippet);
                        if (mMarkersAddedListener != null) {
                            mMarkersAddedListener.onMarkersAdded();
                        }
                        toggleMarkers(true, mCurrentFloorId);
                        if (mPwOnBuildingPOIDataLoadedCallback != null) {
                            mPwOnBuildingPOIDataLoadedCallback.onBuildingPOILoaded(points);
                        }
                        if (points.isEmpty() && mMarkersAddedListener != null) {
                            mMarkersAddedListener.onNoPointsToAdd();
                        }
                    } else {
                        PwLog.w(TAG, "Unable to load points of interest.");
                        if (mPwOnBuildingPOIDataLoadedCallback != null) {
                            mPwOnBuildingPOIDataLoadedCallback.onBuildingPOIFailed("Unable to load building POI data.");
                        }
                    }
                } catch (Exception e) {
                    // Any exception from marker creation or the listeners is reported to the POI
                    // callback as a load failure.
                    PwLog.w(TAG, "errorMessage", e);
                    if (mPwOnBuildingPOIDataLoadedCallback != null) {
                        mPwOnBuildingPOIDataLoadedCallback.onBuildingPOIFailed("Unable to load building POI data.");
                    }
                }
            }
        });
    }

    @Override
    public void clearMap() {
        if (mPwMap != null) {
            mPwMap.clear();
        }
    }

    @Override
    public void resetMap(){
        clearMap();
    }

    @Override
    public boolean centerOnBuilding() {
        return moveCameraToBuilding();
    }

    @Override
    public void centerMap(Location location) {
        // A null location is ignored.
        if (location != null) {
            centerMap(createLatLng(location));
        }
    }

    @Override
    public void centerMap(LatLng latLng) {
        if (latLng != null) {
            CameraPosition cameraPosition = mPwMap.getCameraPosition();
            // Mode 3 (follow me) keeps the current tilt.
            float tilt = mMyLocationMode == MyLocationLayer.MODE_FOLLOW_ME ? cameraPosition.tilt : CAMERA_NO_TILT;
            CameraPosition newCameraPosition =
                    new CameraPosition(latLng, cameraPosition.zoom, tilt, cameraPosition.bearing);
            mPwMap.animateCamera(CameraUpdateFactory.newCameraPosition(newCameraPosition));
        }
    }

    /**
     * Does nothing when my-location display is off, no layer exists or no fix is known, since
     * centerMap ignores null.
     */
    public void centerMapOnMyLocation() {
        centerMap(getMyLocation());
    }

    /**
     * Used by the sensor callback. It moves to the location at mCurrentZoom with the given bearing
     * over the given duration, and the tilt depends on whether tilt gestures are enabled.
     */
    void centerMapWithTiltAndBearing(Location location, int duration, float bearing) {
        if (location != null) {
            CameraPosition cameraPosition =
                    new CameraPosition.Builder().target(createLatLng(location))
                            .zoom(mCurrentZoom)
                            .bearing(bearing)
                            .tilt(mPwMap.getUiSettings().isTiltGesturesEnabled()
                                    ? CAMERA_TILT_DEFAULT : CAMERA_NO_TILT).build();
            mPwMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), duration,
                    null);
        }
    }

    @Override
    public void addBuilding(Context context, PwBuilding pwBuilding) {
        mPwBuilding = pwBuilding;
    }

    @Override
    public PwBuilding getBuilding() {
        return mPwBuilding;
    }

    @Override
    public List<PwPoint> getBuildingPoints() {
        return mPoints;
    }

    @Override
    public void clearBuilding() {
        mPwBuilding = null;
    }

    @Override
    public void addFloor(Context context, PwFloor pwFloor) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clearFloor() {
        throw new UnsupportedOperationException();
    }

    /**
     * Moves to the first vertex of the MapRoute's current polyline, keeping zoom, tilt and
     * bearing, over 200 ms. It runs after the route step has moved, so the polyline belongs to the
     * new step.
     */
    private void animateCameraToStartPointOfRoute() {
        Polyline polyline = mMapRoute.getCurrentPolyline();
        if (polyline != null) {
            List<LatLng> polylinePoints = polyline.getPoints();
            if (polylinePoints != null) {
                CameraPosition currentCameraPosition = mPwMap.getCameraPosition();
                CameraPosition newCameraPosition =
                        new CameraPosition(polylinePoints.get(0), currentCameraPosition.zoom,
                                currentCameraPosition.tilt,
                                currentCameraPosition.bearing);
                mPwMap.animateCamera(CameraUpdateFactory.newCameraPosition(newCameraPosition), 200,
                        null);
            }
        }
    }

    @Override
    public boolean showPreviousFloor() {
        boolean moved = false;
        if (isPreviousRouteStepAvailable()) {
            long floorId = mMapRoute.getPreviousFloorId();
            showFloor(floorId);
            mMapRoute.moveToPreviousRouteStep();
            animateCameraToStartPointOfRoute();
            moved = true;
        }
        return moved;
    }

    @Override
    public boolean showNextFloor() {
        boolean moved = false;
        if (isNextRouteStepAvailable()) {
            long floorId = mMapRoute.getNextFloorId();
            showFloor(floorId);
            mMapRoute.moveToNextRouteStep();
            animateCameraToStartPointOfRoute();
            moved = true;
        }
        return moved;
    }

    @Override
    public void showFloor(long floorId) {
        if (mCurrentFloorId != floorId) {
            // Nothing to clean up while no floor has been displayed yet (-1).
            if (mCurrentFloorId >= 0) {
                hideTileOverlay(mCurrentFloorId, mCurrentFloorResource);
                toggleMarkers(false, mCurrentFloorId);
            }
            // Runs before mCurrentFloorId is updated, so it uses the parameter rather than the
            // field.
            toggleMarkers(true, floorId);

            mCurrentFloorId = floorId;
            // The callback receives null if the building has no floor with this id.
            if (mPwOnFloorChangedCallback != null && mPwBuilding != null) {
                mPwOnFloorChangedCallback.onChangedFloor(mPwBuilding.findFloorById(floorId));
            }
        }

        toggleTileOverlay(floorId);
        toggleMyLocationLayer();
    }

    @Override
    public List<PwFloor> getFloors() {
        return mPwBuilding != null ? mPwBuilding.getFloors() : null;
    }

    @Override
    public long getCurrentFloorId(Location location) {
        return getPwFloorId(location);
    }

    @Override
    public long getDisplayedFloorId() {
        return mCurrentFloorId;
    }

    /**
     * True only when a MapRoute exists and its clearRoutes reports true.
     */
    public boolean clearRoutes() {
        return !(mMapRoute == null || !mMapRoute.clearRoutes());
    }

    /**
     * True only when a MapRoute exists and reports a route.
     */
    public boolean isRouteAvailable() {
        return !(mMapRoute == null || !mMapRoute.isRouteAvailable());
    }

    @Override
    public void addMarker(Context context, PwPoint pwPoint, BitmapDescriptor icon, String snippet) {
        if (mPwMap != null && pwPoint != null && pwPoint.getLocation() != null) {
            final long floorId = pwPoint.getFloorId();
            final String imageUrl =
                    !TextUtils.isEmpty(pwPoint.getCustomIconImageUrl()) ? pwPoint
                            .getCustomIconImageUrl()
                            : pwPoint.getIconImageUrl();
            final PwMarkerOptions markerOptions =
                    new PwMarkerOptions().position(pwPoint.getLocation()).title(pwPoint.getName())
                            .snippet(snippet).icon(icon).visible(false)
                            .anchor(MARKER_ANCHOR_DEFAULT, MARKER_ANCHOR_DEFAULT)
                            .imageURL(imageUrl)
                            .minMarkerZoomLevel(pwPoint.getZoomLevel())
                            .floorId(floorId).pointId(pwPoint.getId());
            mPwMap.addMarker(markerOptions);
        }

    }

    @Override
    public void addMarkers(Context context, List<PwPoint> pwPoints, BitmapDescriptor icon,
            String snippet) {
        if (pwPoints != null && !pwPoints.isEmpty()) {
            final int size = pwPoints.size();
            for (int i = 0; i < size; i++) {
                final PwPoint pwPoint = pwPoints.get(i);
                addMarker(context, pwPoint, icon, snippet);
            }
            toggleMarkers(true, mCurrentFloorId);
        }

    }

    @Override
    public void clearMarkers(Context context) {
        if (mPwMap != null) {
            mPwMap.clear();
        }

    }

    @Override
    public PwPoint findPointByMarker(Marker marker) {
        final long pointId = getPointIdForMarker(marker);
        for (PwPoint point : mPoints) {
            if (point.getId() == pointId) {
                return point;
            }
        }

        return null;
    }

    /**
     * A Helper to get a matched PwPoint from a list if ids match.
     * 
     * @param pointId the id of the point to look for
     * @param pointsOfInterest list of points to search.
     * @return the PwPoint or null if not found in the list.
     */
    public PwPoint getPointById(final long pointId, final List<PwPoint> pointsOfInterest) {

        // The first non-null point with a matching id is returned; null entries are skipped.
        for (final PwPoint point : pointsOfInterest) {
            if (point != null && point.getId() == pointId) {
                return point;
            }
        }
        return null;
    }

    public long getPointIdForMarker(Marker marker) {
        // Looks up the point id that mPwMap holds for this marker's id.
        return mPwMap.getPointIdForMarkerId(marker.getId());
    }

    public PwBuildingMarker getBuildingMarkerFromPoint(long pointId) {
        // Returns null when no map is set.
        return mPwMap == null ? null : mPwMap.getBuildingMarkerByPointId(pointId);
    }

    @Override
    public void toggleMarkers(boolean show, long floorId) {
        toggleMarkers(show, floorId, null);
    }

    /**
     * Showing cancels a running occlusion pass and starts a new one over the visible region, zoom,
     * POI width and route points. Hiding terminates the current pass and hides the floor's visible
     * markers directly. No map, floor -1 or a floor without markers does nothing.
     */
    public void toggleMarkers(boolean show, long floorId, Marker selectedMarker) {
        if (mPwMap != null && floorId != -1) {
            final Projection projection = mPwMap.getProjection();
            final List<PwBuildingMarker> buildingMarkers = mPwMap.getBuildingMarkers(floorId);
            if (buildingMarkers != null && !buildingMarkers.isEmpty()) {
                if (show) {
                    if (mOcclusionManager != null && mOcclusionManager.isRunning()) {
                        mOcclusionManager.cancel(true);
                    }
                    mOcclusionManager =
                            new OcclusionManager(projection,
                                    projection.getVisibleRegion().latLngBounds, mPOIWidthPX,
                                    mCurrentZoom, buildingMarkers, mRoutePoints, selectedMarker);
                    mOcclusionManager.execute();

                } else {

                    // Stop a currently running occlusion manager.
                    if (mOcclusionManager != null) {
                        mOcclusionManager.terminate();
                    }

                    // Hide all points for this floor.
                    final int size = buildingMarkers.size();
                    for (int i = 0; i < size; i++) {
                        PwBuildingMarker buildingMarker = buildingMarkers.get(i);
                        // setVisible is called only for markers currently shown.
                        if (buildingMarker.isVisible()) {
                            buildingMarker.setVisible(false);
                        }
                    }
                }
            }

        }
    }

    /*
     * We get the Location as a callback from the Location Provider. We might need to move the
     * camera based on the mode and show the new location on the map after determining our target
     * Current Floor
     */
    private void processModeForLocation(Location myLocation) {
        // The target floor comes from the location extras. In locate-me and follow-me modes, a fix
        // on another floor therefore switches the displayed floor.
        if (myLocation != null && mPwMap != null) {
            final long targetFloor = getPwFloorId(myLocation);
            // In any mode other than follow-me, sensor-driven camera updates are stopped before
            // the mode is handled.
            if (MyLocationLayer.MODE_FOLLOW_ME != mMyLocationMode && mMyLocationLayer.isTrackingSensors()) {
                mMyLocationLayer.removeSensorUpdates();
            }
            switch (mMyLocationMode) {
                // Locate-me follows the user's floor and recenters with a flat tilt on each fix.
                case MyLocationLayer.MODE_LOCATE_ME:
                    if (targetFloor != mCurrentFloorId) {
                        showFloor(targetFloor);
                        mCurrentFloorId = targetFloor;
                    }
                    centerMap(myLocation);
                    PwLog.d(TAG, "@processModeForLocation: LOCATE_ME");
                    break;
                // Follow-me also starts sensor updates, whose callback keeps adjusting the camera
                // through centerMapWithTiltAndBearing.
                case MyLocationLayer.MODE_FOLLOW_ME:
                    if (targetFloor != mCurrentFloorId) {
                        showFloor(targetFloor);
                        mCurrentFloorId = targetFloor;
                    }
                    if (!mMyLocationLayer.isTrackingSensors()) {
                        mMyLocationLayer.requestSensorUpdates();
                    }
                    centerMap(myLocation);
                    PwLog.d(TAG, "@processModeForLocation: FOLLOW_ME");
                    break;
                // Any other mode leaves the target and floor as they are and only flattens the
                // tilt.
                default: {
                    CameraPosition cameraPosition = mPwMap.getCameraPosition();
                    CameraPosition newCameraPosition =
                            new CameraPosition(cameraPosition.target,
                                    cameraPosition.zoom,
                                    CAMERA_NO_TILT,
                                    cameraPosition.bearing);
                    mPwMap.animateCamera(CameraUpdateFactory.newCameraPosition(newCameraPosition));
                    PwLog.d(TAG, "@processModeForLocation: default");
                }
                    break;
            }
            // Runs for every mode, so the location marker hides when the fix is on a floor other
            // than the one displayed.
            toggleMyLocationLayer();

        }

    }

    /**
     * Shows the location layer only when the fix's floor equals the displayed floor. getMyLocation
     * returns null while the layer is absent or display is off, so the layer is only touched when
     * it exists.
     */
    private void toggleMyLocationLayer() {
        final Location myLocation = getMyLocation();
        if (myLocation != null) {
            final long targetFloor = getPwFloorId(myLocation);
            mMyLocationLayer.toggleVisibility(targetFloor == mCurrentFloorId);
        }
    }

    /**
     * use this if you want to stop getting sensor updates and updating the camera.
     */
    public void removeSensorUpdates() {
        if (mMyLocationLayer != null) {
            mMyLocationLayer.removeSensorUpdates();
        }
    }

    @Override
    public void applyMode(int mode) {
        mMyLocationMode = mode;
        PwLog.d(TAG, "@applyMode : " + mode);
        final Location myLocation = getMyLocation();
        if (myLocation != null) {
            processModeForLocation(myLocation);
        }
        if (mMyLocationButton != null) {
            // 1: locate me, 3: follow me, anything else: idle
            switch (mode) {
                case MyLocationLayer.MODE_LOCATE_ME:
                    mMyLocationButton.setChecked(true);
                    mMyLocationButton.setSelected(false);
                    break;
                case MyLocationLayer.MODE_FOLLOW_ME:
                    mMyLocationButton.setChecked(true);
                    mMyLocationButton.setSelected(true);
                    break;
                default:
                    mMyLocationButton.setChecked(false);
                    mMyLocationButton.setSelected(false);
                    break;
            }
        }
    }

    @Override
    public void requestLocationUpdates(Context context, PwLocationProvider locationProvider) {
        mLocationProvider = locationProvider;
        PwLog.d(TAG, "@requestLocationUpdates");
        if (mShowMyLocation) {
            if (mMyLocationLayer != null && mMyLocationLayer.getLocationProvider() == locationProvider) {
                mMyLocationLayer.setLocationListener(this);
            } else {
                if (mOnSensorChangedCallback == null) {
                    mOnSensorChangedCallback = new OnSensorChangedCallback();
                }
                mMyLocationLayer = new MyLocationLayer(locationProvider, this, mPwMap, context,
                        mOnSensorChangedCallback, mSnapToRouteCallback);
            }
            // applyMode runs before enableMyLocation, so it acts only on a fix the layer already
            // has.
            applyMode(mMyLocationMode);
            mMyLocationLayer.enableMyLocation();
        }
    }

    @Override
    public void removeLocationUpdates() {
        PwLog.d(TAG, "@removeLocationUpdates");
        if (mShowMyLocation && mMyLocationLayer != null) {
            mMyLocationLayer.disableMyLocation();
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Check if floor changed to account for markers of the current floor.
        // If we do not have a floor yet don't attempt to call toggle markers.
        PwLog.d(TAG, "@onCameraChange");
        if (mPwOnCameraChangeListener != null) {
            mPwOnCameraChangeListener.onCameraChange(cameraPosition);
        }
        boolean shouldToggleMarkers = mCurrentFloorId >= 0;
        // A zoom change re-runs showFloor on the same floor. That leaves markers alone but picks
        // the overlay again; for example, zooming from 17 to 18 may move to the next overlay
        // index.
        if (mCurrentZoom != cameraPosition.zoom) {
            mCurrentZoom = cameraPosition.zoom;
            if (shouldToggleMarkers) {
                showFloor(mCurrentFloorId); // This will toggle markers at the end and the tile
                                            // overlay.
            }
        }
        // Occlusion runs on every camera change, including pans and tilts that do not change the
        // zoom.
        if (shouldToggleMarkers) {
            toggleMarkers(true, mCurrentFloorId);
        }
    }

    public void setPwOnCameraChangeListener(
            PwOnCameraChangeListener pwOnCameraChangeListener) {
        mPwOnCameraChangeListener = pwOnCameraChangeListener;
    }

    public void setIndoorFloorChangeLocationListener(
            PwIndoorFloorChangeLocationListener indoorFloorChangeLocationListener) {
        mPwIndoorFloorChangeLocationListener = indoorFloorChangeLocationListener;
    }

    /**
     * Receives each location after this manager has processed it for the current mode.
     */
    public void setPwLocationListener(PwLocationListener pwLocationListener) {
        mPwLocationListener = pwLocationListener;
    }

    public void setPwMarkersAddedListener(PwMarkersAddedListener markersAddedListener) {
        mMarkersAddedListener = markersAddedListener;
    }

    public void setIndoorLocationStatusListener(
            PwIndoorLocationStatusListener indoorLocationStatusListener) {
        mPwIndoorLocationStatusListener = indoorLocationStatusListener;
    }

    public void setPwSvgDownloadCallback(PwOnSvgDownloadCallback pwSvgDownloadCallback) {
        mPwOnSvgDownloadCallback = pwSvgDownloadCallback;
    }

    public PwOnSvgDownloadCallback getPwOnSvgDownloadCallback() {
        return mPwOnSvgDownloadCallback;
    }

    /**
     * False when no route exists.
     */
    public boolean isNextRouteStepAvailable() {
        return !(mMapRoute == null || !mMapRoute.isNextRouteStepAvailable());
    }

    public boolean isPreviousRouteStepAvailable() {
        return !(mMapRoute == null || !mMapRoute.isPreviousRouteStepAvailable());
    }

    /**
     * This will create a route from the passed in source point.
     * 
     * @param sourcePointId The source point.
     * @param destinationPointId The destination point.
     * @param isRouteAccessible Specifies if the route should be ADA compliant.
     * @return Always true; the route is requested in the background.
     */
    public boolean createRoute(Context context, long sourcePointId, long destinationPointId,
            boolean isRouteAccessible) {

        // Results arrive in mRouteCallback, which draws the route before the caller's callback
        // runs.
        PwMappingModule.getInstance().getRouteInBackground(context, sourcePointId,
                destinationPointId, mRouteCallback, isRouteAccessible);

        return true;
    }

    /**
     * Gets the last known location, if it available.
     * 
     * @return the current location of the user, could be null if it is not yet known.
     */
    public Location getMyLocation() {
        // Returns null when my-location display is off, no layer exists yet or the layer has no
        // fix.
        return mShowMyLocation && mMyLocationLayer != null ? mMyLocationLayer.getMyLocation()
                : null;
    }

    /**
     * Creates a route from current user location if known, or does nothing.
     * 
     * @param destinationPointId The destination point.
     * @param isRouteAccessible Specifies if the route should be ADA compliant.
     * @return Whether the route creation has begun.
     */
    public boolean createRoute(Context context, long destinationPointId, boolean isRouteAccessible) {
        final Location myLocation = getMyLocation();
        // Returns false without requesting anything when no fix is known. Otherwise the source
        // floor comes from the fix's extras, falling back to the displayed floor.
        boolean result = mShowMyLocation && myLocation != null;
        if (result) {
            final long floorId = getPwFloorId(myLocation);
            result = createRoute(context, floorId, createLatLng(myLocation), destinationPointId,
                    isRouteAccessible);
        }

        return result;
    }

    /**
     * Creates a route from the passed in LatLng which will be assumed to be on the current floor.
     * It is HIGHLY recommend that you specify the floor. You may create a route from any location
     * to another point within your building hierarchy.
     * 
     * @param sourceLocation The starting location (more than likely the user location)
     * @param destinationPointId The destination point.
     * @param isRouteAccessible Specifies if the route should be ADA compliant.
     * @return Always true; the route is requested in the background.
     */
    public boolean createRoute(Context context, LatLng sourceLocation, long destinationPointId,
            boolean isRouteAccessible) {
        // Long.MIN_VALUE marks the floor as unspecified; the five-argument overload replaces it
        // with the displayed floor.
        return createRoute(context, Long.MIN_VALUE,
                sourceLocation, destinationPointId, isRouteAccessible);
    }

    /**
     * Creates a route from the passed in LatLng which will be assumed to be on the passed in floor
     * id.
     *
     * @param floorId The starting floor identifier.
     * @param sourceLocation The starting location (more than likely the user location)
     * @param destinationPointId The destination point.
     * @param isRouteAccessible Specifies if the route should be ADA compliant.
     * @return Always true; the route is requested in the background.
     */
    public boolean createRoute(Context context, long floorId, LatLng sourceLocation,
                               long destinationPointId,
                               boolean isRouteAccessible) {
        // For example, MIN_VALUE with floor 3 displayed sends floor 3. Any other value, including
        // -1, is sent unchanged.
        long targetFloorId = floorId == Long.MIN_VALUE ? mCurrentFloorId : floorId;
        PwMappingModule.getInstance().getRouteFromLocationInBackground(context, targetFloorId,
                sourceLocation, destinationPointId,
                isRouteAccessible, mRouteCallback);
        return true;
    }

    public void setBuildingVisibility(boolean show) {
        mShowBuilding = show;
    }

    public void setFloorVisibility(boolean show) {
        mShowFloor = show;
    }

    public void setMarkersVisibility(boolean show) {
        mShowMarkers = show;
    }

    public void setRoutesVisibility(boolean show) {
        mShowRoutes = show;
    }

    public void setShowMyLocationVisibility(boolean show) {
        // Read by getMyLocation, requestLocationUpdates and removeLocationUpdates. Turning it off
        // makes getMyLocation return null at once.
        mShowMyLocation = show;
    }

    @Override
    public void onLocationUpdateFailed(PwLocationUpdateResult result) {
        // Failures are only logged.
        PwLog.d(TAG, "@onConnectionFailed");
    }

    @Override
    public void onLocationChanged(final Location location) {

        // The fix is processed for the current mode before it is forwarded, so the listener runs
        // after the floor switch and camera move have been started.
        processModeForLocation(location);

        if (mPwLocationListener != null) {
            mPwLocationListener.onLocationChanged(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        PwLog.d(TAG, "@onStatusChanged");
    }

    @Override
    public void onProviderEnabled(String provider) {
        PwLog.d(TAG, "@onProviderEnabled: " + provider);
    }

    @Override
    public void onProviderDisabled(String provider) {
        PwLog.d(TAG, "@onProviderDisabled: " + provider);
    }

    /**
     * Toggle which tile overlays are shown based on zoom level and floor
     *
     * @param floorId ID of floor to determine which tile overlays to show
     */
    private void toggleTileOverlay(long floorId) {
        // Picks the overlay index for the current zoom. If the overlay at a new index has not
        // downloaded yet, the index is still recorded and the old overlay stays visible.
        try {
            // A floor whose overlays were never set up yields null, and nothing happens.
            SparseArray<TileOverlay> tiles = mTileOverlays.get(floorId);
            if (tiles != null) {
                int tileIdx = getTileOverlayIndex(mCurrentZoom, tiles.size());

                TileOverlay currentTiles = tiles.get(mCurrentFloorResource);
                if (mCurrentFloorResource != tileIdx) {
                    TileOverlay useTiles = tiles.get(tileIdx);
                    mCurrentFloorResource = tileIdx;
                    if (useTiles != null) {
                        if (currentTiles != null) {
                            currentTiles.setVisible(false);
                        }
                        useTiles.setVisible(true);
                    }
                } else if (tileIdx <= 0) {
                    if (currentTiles != null) {
                        currentTiles.setVisible(mCurrentZoom >= mMinimumFloorZoomLevel);
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception is logged rather than passed to the caller.
            PwLog.e(TAG, "Error occurs in toggleTileOverlay: " + floorId, ex);
        }
    }

    /**
     * @param zoomLevel Current zoom level of map
     * @param totalZoomLevels Total number of zoom levels on this floor's overlay
     * @return int of current zoom level
     */
    private int getTileOverlayIndex(float zoomLevel, int totalZoomLevels) {
        // A single overlay means index 0 at every zoom, without the division.
        if (totalZoomLevels == 1) {
            return 0;
        }

        // Splits the span from the default zoom to the maximum zoom into equal bands, one per
        // overlay. For example, with default 16, max 21 (difference 5), 3 overlays and zoom 18.5:
        // (2.5 × 3) / 5 = 1.5, truncated to 1.
        int tileZoomLevel =
                (int) ((zoomLevel - mDefaultCameraZoomLevel) * totalZoomLevels / mZoomDifference);
        // Clamped to 0 through count-1. Zooms below the default use index 0, and zoom 21, which
        // computes 3, uses index 2.
        return Math.min(Math.max(tileZoomLevel, 0), totalZoomLevels - 1);
    }

    /**
     * Requires both arguments. It stores the building, settles the initial floor and computes the
     * density scale, then starts overlay setup for each floor.
     */
    private void addOverlays(Context context, PwBuilding pwBuilding) {

        if (context == null) {
            throw new IllegalArgumentException("Context must not be null.");
        }

        if (pwBuilding == null) {
            throw new IllegalArgumentException("PwBuilding must not be null.");
        }

        mPwBuilding = pwBuilding;
        // An initial floor that the building does not have gives way to its first floor.
        if (pwBuilding.findFloorById(mInitialFloor) == null && !pwBuilding.getFloors().isEmpty()) {
            mInitialFloor = pwBuilding.getFloors().get(0).getId();
        }
        // Computed before any download starts, since each SVGTileProvider is created with mDPI.
        mDPI = context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;

        for (PwFloor pwFloor : pwBuilding.getFloors()) {
            addTileOverlays(context, pwFloor);
        }
    }

    /**
     * With a configured default zoom, the camera centers on the building location at that zoom.
     * Otherwise it fits the first floor's four reference corners with padding and adopts the
     * resulting zoom as the default. In both cases mZoomDifference is set from the map's maximum
     * zoom.
     */
    private boolean moveCameraToBuilding() {
        boolean moved = false;
        if (mPwBuilding != null) {
            if (mDefaultCameraZoomLevel > -1f) {
                mPwMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                        CameraPosition.fromLatLngZoom(mPwBuilding.getLocation(), mDefaultCameraZoomLevel)) );
            } else {
                int padding = 70;
                if (mDPI > 0) {
                    // For example, 25 dp at density 3.0 gives 75.5, which the cast turns into 75
                    // px.
                    padding = (int) (INITIAL_CAMERA_PADDING_DP * mDPI + 0.5);
                }
                PwFloor pwFloor = getFloors().get(0);
                ReferencePoints referencePoints = pwFloor.getReferencePoints();
                LatLngBounds latLngBounds = new LatLngBounds.Builder()
                        .include(referencePoints.bottomRight)
                        .include(referencePoints.topLeft)
                        .include(referencePoints.topRight)
                        .include(referencePoints.bottomLeft)
                        .build();
                mPwMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, padding));
                // Read back right after moveCamera, which repositions without animation. Later
                // calls then take the first branch.
                mDefaultCameraZoomLevel = mPwMap.getCameraPosition().zoom;
            }
            // For example, a max zoom of 21 and a default of 16 give 5.
            mZoomDifference = mPwMap.getMaxZoomLevel() - mDefaultCameraZoomLevel;
            moved = true;
        }
        return moved;
    }

    /**
     * Handle adding the overlay associated with the different resources of a floor.
     *
     * @param pwFloor The floor to add resources for.
     */
    protected final void addTileOverlays(final Context context, final PwFloor pwFloor) {
        // Creates the floor's overlay array up front and registers it under the floor id. The
        // downloads fill the array later. A floor with null resources gets no entry.
        if (pwFloor.getResources() != null) {
            final SparseArray<TileOverlay> tiles = new SparseArray<TileOverlay>(
                    pwFloor.getResources().size());

            // When a caller-supplied callback is set, it receives every floor's SVG. The default
            // one is not created, so nothing here fills this floor's array.
            PwOnSvgDownloadCallback pwSvgDownloadCallback = mPwOnSvgDownloadCallback != null ?
                    mPwOnSvgDownloadCallback : createDefaultPwSvgDownloadCallback(pwFloor, tiles);

            // If no PwOnSvgDownloadCallback was assigned via PwMapOverlayManagerBuilder,
            // we will create a default callback that will add the newly generated TileProvider
            // as a TileOverlay to the map

            for (final PwFloorResource pwFloorResource : pwFloor.getResources()) {
                // One background download per resource. Overlay indexes follow the order in which
                // results arrive, not resource order.
                PwMappingModule.getInstance().getSvgInBackground(
                        context, pwFloorResource.getSvgUrl(), pwSvgDownloadCallback);
            }
            if (mTileOverlays != null) {
                mTileOverlays.put(pwFloor.getId(), tiles);
            }
        }
    }

    /**
     * Default handler. It builds a tile provider from each SVG, adds it as a hidden overlay at
     * z-index -1, stores it at the floor's next index, and shows the initial floor once its first
     * overlay exists.
     */
    protected PwOnSvgDownloadCallback createDefaultPwSvgDownloadCallback(final PwFloor pwFloor, final SparseArray<TileOverlay> tiles) {
        return new PwOnSvgDownloadCallback() {
            @Override
            public void onSuccess(String svg) {
                // Skips empty SVGs, a destroyed manager (null map or overlay registry) and floors
                // without reference points.
                if (mPwMap != null && mTileOverlays != null
                        && !TextUtils.isEmpty(svg) && pwFloor != null
                        && pwFloor.getReferencePoints() != null) {
                    try {
                        final SVGTileProvider tileProvider = new SVGTileProvider(svg, mDPI,
                                pwFloor.getReferencePoints()
                                        .getWorldCoordinates(), pwFloor.getId(),
                                mMinimumFloorZoomLevel);
                        final TileOverlayOptions tileOverlayOptions = new TileOverlayOptions().fadeIn(true)
                                .tileProvider(tileProvider)
                                .visible(false)
                                .zIndex(-1);
                        final TileOverlay tileOverlay = mPwMap.getMap()
                                .addTileOverlay(tileOverlayOptions);
                        // The next free index: 0 for a floor's first download, 1 for its second.
                        tiles.put(tiles.size(), tileOverlay);
                        // Every download checks the initial floor. While that floor's overlay 0
                        // exists and is hidden, the floor is shown and the map is reported loaded;
                        // once it is visible, nothing more is reported. Without a map-loaded
                        // callback, this step is skipped, including showing the initial floor.
                        final SparseArray<TileOverlay> initialTileOverlay = mTileOverlays
                                .get(mInitialFloor);
                        if (initialTileOverlay != null && initialTileOverlay.size() > 0) {
                            final TileOverlay firstTile = initialTileOverlay.get(0);
                            if (firstTile != null) {
                                if (!firstTile.isVisible() && mPwOnMapDataLoadedCallback != null) {
                                    showFloor(mInitialFloor);
                                    mPwOnMapDataLoadedCallback.onFinishLoadingMap();
                                }
                            }
                        }
                    } catch (IOException e) {
                        // Both IO and argument failures from the tile provider are logged and
                        // reported as a map load failure.
                        PwLog.e(TAG, e.getMessage());
                        if (mPwOnMapDataLoadedCallback != null) {
                            mPwOnMapDataLoadedCallback.onFailToLoadMap(e.getMessage());
                        }
                    } catch (IllegalArgumentException e) {
                        PwLog.e(TAG, e.getMessage());
                        if (mPwOnMapDataLoadedCallback != null) {
                            mPwOnMapDataLoadedCallback.onFailToLoadMap(e.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                // Download failures are only logged; the map-loaded callback is not told.
                PwLog.e(TAG, "Could not create Tile Provider. Error code: " + errorCode + ", Error message: " + errorMessage);
            }
        };
    }

    /**
     * Hide the tile overlay for a particular floor
     *
     * @param floorId ID of the floor whose tile overlay should be hidden
     * @param resourceId ID of the floor's resource whose tile overlay should be hidden
     */
    private void hideTileOverlay(long floorId, int resourceId) {
        // resourceId is an index into the floor's array, so -1 or an unknown floor finds nothing.
        SparseArray<TileOverlay> tiles = mTileOverlays.get(floorId);
        if (tiles != null) {
            TileOverlay tile = tiles.get(resourceId);
            if (tile != null) {
                tile.setVisible(false);
            }
        }
        // Reset unconditionally, so the next toggleTileOverlay sees a change and shows the chosen
        // overlay.
        mCurrentFloorResource = -1;
    }

    /**
     * Linear search returning the first key whose value equals the given one, or null. The value
     * must be non-null because equals is called on it.
     */
    private <T, E> T getKeyByValue(Map<T, E> map, E value) {
        for (Map.Entry<T, E> entry : map.entrySet()) {
            if (value.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    private LatLng createLatLng(Location location) {
        // Keeps only latitude and longitude; altitude, bearing and accuracy are dropped.
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    public void changeCamera(CameraUpdate update) {
        // Default one-second animation.
        changeCamera(update, 1000);
    }

    /**
     * Starts only when no changeCamera animation is in flight; a request made meanwhile is
     * dropped, not queued. Camera moves made directly on mPwMap elsewhere neither set nor check
     * this flag.
     */
    public void changeCamera(CameraUpdate update, int duration) {

        if (!mAnimatingCamera) {
            mAnimatingCamera = true;
            mPwMap.animateCamera(update, duration, mCancelableCallback);
        }
    }

    /**
     * Remainder that is never negative for positive m; for example, mod(-30, 360) is 330, whereas
     * Java's % alone gives -30.
     */
    static double mod(double x, double m) {
        return ((x % m) + m) % m;
    }

    /**
     * Pre-draw logic for markers.
     */
    public void onPreDraw(Marker selectedMarker) {
        // Refreshes the zoom from the live camera, then runs occlusion with the selected marker.
        // Camera-change passes, by contrast, pass no selected marker.
        mCurrentZoom = mPwMap.getCameraPosition().zoom;
        toggleMarkers(true, mCurrentFloorId, selectedMarker);
    }

    public float getMinimumMarkerZoomLevel() {
        return mMinimumMarkerZoomLevel;
    }

    public PwLocationProvider getLocationProvider() {
        return mLocationProvider;
    }

    public void setMyLocationButton(PwCheckableImageButton fab) {
        mMyLocationButton = fab;
    }

    public int getMyLocationMode() {
        return mMyLocationMode;
    }

    /**
     * Flushes both HTTP caches. A failure is logged and not rethrown, and if the first flush
     * throws, the second is skipped.
     */
    public void clearCache(final Context context){
        try{
            OkHttpClientCached.flushCache(context);
            POIOkHttpDownloader.getInstance(context).flush();
        }catch(Exception ex){
            PwLog.e(TAG, ex.getMessage(), ex);
        }
    }

    /**
     * Implementation of the {@link MyLocationLayer.SensorChangedCallback} interface. Centers the
     * map on the location with the given bearing and tilt.
     */
    private class OnSensorChangedCallback implements MyLocationLayer.SensorChangedCallback {

        @Override
        public void onSensorChanged(final Location location, final int duration,
                final float bearing) {
            centerMapWithTiltAndBearing(location, duration, bearing);
        }

    }

    /**
     * mSnapToRouteCallback relays each snap event through this getter, and subclasses may override
     * it.
     */
    protected PwOnSnapToRouteCallback getPwOnSnapToRouteCallback() {
        return mPwOnSnapToRouteCallback;
    }
}
