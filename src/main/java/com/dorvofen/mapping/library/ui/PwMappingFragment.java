package com.dorvofen.mapping.library.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.dorvofen.core.PwLog;
import com.dorvofen.location.PwLocationListener;
import com.dorvofen.location.PwLocationServiceDialogFragment;
import com.dorvofen.location.PwLocationUpdateResult;
import com.dorvofen.location.provider.PwLocationProvider;
import com.dorvofen.mapping.PwRouteCallback;
import com.dorvofen.mapping.library.R;
import com.dorvofen.mapping.library.exceptions.PwMappingException;
import com.dorvofen.mapping.library.maps.MapUtils;
import com.dorvofen.mapping.library.maps.MyLocationLayer;
import com.dorvofen.mapping.library.maps.PwBuildingMapManager;
import com.dorvofen.mapping.library.maps.PwOnBuildingDataLoadedCallback;
import com.dorvofen.mapping.library.maps.PwOnCameraChangeListener;
import com.dorvofen.mapping.library.maps.PwOnFloorChangedCallback;
import com.dorvofen.mapping.library.maps.PwOnMapDataLoadedCallback;
import com.dorvofen.mapping.library.util.PwGooglePlayServicesUtils;
import com.dorvofen.mapping.model.PwBuilding;
import com.dorvofen.mapping.model.PwFloor;
import com.dorvofen.mapping.model.PwPoint;
import com.dorvofen.mapping.model.PwRoute;

import java.util.ArrayList;
import java.util.List;

/**
 * A base {@link Fragment} that displays a map.
 */
public abstract class PwMappingFragment extends SupportMapFragment implements GoogleMap.OnMarkerClickListener,
        PwOnMapDataLoadedCallback, PwOnBuildingDataLoadedCallback, PwOnFloorChangedCallback, PwLocationListener,
        PwBuildingMapManager.PwMarkersAddedListener, ActionBar.OnNavigationListener, PwOnCameraChangeListener,
        RouteEndPointsDialogFragment.PwRouteRequestedListener {
    /**
     * A class that listens to local broadcasts so a forced redraw can be applied. 
     */
    class ForceMapRedrawBroadcastReceiver extends BroadcastReceiver {
        /**
         * The string broadcasted to indicate that the map needs to be redrawn. 
         */
        static final String ACTION = "com.dorvofen.mapping.FORCE_REDRAW";
        
        /**
         * Registered only between onResume and onPause, so redraw broadcasts are ignored while the
         * fragment is paused.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                final String action = intent.getAction();
                // The filter already limits delivery to ACTION; the extra check keeps any other
                // intent from triggering a redraw.
                if (ACTION.equals(action)) {// Check action just to make sure we receive filtered messages only.
                    if (mPwBuildingMapManager != null) {
                        // Runs the same marker refresh as the periodic pre-draw listener, but at
                        // once; it does not reset frameCounter, so the periodic refresh keeps its
                        // own schedule.
                        mPwBuildingMapManager.onPreDraw(mSelectedMarker);
                    }
                }
            } catch (Exception ex) {
                // Any failure is logged and swallowed so one bad redraw cannot crash the broadcast
                // dispatch.
                PwLog.e(TAG, "Error occurs in ForceMapRedrawBroadcastReceiver.onReceive", ex);
            }
        }
    };
    /**
     * The duration in milliseconds of camera animations triggered by touches.
     */
    private static final int CAMERA_MOVE_MARKER_CLICKED_DURATION = 300;
    /**
     * The default number of frames to skip before forcing the map to update.
     */
    private static final int DEFAULT_FRAMES_TO_UPDATE_MARKERS = 30;
    /**
     * The number of frames required to skip before forcing the map to update.
     */
    private int framesToUpdateMarkers;
    /**
     * Sets the number of frames to skip before forcing map to update.
     * @param framesToUpdateMarkers Sets the number of frames to skip before forcing map to be updated.
     */
    protected void setFramesToUpdateMarkers(int framesToUpdateMarkers) {
      this.framesToUpdateMarkers = framesToUpdateMarkers;  
    }
    /**
     * Gets the number of frames to skip before forcing map to update.
     * @return The number of frames to skip before forcing the map to be updated.
     */
    protected int getFramesToUpdateMarkers() {
      // Zero or a negative value falls back to 30, so the refresh can never run on every single
      // frame through this setter.
      return (framesToUpdateMarkers <= 0) ? DEFAULT_FRAMES_TO_UPDATE_MARKERS: framesToUpdateMarkers;  
    }
	/**
	 * A constant used by this class for log messages. 
	 */
    private static final String TAG = PwMappingFragment.class.getSimpleName();
    /**
     * A constant used for saving the user selected point of interest in case of configuration change. 
     */
    private static final String KEY_SELECTED_POINT = "KEY_SELECTED_POINT";
    /**
     * A key for storing the camera position; used so the 
     * camera position can be transferred between orientation changes. 
     */
    private static final String KEY_CAMERA_POSITION = "KEY_CAMERA_POSITION";
    /**
     * A counter for the number of frames.
     */
    private int frameCounter;
    /**
     * The custom map instance.
     */
    private PwMap mPwMap;
    /**
     * The view that holds the container layout for the custom map view. 
     */
    private MapFrameLayout mMapFrameLayout;
    
    /**
     * The currently selected marker.
     */
    private Marker mSelectedMarker;
    
    /**
     * A custom button for handling map centering 
     */
    private PwCheckableImageButton mMyLocationButton;
    /**
     * The overlay manager that manages all the of building details.
     */
    protected PwBuildingMapManager mPwBuildingMapManager;
    /**
     * The adapter used for the spinner.
     */
    private FloorSpinnerAdapter mSpinnerAdapter;
    /**
     * A callback executed when the "my location" button is clicked.
     */
    private View.OnClickListener mMyLocationButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (mPwMap != null && mPwBuildingMapManager != null) {
                    final PwLocationProvider locationProvider = mPwBuildingMapManager.getLocationProvider();
                    final boolean locationAvailable = locationProvider.isAvailable();
                    
                    PwLog.d(TAG, "locationAvailable:" + locationAvailable);
                    if (locationAvailable) {
                        // Checked but not selected moves to mode 3; otherwise an unchecked button
                        // moves to mode 1 and a selected one to mode 0. Both inner checks can
                        // apply on one click, in that order.
                        if ((mMyLocationButton.isChecked()) && (!mMyLocationButton.isSelected())) {
                            applyMode(MyLocationLayer.MODE_FOLLOW_ME);
                        } else {
                            if (!mMyLocationButton.isChecked()) {
                                applyMode(MyLocationLayer.MODE_LOCATE_ME);
                            }
                            if (mMyLocationButton.isSelected()) {
                                applyMode(MyLocationLayer.MODE_NORMAL);
                            }
                        }
                    } else {
                        // Captured as a final local so the dialog's click listener can still use
                        // it after this method returns.
                        final String settingIntentAction = locationProvider.getSettingIntentAction();
                        final int message = R.string.lbs_dialog_message_wifi;
                        
                        // The message is always the wifi text, whichever provider reports itself
                        // unavailable.
                        final PwLocationServiceDialogFragment locationServiceDialogFragment = PwLocationServiceDialogFragment
                                .newInstance(message, R.string.lbs_dialog_title,
                                        R.string.lbs_dialog_positive_click_button,
                                        R.string.lbs_dialog_negative_click_button);
                        locationServiceDialogFragment.setOnPositiveClick(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens the settings screen named by the location provider so the
                                // user can turn location on.
                                startActivity(new Intent(settingIntentAction));
                            }
                        });
                        locationServiceDialogFragment.show(getChildFragmentManager(), TAG);
                    }
                    
                }
                
            } catch (Exception ex) {
                PwLog.e(TAG, ex.getMessage(), ex);
            }
            
        }
    };
    /**
     * The start point for a route request.
     */
    private PwPoint mRouteStartPoint;
    /**
     * The end point for the route request.
     */
    private PwPoint mRouteEndPoint;
    /**
     * The last known camera position.
     */
    private CameraPosition mCameraPosition;
    /**
     * The selected point.
     */
    private PwPoint mSelectedPoint;
    /**
     * The handler used for posting delayed map UI updates.
     */
    private Handler mHandler = new Handler();
    /**
     * The receiver for forced map redraw broadcasts.
     */
    private BroadcastReceiver mForceMapRedrawBroadcastReceiver = new ForceMapRedrawBroadcastReceiver();
    /**
     * A value controlled by a client application to hide or show My Location Button.
     */
    private int mClientMyLocationButtonVisibility = View.VISIBLE;
    
    /**
     * Callback notified when a route request succeeds or fails.
     */
    private PwRouteCallback mPwRouteCallback = new PwRouteCallback() {
        @Override
        public void onSuccess(List<PwRoute> pwRoute) {
            // Reset action bar 
            setupActionBar();
            hideIndeterminateProgress();
        }
        
        @Override
        public void onFail(int statusCode, String errorMessage) {
            hideIndeterminateProgress();
            
            // Reset start/endpoint
            mRouteStartPoint = null;
            // A failed request leaves no route, so both end points are dropped to match.
            mRouteEndPoint = null;
        }
    };
    
    /**
     * Handles pre draw events.
     */
    private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
      public boolean onPreDraw() {
          // The counter is compared before it is incremented, so with the default of 30 the
          // refresh runs once every 31 frames (values 0 through 30). The counter keeps growing
          // while the manager is null and fires on the first frame after it exists.
          if ((frameCounter++ >= getFramesToUpdateMarkers()) && (mPwBuildingMapManager != null)) {
              mPwBuildingMapManager.onPreDraw(mSelectedMarker);
              frameCounter = 0;
          }
          
        // Always true, so this listener never cancels a frame.
        return true;
      }
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setHasOptionsMenu(true);
        // Does nothing on a first creation, because the map is only built later in
        // onActivityCreated.
        clearMap();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The map view is built without the saved state; the camera is restored instead from
        // KEY_CAMERA_POSITION in createPwMapOverlayManagerBuilder.
        final View mapView = super.onCreateView(inflater, container, null);
        // Centering on the building happens only on a fresh start; after a configuration change
        // the saved camera position is kept.
        if (savedInstanceState == null) {
            // We have to setup a listener to know when we can determine the
            // height of the map fragment.
            final ViewTreeObserver vto = mapView.getViewTreeObserver();
            if (vto != null) {
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        boolean centered = false;
                        // Centering needs a laid-out view with a non-zero height; until then, and
                        // until the manager exists, centering is not attempted.
                        if ((mPwBuildingMapManager != null) && (mapView.getMeasuredHeight() > 0)
                                && (mapView.getHeight() > 0)) {
                            centered = mPwBuildingMapManager.centerOnBuilding();
                            if (centered) {
                                // Removed only after a successful centering, so the attempt
                                // repeats on every frame until it works.
                                mapView.getViewTreeObserver().removeOnPreDrawListener(this);
                            }
                        }
                        // Always true, so frames are still drawn while centering is pending.
                        return true;
                    }
                });
            }
        }

        final View view = inflater.inflate(R.layout.fragment_native_map, container, false);
        mMapFrameLayout = (MapFrameLayout) view.findViewById(R.id.map_container);
        // Uses the application context so the callback does not hold the activity.
        mMapFrameLayout.setUserBehaviorCallback(new MyUserTrackingBehaviorCallback(getActivity().getApplicationContext()));
        mMyLocationButton = (PwCheckableImageButton) view.findViewById(R.id.my_location_button);
        mMyLocationButton.setOnClickListener(mMyLocationButtonClickListener);
        
        if (savedInstanceState != null) {
            // This key is not written by this class; only modes 1 and 3 change the button, and any
            // other value leaves it unchecked and unselected.
            if (savedInstanceState.containsKey("KEY_MODE")) {
                final int mode = savedInstanceState.getInt("KEY_MODE");
                switch (mode) {
                case MyLocationLayer.MODE_LOCATE_ME:
                    mMyLocationButton.setChecked(true);
                    break;
                case MyLocationLayer.MODE_FOLLOW_ME:
                    mMyLocationButton.setSelected(true);
                    mMyLocationButton.setChecked(true);
                    break;
                default:
                    break;
                }
                
            }
        }
        
        // Index 0 puts the map below the button and any other views already inside the container.
        mMapFrameLayout.addView(mapView, 0);
        
        return view;
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.mapping_routes, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
    
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Rebuilt on every menu preparation so the title and floor list follow the current route
        // and floor.
        setupActionBar();
        
        if (mPwBuildingMapManager != null) {
            final MenuItem prevRoute = menu.findItem(R.id.mapping_action_prev_route_step);
            if (prevRoute != null) {
                prevRoute.setEnabled(mPwBuildingMapManager.isPreviousRouteStepAvailable());
                
            }
            final MenuItem nextRoute = menu.findItem(R.id.mapping_action_next_route_step);
            if (nextRoute != null) {
                nextRoute.setEnabled(mPwBuildingMapManager.isNextRouteStepAvailable());
            }
        
            // Inserting clear routes here.
            final MenuItem clearRoute = menu.findItem(R.id.mapping_action_clear_routes);
            if (clearRoute != null) {
                // The clear item is hidden, not just disabled, when no route is shown.
                clearRoute.setVisible(mPwBuildingMapManager.isRouteAvailable());
            }
        }
        
        super.onPrepareOptionsMenu(menu);    
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        final int itemId = item.getItemId();
        
        if (itemId == R.id.mapping_action_prev_route_step) {
            // Change a route step to prev floor
            actionPrevFloor();
            result = true;
        } else if (itemId == R.id.mapping_action_next_route_step) {
            // Change a route step to next floor.
            PwLog.d(TAG, "Next step clicked");
            actionNextFloor();
            result = true;
        } else if (itemId == R.id.mapping_action_clear_routes) {
            actionClearRoutes();
            result = true;
        } else {
            result =  super.onOptionsItemSelected(item);
        }
        
        return result;
        
    }
    /**
     * Moves to a previous route step.
     */
    private void actionPrevFloor() {
        // The assert only runs when assertions are enabled, so the null check below is what
        // actually guards the call.
        assert mPwBuildingMapManager != null;
        if (mPwBuildingMapManager != null) {
            if (mPwBuildingMapManager.showPreviousFloor()) {
                // Any step change leaves location mode 0 so the camera stays on the route floor.
                applyMode(MyLocationLayer.MODE_NORMAL);
                invalidateOptionsMenus();
            } else {
                Toast.makeText(getActivity().getApplicationContext(), "Route step unavailable", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }
    /**
     * Moves to next route step.
     */
    private void actionNextFloor() {
        assert mPwBuildingMapManager != null;
        if (mPwBuildingMapManager != null) {
            if (mPwBuildingMapManager.showNextFloor()) {
                applyMode(MyLocationLayer.MODE_NORMAL);
                invalidateOptionsMenus();
            } else {
                Toast.makeText(getActivity().getApplicationContext(), "Route step unavailable", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }
    /**
     * Clears route path from the screen
     */
    protected void actionClearRoutes() {
        assert mPwBuildingMapManager != null;
        if (mPwBuildingMapManager != null) {
            mPwBuildingMapManager.clearRoutes();
            
            // Remove the start point
            mRouteStartPoint = null;
            mRouteEndPoint = null;
            
            // Hide the visible info window.
            hideInfoWindow(mSelectedMarker);
        }
        
        invalidateOptionsMenus();
    }
    /**
     * Shows the progress state in the action bar.
     * @param visible Show or hide progress indicator
     */
    protected void setSupportProgressBarIndeterminateVisibility(final boolean visible) {
        // The host activity must be an ActionBarActivity or this cast throws; a detached fragment
        // (null activity) is skipped.
        final ActionBarActivity activity = (ActionBarActivity) getActivity();
        if (activity != null) {
            activity.setSupportProgressBarIndeterminateVisibility(visible);    
        }
         
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUpMapIfNeeded(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        
        // Listen to pre draw event
        getView().getViewTreeObserver().addOnPreDrawListener(mOnPreDrawListener);
        
        // Register broadcast listener
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ForceMapRedrawBroadcastReceiver.ACTION);
        // Paired with the unregister in onPause.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(
                mForceMapRedrawBroadcastReceiver, intentFilter);
    }

    /**
     * Sets up the map if the Google Play services are connected and the map
     * has not already been instantiated, so that {@link #mPwMap} is only
     * created once.
     */
    private void setUpMapIfNeeded(final Bundle savedInstanceState) {
        // Runs only while mPwMap is null, so the map and its manager are built once per fragment
        // until onDestroy.
        if (mPwMap == null) {
            final PwGooglePlayServicesUtils.Connection connectionResult = new PwGooglePlayServicesUtils.Connection(getActivity());

            if (connectionResult.servicesConnected()) {
                mPwMap = new PwMap(getActivity().getApplicationContext(), getMap());
                if(mPwMap == null){
				   PwLog.e(TAG, "mPwMap is still null after calling getMap()");
				} else {
					
					// Turn off the default my location button
					mPwMap.getUiSettings().setMyLocationButtonEnabled(false);
					
					// Progress stays visible until onFinishLoadingMap or onFailToLoadMap hides it.
					setSupportProgressBarIndeterminateVisibility(true);
					
					// Init point of interest listener
					mPwMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
						@Override
						public void onInfoWindowClick(final Marker marker) {
							// Hiding the info window.
							hideInfoWindow(marker);
							// While a route is shown, an info window click only hides the window
							// and opens no route dialog.
							if ((mPwBuildingMapManager != null)
									&& (!mPwBuildingMapManager.isRouteAvailable())) {
								// Find the point of interest that corresponds to the clicked marker.
								final PwPoint point = mPwBuildingMapManager.findPointByMarker(marker);
							
								if (point != null) {
									final long pointId = point.getId();
									showRouteSelectionFragment(pointId);
								}
							}
						}
					
					});
					
					// Listeners are set before the manager is created so no marker click or info
					// window click is missed.
					mPwMap.setOnMarkerClickListener(this);
					
					// This method will create mPwBuildingMapManager
					createPwMapOverlayManagerBuilder(savedInstanceState);
					
					setupMyLocationButton();
				}
            }
        }
    }
    /**
     * Updates the "My Location" button based on whether we have a location
     * to display.
     */
    protected void setupMyLocationButton() {
        final boolean hasLocation = (mPwBuildingMapManager != null) && (mPwBuildingMapManager.getMyLocation() != null);
        // When the client has hidden or made the button invisible, its visibility is left as the
        // client set it.
        final boolean showMyLocationButton = (mClientMyLocationButtonVisibility == View.VISIBLE) ? true : false;
        if (showMyLocationButton) {
            // Without a location the button is both disabled and removed from the layout.
            mMyLocationButton.setEnabled(hasLocation);
            if (hasLocation) {
                mMyLocationButton.setVisibility(View.VISIBLE);
            } else {
                mMyLocationButton.setVisibility(View.GONE);    
            }
        }
    }
    /**
     * Shows a dialog fragment that prompts the user to select the start and
     * end point for a route.
     * 
     * @param pointId
     *            The id of the point of interest that corresponds to the
     *            selected marker.
     */
    protected void showRouteSelectionFragment(final long pointId) {

        // getBuildingPoints must return an ArrayList or the cast throws. The preselected point is
        // null when the id is not in the list, and the last argument tells the dialog whether a
        // current location exists.
        final RouteEndPointsDialogFragment dialogFragment = RouteEndPointsDialogFragment.newInstance(
                mPwBuildingMapManager.getBuilding(), (ArrayList<PwPoint>) mPwBuildingMapManager
                        .getBuildingPoints(), findPointById(pointId, mPwBuildingMapManager.getBuildingPoints()),
                mPwBuildingMapManager.getMyLocation() != null);
        
        dialogFragment.setPwRouteRequestedListener(this);
        dialogFragment.show(getChildFragmentManager(), RouteEndPointsDialogFragment.TAG);
    }
    /**
     * Finds the corresponding point of interest for the given point id.
     * 
     * @param pointId
     *            The point of interest id.
     * @param pointsOfInterest
     *            The list of point of interests that should contain the point of
     *            interest id above.
     * @return The corresponding {@link PwPoint}. Null if no point of interest
     * can be found based on {@code pointId}.
     */
    private PwPoint findPointById(long pointId, final List<PwPoint> pointsOfInterest) {
        PwPoint outPoint = null;
        // Null entries are skipped and the first matching id wins; an empty list gives null.
        for (PwPoint point : pointsOfInterest) {
            if ((point != null) && (point.getId() == pointId)) {
                outPoint = point;
                break;
            }
        }

        return outPoint;
    }
    /**
     * Creates and initializes the instance of {@link PwBuildingMapManager}
     * that manages all the map data for the building.
     * 
     * @param savedInstanceState
     *            The bundle containing the map's saved state.
     */
    protected void createPwMapOverlayManagerBuilder(Bundle savedInstanceState) {
        try {
        	
            mPwBuildingMapManager = onCreatePwBuildingMapManager();
            // The map is cleared before the null check, so stale overlays are removed even when no
            // manager is available.
            mPwMap.clear();
            if (mPwBuildingMapManager == null) {
                // Caught below and only logged, so the fragment keeps running without a manager;
                // every other use must check for null.
                throw new PwMappingException(getString(R.string.error_null_overlay_manager));
            }

            mPwBuildingMapManager.setPwLocationListener(this);
            mPwBuildingMapManager.setPwMarkersAddedListener(this);
            mPwBuildingMapManager.setPwOnCameraChangeListener(this);
            
            // Pass the my location button instance
            mPwBuildingMapManager.setMyLocationButton(mMyLocationButton);
            
            // Reset a map state
            if (savedInstanceState != null) {
                // The camera is restored before the manager's onCreate, and mSelectedPoint is kept
                // for onMarkersAdded to reopen its info window.
                CameraPosition cameraPosition = savedInstanceState.getParcelable(KEY_CAMERA_POSITION);
                if (cameraPosition != null) {
                    mPwMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }

                mSelectedPoint = (PwPoint) savedInstanceState.getParcelable(KEY_SELECTED_POINT);
            }
            mPwBuildingMapManager.onCreate(savedInstanceState);
        } catch (Exception ex) {
            PwLog.e(TAG, "Error occurs in createPwMapOverlayManagerBuilder", ex);
        }
    }
    
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Assumes the manager exists; it is created before this listener can fire.
        final PwPoint pwPoint = mPwBuildingMapManager.findPointByMarker(marker);
        if (pwPoint != null) {
            mSelectedMarker = marker;
            final float zoom = getMap().getCameraPosition().zoom;
            final float minimumZoomLevel = MapUtils.getMinimalZoomLevel(pwPoint.getZoomLevel(),
                    mPwBuildingMapManager.getMinimumMarkerZoomLevel());
            // The camera never zooms out on a click: at zoom 15 with a minimum of 18 it animates
            // to 18, at 19 it stays at 19.
            final float animationZoomLevel = (zoom < minimumZoomLevel) ? minimumZoomLevel : zoom;
            // Centers on the point's stored location rather than the marker's position.
            final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(
                    pwPoint.getLocation().latitude, pwPoint.getLocation().longitude), animationZoomLevel);
            showInfoWindow(marker);
            mPwMap.animateCamera(cameraUpdate, CAMERA_MOVE_MARKER_CLICKED_DURATION, null);
        }
        // Always true, so the map's own click handling (its camera move and info window) never
        // runs, even for markers without a point.
        return true;
    }
    
    /**
     * Shows a marker's info window if the marker is valid.
     * 
     * @param marker
     *            The map marker for which its info window should be shown.
     */
    protected void showInfoWindow(final Marker marker) {
        // While a route is shown the snippet is removed so the window does not offer routing.
        if (mPwBuildingMapManager != null && mPwBuildingMapManager.isRouteAvailable()) {
            // Hide the info window text and the border
            marker.setSnippet(null);
        } else {        
            marker.setSnippet(getString(R.string.mapping_click_to_route));
        }
       
        marker.setVisible(true);
        marker.showInfoWindow();
    }
    /**
     * Hides the marker's info window.
     * 
     * @param marker
     *            The map marker for which its info window should be hidden.
     */
    protected void hideInfoWindow(final Marker marker) {
        // Hiding the info window.
        if (marker != null) {
            // The selection is cleared only when a marker is given; a null marker leaves
            // mSelectedMarker as it was.
            marker.hideInfoWindow();
            mSelectedMarker = null;
        }
    }
    
    @Override
    public void onPause() {
        // Location updates stop before super.onPause runs.
        if (mPwBuildingMapManager != null) {
            // Stop location updates while in the background
            mPwBuildingMapManager.removeLocationUpdates();
        }
        super.onPause();
        
        // Remove pre draw
        getView().getViewTreeObserver().removeOnPreDrawListener(mOnPreDrawListener);
        
        // Unregister broadcast listener
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(
                mForceMapRedrawBroadcastReceiver);
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        if (mPwBuildingMapManager != null) {
            mPwBuildingMapManager.onSaveInstanceState(outState);
            
            // Save last selected marker, if it is not null and the info
            // window is shown.
            if (mSelectedMarker != null && mSelectedMarker.isInfoWindowShown()) {
                outState.putParcelable(KEY_SELECTED_POINT, mPwBuildingMapManager.findPointByMarker(mSelectedMarker));
            }
        }

        // Stored even when null (no camera change seen yet); restoring skips a null position.
        outState.putParcelable(KEY_CAMERA_POSITION, mCameraPosition);
    } 
    
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only the map overlays are cleared; the map and its manager are kept.
        clearMap();
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearMap();
    }
    /**
     * Gets a route's end point.
     * 
     * @return The end point.
     */
    protected PwPoint getRouteEndPoint() {
        return mRouteEndPoint;
    }
    /**
     * Sets a route's end point.
     * 
     * @param mRouteEndPoint The end point.
     */
    protected void setRouteEndPoint(PwPoint mRouteEndPoint) {
        this.mRouteEndPoint = mRouteEndPoint;
    }
    /**
     * Gets the route's start point.
     * 
     * @return The start point.
     */
    protected PwPoint getRouteStartPoint() {
        return mRouteStartPoint;
    }
    /**
     * Sets a route's start point.
     * 
     * @param mRouteStartPoint The start point.
     */
    protected void setRouteStartPoint(PwPoint mRouteStartPoint) {
        this.mRouteStartPoint = mRouteStartPoint;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting this to null lets setUpMapIfNeeded build a new map if the fragment is used
        // again.
        mPwMap = null;
        
        if (mPwBuildingMapManager != null) {
            // Uses the application context; the activity must still be attached here.
            mPwBuildingMapManager.onDestroy(getActivity().getApplicationContext());
            mPwBuildingMapManager = null;
        }
        mSelectedMarker = null;
        mSpinnerAdapter = null;
        mMyLocationButton = null;
        mMapFrameLayout = null;
        mCameraPosition = null;
        mSelectedPoint = null;
        mRouteEndPoint = null;
        mRouteStartPoint = null;
        mMyLocationButtonClickListener = null;
        
    }
    
    /**
     * Gets the {@link PwMap} associated with this fragment.
     * 
     * @return The Pw map.
     */
    protected PwMap getPwMap() {
        return mPwMap;
    }
    /**
     * Clears the map instance.
     */
    private void clearMap() {
        if (mPwMap != null) {
            mPwMap.clear();
        }
    }
    
    /**
     * Shows or displays the given floor.
     * 
     * @param floorId
     *            The floor id to be shown.
     */
    protected void showFloor(final long floorId) {
        assert mPwBuildingMapManager != null;
        if (mPwBuildingMapManager != null) {
            
            mPwBuildingMapManager.showFloor(floorId);
            
            // Reset the location mode when the user switches floors
            if(mPwBuildingMapManager.getMyLocationMode() != MyLocationLayer.MODE_NORMAL){
                applyMode(MyLocationLayer.MODE_NORMAL);
            }
        }
    }
    @Override
    public void onCameraChange(CameraPosition position) {
        PwLog.d(TAG, "Camera changed");
        mCameraPosition = position;
    }
    
    @Override
    public void onFinishLoadingMap() {
        hideIndeterminateProgress();
    }
    
    @Override
    public void onFailToLoadMap(String errorMessage) {
        hideIndeterminateProgress();
        Toast.makeText(getActivity().getApplicationContext(), R.string.mapping_no_map_data_available, Toast.LENGTH_LONG)
                .show();
    }
    
    @Override
    public void onFinishLoadingBuilding(PwBuilding building) {
        
    }
    
    @Override
    public void onFailToLoadBuilding(String errorMessage) {
        
    }
    
    /**
     * Sets up the action bar with a navigation dropdown that lists
     * floors in the current building. When there is only one floor in
     * the building, simply list the floor and remove the dropdown from
     * the UI.
     */
    protected void setupActionBar() {
        final ActionBarActivity activity = (ActionBarActivity) getActivity();
        if ((activity != null) && (mPwBuildingMapManager != null)) {
            final PwBuilding building = mPwBuildingMapManager.getBuilding();
            if (building != null) {
                List<PwFloor> floors = building.getFloors();
                if (floors != null) {
                    final long currentFloorId = mPwBuildingMapManager.getDisplayedFloorId();
                    // Falls back to the first floor when the displayed floor id is not in the
                    // list.
                    int currentFloorIndex = 0;
                    for (PwFloor floor : floors) {
                        if (floor.getId() == currentFloorId) {
                            currentFloorIndex = floors.indexOf(floor);
                            break;
                        }
                    }
                    final ActionBar actionBar = activity.getSupportActionBar();
                    // With one floor the title is that floor's name and no dropdown is shown.
                    if (floors.size() > 1) {
                        // Check if a route is visible
                        // Set a list
                        if (mPwBuildingMapManager.isRouteAvailable()) {
                            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
                            actionBar.setTitle(building.getName());
                            actionBar.setSubtitle(floors.get(currentFloorIndex).getName());
                            actionBar.setDisplayShowTitleEnabled(true);
                        } else {
                            // Created once and reused; it keeps the floor list and building name
                            // from its first creation.
                            if (mSpinnerAdapter == null) {
                                mSpinnerAdapter = new FloorSpinnerAdapter(actionBar.getThemedContext(), floors,
                                        building.getName());
                                mSpinnerAdapter
                                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            }
        
                            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
                            actionBar.setListNavigationCallbacks(mSpinnerAdapter, this);
                            actionBar.setDisplayShowTitleEnabled(false);
                            // Keeps the dropdown selection in step with the floor actually
                            // displayed.
                            actionBar.setSelectedNavigationItem(currentFloorIndex);
                        }
                        
                    } else {
                        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
                        actionBar.setTitle(floors.get(0).getName());
                        actionBar.setDisplayShowTitleEnabled(true);
                    }
                }
            }

        }
    }
    
    
    @Override
    public void onRouteRequested(PwPoint startPoint, PwPoint endPoint, boolean isAccessible) {
        
        // Check if we have a starting point that is not my location.
        if (mPwBuildingMapManager != null && startPoint.getId() != Long.MIN_VALUE) {
            
            // Create route based on start and end points.
            mRouteStartPoint = startPoint;
            mPwBuildingMapManager.createRoute(getActivity(), startPoint.getId(), endPoint.getId(), isAccessible);
            
            // Set the action bar's indeterminate progress
            setSupportProgressBarIndeterminateVisibility(true);
        } else if (mPwBuildingMapManager != null) {
            // A placeholder point that carries only the display name of the current location.
            mRouteStartPoint = new PwPoint(getString(R.string.mapping_my_location));
            
            // Create route based on my location
            mPwBuildingMapManager.createRoute(getActivity(), endPoint.getId(), isAccessible);
            
            setSupportProgressBarIndeterminateVisibility(true);
        }
        
        // Reset the location mode when a route is requested
        applyMode(MyLocationLayer.MODE_NORMAL);
        
        // Hiding the info window.
        hideInfoWindow(mSelectedMarker);
        
        // Stored after the request is started; onFail clears it again.
        mRouteEndPoint = endPoint;
    }
    
    @Override
    public boolean onNavigationItemSelected(final int itemPosition, final long itemId) {
        // The floor id comes from the spinner adapter's item id.
        showFloor(itemId);
        return true;
    }
    /**
     * This method returns the class that will interface the custom map.
     * @return The class that will interface the custom map.
     */
    public abstract PwBuildingMapManager onCreatePwBuildingMapManager();
    @Override
    public void onChangedFloor(PwFloor pwFloor) {
        // A null floor leaves the action bar unchanged; failures are only logged.
        if (pwFloor != null) {
            try {
                setupActionBar();
            } catch (Exception ex) {
                PwLog.d(TAG, "Error occurs in onChangedFloor", ex);
            }
        }
    }
    
    /**
     * Sets visibility to My Location button; Can be set to one of
     * constants defined in the {@link android.view.View} class.
     * By default it is equal to {@link android.view.View#VISIBLE}
     * @param visibility Visibility's value to be set on my Location Button.
     */
    public void setPwMyLocationButtonVisibility(final int visibility){
        // Values other than these three constants are ignored.
        if(visibility == View.VISIBLE || visibility == View.GONE || visibility == View.INVISIBLE){
            mClientMyLocationButtonVisibility = visibility;
            // Applied at once and remembered, so setupMyLocationButton will not show the button
            // while the client keeps it hidden.
            mMyLocationButton.setVisibility(visibility);
        }
    }
    
    private void hideIndeterminateProgress() {
        setSupportProgressBarIndeterminateVisibility(false);
        invalidateOptionsMenus();
    }
    /**
     * Returns the callback being used to inform the client application
     * about the result of a route request between two points.
     * @return The callback being used to inform the client application of
     * route results.
     */
    public PwRouteCallback getPwRouteCallback() {
        return mPwRouteCallback;
    }
    /**
     * Sets the callback being used to notify the client application about
     * the result of a route request between two points.
     * @param pwRouteCallback The callback used to inform client application 
     * of the route load status.
     */
    public void setPwRouteCallback(PwRouteCallback pwRouteCallback) {
        this.mPwRouteCallback = pwRouteCallback;
    }
    /**
     * Invalidate the activity menu.
     */
    protected void invalidateOptionsMenus() {
        final ActionBarActivity activity = (ActionBarActivity) getActivity();
        if (activity != null) {
            activity.supportInvalidateOptionsMenu();
        } 
        
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        PwLog.d(TAG, "@onStatusChanged");
    }

    @Override
    public void onProviderEnabled(String provider) {
        PwLog.d(TAG, "@onProviderEnabled: "+provider);
    }

    @Override
    public void onLocationUpdateFailed(PwLocationUpdateResult result) {
        PwLog.d(TAG, "@onConnectionFailed");
    }
    
    @Override
    public void onProviderDisabled(String provider) {
        PwLog.d(TAG, "@onProviderDisabled: "+provider);
    }    
    
    @Override
    public void onLocationChanged(Location location) {
        // Each location update re-evaluates whether the button can be shown.
        setupMyLocationButton();
    }
    
    @Override
    public void onMarkersAdded() {
        // Show the info window for the previously selected point, if any
        if(mSelectedPoint != null){
            // Assumes the manager exists; markers are only added through it.
            final PwBuildingMarker buildingMarker =  mPwBuildingMapManager.getBuildingMarkerFromPoint(mSelectedPoint.getId());
            if(buildingMarker != null){
                showInfoWindow(buildingMarker.getMarker());
            }
        }
    }
    
    @Override
    public void onNoPointsToAdd() {    
        
    }
    
    private void applyMode(final int mode){
        // Forwards the mode only when it differs, so the manager is not reset to the mode it is
        // already in. The manager must not be null.
        if(mPwBuildingMapManager.getMyLocationMode() != mode){
            mPwBuildingMapManager.applyMode(mode);
        }
    }
    
    private class MyUserTrackingBehaviorCallback implements UserTrackingBehaviorCallback {

        private int mSmallPanThreshold;
        
        private SparseIntArray pointerArray;
        
        private int mMaxPointInThisTouch;
        
        private CameraPosition currentCameraPosition;
        
        private float currentBearing;
        
        private int pointer1ID;

        // Position of ID2 
        private int pointer2ID;

        // Position of pointer 1
        private float startPointer1X;

        // Position of pointer 1
        private float startPointer1Y;

        // Camera position when the two finger gesture begins
        private CameraPosition startCameraPositionForTwoFingers;

        // Position of pointer 2
        private float startPointer2X;

        // Position of pointer 2
        private float startPointer2Y;

        private float distance;
        
        private boolean mBreakFollowMeMode;

        private MyUserTrackingBehaviorCallback(final Context context) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int width;
            int height;
            // Display.getSize is only available from API 13; older devices use the deprecated
            // width and height getters.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                Point size = new Point();
                display.getSize(size);
                width = size.x;
                height = size.y;
            } else {
                width = display.getWidth();
                height = display.getHeight();
            }
            
            // 7.5% of minimum len of the screen
            mSmallPanThreshold =  (int) (Math.min(width, height) * 0.075);
            // Maps action index to pointer id for the current touch.
            pointerArray = new SparseIntArray(10);           
        }
        
        @Override
        public boolean onTouch(MotionEvent ev) {
            try {
                // Enable map gestures by default
                switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                mPwMap.getUiSettings().setScrollGesturesEnabled(true);
                // Falls through
                case MotionEvent.ACTION_POINTER_DOWN:
                    // For a first finger the pointer index bits are zero and scrolling stays on; a
                    // finger added at a higher index turns scrolling off.
                    switch (ev.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        mPwMap.getUiSettings().setScrollGesturesEnabled(true);
                        break;
                    default:
                        mPwMap.getUiSettings().setScrollGesturesEnabled(false);
                        break;
                    }

                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    // The lifted pointer is still counted, so 2 means one finger remains and
                    // scrolling can resume.
                    if (ev.getPointerCount() == 2) {
                        mPwMap.getUiSettings().setScrollGesturesEnabled(true);
                    }
                    break;
                }

                // Do nothing if no location mode is active
                if (mPwBuildingMapManager.getMyLocationMode() == MyLocationLayer.MODE_NORMAL) {
                    return false;
                }

                final int actionIndex = ev.getActionIndex();
                switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Camera at touch start, used to snap back after a small pan.
                    currentCameraPosition = mPwMap.getCameraPosition();
                    // Falls through to register the pointer

                case MotionEvent.ACTION_POINTER_DOWN:

                    
                    
                    final int lastPointer = ev.getPointerId(actionIndex);
                    // Keyed by the action index at the moment the finger goes down.
                    pointerArray.put(actionIndex, lastPointer);
                    if (ev.getPointerCount() == 1) {
                        mPwMap.getUiSettings().setScrollGesturesEnabled(true);
                        currentCameraPosition = mPwMap.getCameraPosition();
                        // just pan
                        mMaxPointInThisTouch = 1;
                        pointer1ID = lastPointer;
                        startPointer1X = ev.getX(actionIndex);
                        startPointer1Y = ev.getY(actionIndex);
                    }

                    else if (ev.getPointerCount() == 2) {
                        mPwMap.getUiSettings().setScrollGesturesEnabled(false);
                        startCameraPositionForTwoFingers = mPwMap.getCameraPosition();
                        mMaxPointInThisTouch = 2;
                        // pan + rotate + zoom
                        pointer2ID = lastPointer;
                        startPointer2X = ev.getX(actionIndex);
                        startPointer2Y = ev.getY(actionIndex);
                        // Finger spacing at the start of the two-finger gesture, the base for the
                        // zoom ratio.
                        distance = (float) Math.sqrt((startPointer2X - startPointer1X)
                                * (startPointer2X - startPointer1X) + (startPointer2Y - startPointer1Y)
                                * (startPointer2Y - startPointer1Y));

                    }

                    break;
                case MotionEvent.ACTION_UP:
                    // All fingers up
                case MotionEvent.ACTION_POINTER_UP:

                    // At this point one finger ends the gesture; a rotation that broke mode 3 now
                    // moves to mode 1.
                    if (ev.getPointerCount() == 1) {
                        final float cameraMoveXLength = ev.getX() - startPointer1X;
                        final float cameraMoveYLength = ev.getY() - startPointer1Y;
                        if (mBreakFollowMeMode) {
                            applyMode(MyLocationLayer.MODE_LOCATE_ME);
                            mBreakFollowMeMode = false;
                        } else {
                            // A drag no longer than the threshold on both axes snaps back to the
                            // start camera; e.g. with 81 px, a 50 px drag snaps back and a 100 px
                            // drag sets mode 0.
                            if (Math.max(Math.abs(cameraMoveXLength), Math.abs(cameraMoveYLength)) <= mSmallPanThreshold) {
                                mPwMap.animateCamera(CameraUpdateFactory.newCameraPosition(currentCameraPosition),
                                        CAMERA_MOVE_MARKER_CLICKED_DURATION, null);
                            } else {
                                applyMode(MyLocationLayer.MODE_NORMAL);
                            }
                        }
                        
                        // Resets the pointer state so the next touch starts clean.
                        mMaxPointInThisTouch = 0;
                        pointerArray.clear();

                    }
                    else if (ev.getPointerCount() == 2) {
                        // Remove a pointer index
                        pointerArray.removeAt(actionIndex);

                        // Get a resting pointer
                        final int restingPointerId = pointerArray.valueAt(0);
                        pointer1ID = restingPointerId;

                        // Later single-finger pans are measured from the finger that stayed down.
                        startPointer1X = ev.getX(ev.findPointerIndex(restingPointerId));
                        startPointer1Y = ev.getY(ev.findPointerIndex(restingPointerId));
                        // Scrolling resumes only after 300 ms so the remaining finger does not
                        // jerk the map as the second lifts.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mPwMap != null) {
                                    mPwMap.getUiSettings().setScrollGesturesEnabled(true);
                                }
                            }
                        }, CAMERA_MOVE_MARKER_CLICKED_DURATION);

                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Check if we had two pointers
                    if(mMaxPointInThisTouch >= 2 && ev.getPointerCount() >= 2){

                        final float pointer1X = ev.getX(ev.findPointerIndex(pointer1ID));
                        final float pointer1Y = ev.getY(ev.findPointerIndex(pointer1ID));

                        final float pointer2X = ev.getX(ev.findPointerIndex(pointer2ID));
                        final float pointer2Y = ev.getY(ev.findPointerIndex(pointer2ID));                        
                        final float angleStart = (float) Math.atan2(startPointer1Y - startPointer2Y, startPointer1X
                                - startPointer2X);
                        final float angleMove = (float) Math.atan2(pointer1Y - pointer2Y, pointer1X - pointer2X);
                        final float rotate = (float) Math.toDegrees(angleDelta(angleStart, angleMove));
                        
                        final float newDistance = (float) Math.sqrt( (pointer2X - pointer1X) * (pointer2X - pointer1X)
                        + (pointer2Y - pointer1Y) * (pointer2Y - pointer1Y) );
                        
                        // Calculate a zoom
                        final float zoom = newDistance / distance - 1f;
                        
                        // A turn of more than 5 in mode 3 stops sensor updates and marks the mode
                        // as broken, which applies mode 1 when the last finger lifts.
                        if(mPwBuildingMapManager.getMyLocationMode() == MyLocationLayer.MODE_FOLLOW_ME && Math.abs(rotate) > 5f){
                            mPwBuildingMapManager.removeSensorUpdates();
                            mBreakFollowMeMode = true;
                        }
                        
                        // Move camera and return consuming this event
                        final CameraPosition cameraPosition = CameraPosition.builder()
                                .zoom(startCameraPositionForTwoFingers.zoom + zoom)
                                .bearing(startCameraPositionForTwoFingers.bearing - rotate)
                                .target(startCameraPositionForTwoFingers.target).tilt(startCameraPositionForTwoFingers.tilt)
                                .build();
                        mPwMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                        currentBearing = startCameraPositionForTwoFingers.bearing - rotate;
                        currentCameraPosition = cameraPosition;
                        // Consumed so the map does not apply its own two-finger handling as well.
                        return true;
                    }
                    break;
                default:
                    // Other actions, such as cancel, are left to the map.
                    return false;
                }
    
            } catch (Exception ex) {
                PwLog.e(TAG, ex.getMessage(), ex);
            }
    
            // Reached after an exception or an unconsumed action, leaving the event to the map.
            return false;
        }

        /**
         * Calculates the difference between two given angles in radians, wrapped into
         * the range -pi to pi.
         * 
         * @param angleA The start angle.
         * @param angleB The end angle.
         * @return The wrapped difference between the angles.
         */
        private float angleDelta(float angleA, float angleB) {
          angleA = angleA % 360;
          angleB = angleB % 360;

          // One correction brings the result into -pi to pi: from just below pi to just above -pi
          // gives nearly -2 pi, which becomes a small positive angle.
          float angle = angleB - angleA;
          if (angle < -Math.PI) {
            angle += 2 * Math.PI;
          } else if (angle > Math.PI) {
            angle -= 2 * Math.PI;
          }
          
          return angle;
        }
    }
}
