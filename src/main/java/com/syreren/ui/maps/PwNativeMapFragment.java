/*
 * Shows an indoor venue on a Google map through a building map manager. onCreate reads the
 * building, first floor and target from the launching intent; once POI markers are added,
 * processPoiList either starts the route named by the intent, shows one target POI or opens route
 * selection for a retailer. Floor changes from the action bar spinner and from the manager go
 * through showBuildingFloor and onChangedFloor, which reapply the POI type filters and redraw the
 * route's start, destination and floor-change bubbles. The host activity must implement OnVenue,
 * and showBuildingFloor only moves the map after onFinishLoadingMap has set mIsMapLoaded.
 */
package com.syreren.ui.maps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.location.providers.FusedLocationProviderFactory;
import com.syreren.location.providers.LocationProvider;
import com.syreren.location.providers.MseLocationProviderFactory;
import com.syreren.location.providers.QualcommLocationProviderFactory;
import com.syreren.location.providers.SenionLocationProviderFactory;
import com.syreren.mapping.MappingFramework;
import com.syreren.model.directory.DirectoryItem;
import com.syreren.ui.adapter.SwitchFloorAdapter;
import com.syreren.ui.utils.analytics.Params;
import com.syreren.utils.ColorUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dorvofen.analytics.PwAnalyticsModule;
import com.dorvofen.core.PwCoreSession;
import com.dorvofen.core.PwLog;
import com.dorvofen.location.provider.PwLocationProvider;
import com.dorvofen.mapping.PwMappingModule;
import com.dorvofen.mapping.PwMappingUtils;
import com.dorvofen.mapping.PwRouteCallback;
import com.dorvofen.mapping.library.maps.PwBuildingMapManager;
import com.dorvofen.mapping.library.maps.PwMapOverlayManagerBuilder;
import com.dorvofen.mapping.library.maps.PwOnSnapToRouteCallback;
import com.dorvofen.mapping.library.ui.PwBuildingMarker;
import com.dorvofen.mapping.library.ui.PwMap;
import com.dorvofen.mapping.library.ui.PwMappingFragment;
import com.dorvofen.mapping.model.PwBuilding;
import com.dorvofen.mapping.model.PwFloor;
import com.dorvofen.mapping.model.PwPoint;
import com.dorvofen.mapping.model.PwRoute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Mapping fragment that also gets snap-to-route start and stop events; it passes itself to the
 * builder as the floor-changed, building-loaded, map-loaded and snap callback.
 */
public class PwNativeMapFragment extends PwMappingFragment implements PwOnSnapToRouteCallback {

    /**
     * Listener for the host, set through setCallback; while it is null, route starts and POI
     * selections are not reported and dispatchMarkerClicked does not move the camera.
     */
    public interface INativeMapCallback {

        /**
         * Called from the route callback's onSuccess with the first route of the returned list.
         */
        void onRouteStarted(PwRoute route);

        /**
         * Called with the tapped POI and its floor, found by the POI's level, or with both null
         * when the selection is cleared.
         */
        void onPoiInfoShow(PwPoint poi, PwFloor floor);

    }

    private static final String TAG = "PwNativeMapFragment";

    // Markers hidden by the active POI filters, keyed by POI id.
    private HashMap<Long, PwBuildingMarker> mBuildingMarkers = new HashMap<Long, PwBuildingMarker>();
    // Building Id of the venue.
    private int BUILDING_ID;

    // Initial floor of the venue.
    private int INITIAL_FLOOR_ID;

    // Minimum zoom required for showing floor overlays.
    private static final float MINIMUM_FLOOR_ZOOM_LEVEL = 13.0f;

    // Minimum zoom level required before showing individual POI markers.
    private static final float MINIMUM_MARKER_ZOOM_LEVEL = 17.0f;

    /**
     * Last point list passed to processPoiList; searched by showPoiForQuery and getAdapterForQuery
     * and replayed when a not-ready route is retried. While it is null, searches find nothing.
     */
    private List<PwPoint> mPoiList = null;

    /**
     * Markers this fragment adds itself: the POI highlight, route start and destination, and
     * floor-change bubbles. clearRouteMarkers removes them all, and onMarkerClick uses membership
     * to tell them from building POI markers.
     */
    private List<Marker> mMarkerList = new ArrayList<Marker>(2);
    /**
     * Highlight for the selected POI; it is also held in mMarkerList, so clearing route markers
     * removes it as well.
     */
    private Marker mPoiMarker = null;

    /**
     * Set in onFinishLoadingMap. Until then showBuildingFloor only records the floor, and the
     * spinner listener ignores selections.
     */
    private boolean mIsMapLoaded = false;

    /**
     * POI to center on once its floor is displayed; set from the intent id, a search or a
     * suggestion, and cleared when a route is requested.
     */
    private PwPoint mTargetPoi = null;

    /**
     * Taken from the TO_POI_ID extra; processPoiList uses it only when it is above 0, so 0 means
     * none.
     */
    private long mTargetPoiId = 0;

    /**
     * Floor to show once the map has loaded; 0 or less keeps the floor already displayed.
     */
    private long mTargetFloorId = 0;

    /**
     * POI whose info is shown; filterPoiList compares it by reference and clears the selection
     * when its marker gets hidden.
     */
    private PwPoint mSelectedPoi = null;

    private PwRoute mActiveRoute = null;

    private SharedPreferences sp;

    /**
     * Retailer from the TO_RETAILER extra; processPoiList parses its location string as a POI id.
     */
    private DirectoryItem mRetailer = null;

    /**
     * Floor selector from the action bar's custom view, found in setupActionBar; it is disabled
     * while a route is active and enabled again by clearRoutes.
     */
    private Spinner mFloorSpinner = null;

    private SuggestionAdapter mAdapter;

    private INativeMapCallback mCallback;
    private int mRouteRetries = 20; // 10 s for the navigation data of the intent's route

    /**
     * Host activity, cast in onAttach; told the building name when the manager is built and when a
     * target POI is shown.
     */
    private OnVenue onVenue;

    /**
     * Filter count label; onResume casts it to TextView to set its text.
     */
    private View filterView;

    /**
     * The host activity must implement this, since onAttach casts the activity to it.
     */
    public interface OnVenue {
        void onVenueAssigned(String venue);
    }

    public void setCallback(INativeMapCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the default preferences of the application context, the same store
        // getLocationProvider reads later.
        sp = PreferenceManager.getDefaultSharedPreferences(TC2Application.getAppContext());

        //if no location provider is set then default to SENION
        if (sp.getString((String)Params.fetchResourcesParam(R.string.analytics_event_loc_provider), "").length() <= 0) {
            // An empty stored value also counts as unset because the test is length <= 0; commit
            // writes the default before the intent is read.
            SharedPreferences.Editor spEdit = sp.edit();
            spEdit.putString((String)Params.fetchResourcesParam(R.string.analytics_event_loc_provider), LocationProvider.SENION.toString());
            spEdit.commit();
        }

        // With no intent, BUILDING_ID and INITIAL_FLOOR_ID keep their default of 0.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            if (intent.hasExtra("TO_RETAILER")) {
                mRetailer = (DirectoryItem) intent.getExtras()
                        .getParcelable("TO_RETAILER");
            }

            if (intent.hasExtra("TO_POI_ID")) {
                mTargetPoiId = intent.getExtras().getLong("TO_POI_ID");
            }

            // Without a VENUE extra, the default building and its first floor are shown.
            if(intent.hasExtra("VENUE")){
                // Both lookups take the same venue string, so building and floor come from one
                // event entry.
                BUILDING_ID = MappingFramework.getInstance().getBuildingIdForEvent(intent.getStringExtra("VENUE"));
                INITIAL_FLOOR_ID = MappingFramework.getInstance().getInitialFloorForEvent(intent.getStringExtra("VENUE"));
            } else {
                BUILDING_ID = MappingFramework.getInstance().getDefaultBuildingId(getActivity());
                INITIAL_FLOOR_ID = MappingFramework.getInstance().getInitialFloor(getActivity());
            }
        }

        // Registered before the manager exists; onCreatePwBuildingMapManager passes it to the
        // builder through getPwRouteCallback, so onCreate must run first.
        setPwRouteCallback(new PwRouteCallback() {

            @Override
            public void onSuccess(List<PwRoute> pwRoutes) {
                // Only the first route is used; a null list leaves the state unchanged.
                PwRoute route = pwRoutes != null ? pwRoutes.get(0) : null;
                if (route != null) {
                    mActiveRoute = route;
                    showMarkersForRoute(route);
                    // The floor selector is locked while routing; floor steps then come from the
                    // Next and Previous bubbles handled in onMarkerClick.
                    mFloorSpinner.setEnabled(false);

                    if (mCallback != null) {
                        mCallback.onRouteStarted(route);
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String message) {
                PwLog.d(TAG, "On Route fail msg:" + message);
                // The intent's route is asked for as the markers are added; code 7 says that the
                // navigation data is still loading, so it is asked for again a little later.
                if (errorCode == PwMappingModule.ERROR_CODE_ROUTE_DATA_NOT_READY && mRouteRetries-- > 0 && getView() != null
                        && getActivity().getIntent().hasExtra("EXTRA_END_POI")) {
                    // After 500 ms processPoiList replays the stored list, which calls createRoute
                    // again from the intent extras. The null check skips the retry when onDestroy
                    // has cleared the manager in the meantime.
                    getView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mPwBuildingMapManager != null) {
                                processPoiList(mPoiList);
                            }
                        }
                    }, 500);
                    // Returning here keeps the error dialog from showing while retries remain.
                    return;
                }

                // Any other failure, or one after the 20 retries are spent, shows an error dialog
                // whose OK button only closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.no_valid_route)
                        .setTitle(R.string.routing_error)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });

                AlertDialog dialog = builder.create();
                dialog.show();
            }

        });
    }

    @Override
    public PwBuildingMapManager onCreatePwBuildingMapManager() {
        GoogleMap map = getMap();
        map.getUiSettings().setTiltGesturesEnabled(true);

        // When the manager is rebuilt, the replaced one first stops its location updates.
        if (mPwBuildingMapManager != null) {
            mPwBuildingMapManager.removeLocationUpdates();
        }

        /** Instantiate the building map manager */
        mPwBuildingMapManager = new PwMapOverlayManagerBuilder(getActivity()
                .getApplicationContext(), getPwMap())
                .buildingId(BUILDING_ID)
                .initialFloor(INITIAL_FLOOR_ID)
                .minimumFloorZoomLevel(MINIMUM_FLOOR_ZOOM_LEVEL)
                .minimumMarkerZoomLevel(MINIMUM_MARKER_ZOOM_LEVEL)
                .routeCallback(getPwRouteCallback())
                .showMyLocation(true) //show my location in map
                .floorChangedCallback(this)
                .pwOnBuildingDataLoadedCallback(this)
                .mapLoadedCallback(this)
                .pwSnapToRouteCallback(this)
                .build();

        // If the building is known at build time, the host gets its name at once; otherwise it is
        // told later in showBuildingFloor.
        if (mPwBuildingMapManager.getBuilding() != null)
            onVenue.onVenueAssigned(mPwBuildingMapManager.getBuilding().getName());

        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // clear the selected POI on map click
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng arg0) {
                removePoiMarker();
                dispatchMarkerClicked(null);
            }
        });

        return mPwBuildingMapManager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass layout must contain draw_insets_frameLayout, since the result is used
        // without a null check.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        final DrawInsetsFrameLayout drawInsetsFrameLayout = (DrawInsetsFrameLayout) view.findViewById(R.id.draw_insets_frameLayout);
        // Each inset change is applied both as view padding and as map padding, so the map's
        // controls and camera center stay clear of the inset area.
        drawInsetsFrameLayout.setOnInsetsCallback(new DrawInsetsFrameLayout.OnInsetsCallback() {
            @Override
            public void onInsetsChanged(Rect insets) {
                drawInsetsFrameLayout.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                if (getMap() != null) {
                    getMap().setPadding(insets.left, insets.top, insets.right, insets.bottom);
                }
            }
        });

        filterView = view.findViewById(R.id.filters);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast runs before super.onAttach; an activity not implementing OnVenue throws
        // ClassCastException here.
        onVenue = (OnVenue) activity;
        super.onAttach(activity);
    }

    /**
     * Pads top and bottom by the same offset and replaces any inset padding; with offsetY 120 both
     * view and map get padding (0, 120, 0, 120). getView must be non-null when this is called.
     */
    public void setOnScrollOffset(int offsetY) {
        DrawInsetsFrameLayout drawInsetsFrameLayout = (DrawInsetsFrameLayout)getView().findViewById(R.id.draw_insets_frameLayout);
        if (drawInsetsFrameLayout != null) {
            drawInsetsFrameLayout.setPadding(0, offsetY, 0, offsetY);
            if (getMap() != null) {
                getMap().setPadding(0, offsetY, 0, offsetY);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.findItem(R.id.search);
        inflater.inflate(R.menu.map, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
    }

    /**
     * Shows the building for the floor that is to be displayed.
     * <p/>
     * If the map is loaded, switches to the given floor and centers
     * the map on the target POI or, without one, on the building.
     */
    private void showBuildingFloor(long floorId) {
        // Stored even before the map loads, so onFinishLoadingMap can replay it through this
        // method.
        mTargetFloorId = floorId;

        if (mIsMapLoaded) {
            // A floor id of 0 or less means stay on the current floor; switching is also skipped
            // when that floor is already displayed.
            if (floorId > 0 && mPwBuildingMapManager.getDisplayedFloorId() != floorId) {
                showFloor(floorId);
            }

            PwLog.d(TAG, "Show building floor targetPoi=" + mTargetPoi);
            // Without a target, or with a target on another floor, the building is centered
            // instead; a target on floor 3 while floor 2 is displayed gives a building view.
            if (mTargetPoi == null
                    || mTargetPoi.getFloorId() != mPwBuildingMapManager.getDisplayedFloorId()) {
                mPwBuildingMapManager.centerOnBuilding();

            } else {
                // The venue name goes to the host and is saved under "venue" in the default
                // preferences.
                onVenue.onVenueAssigned(mPwBuildingMapManager.getBuilding().getName());
                SharedPreferences.Editor spEdit = sp.edit();
                spEdit.putString("venue", mPwBuildingMapManager.getBuilding().getName());
                spEdit.commit();

                if (mPwBuildingMapManager.getBuilding() != null)
                    PwAnalyticsModule.addEventWithParameters(TC2Application.getAppContext(),
                            mPwBuildingMapManager.getBuilding().getName(),
                            Params.buildParameter((String) Params.fetchResourcesParam(R.string.analytics_event_poi_viewed),
                                    mTargetPoi.getName()));

                mPwBuildingMapManager.centerMap(mTargetPoi.getLocation());

                // The target is highlighted and its info opened as if tapped; when the manager has
                // no marker for it, only the camera moves.
                PwBuildingMarker buildingMarker = mPwBuildingMapManager.getBuildingMarkerFromPoint(mTargetPoi.getId());
                if (buildingMarker != null) {
                    addPoiMarker(buildingMarker.getMarker());
                    dispatchMarkerClicked(buildingMarker.getMarker());
                }
            }
        }
    }

    @Override
    public void onRouteRequested(PwPoint start, PwPoint end, boolean isAccessible) {
        // Logs two events for the building: the start and end names joined by " to ", and yes or
        // no for accessibility.
        if (mPwBuildingMapManager.getBuilding() != null) {
            PwAnalyticsModule.addEventWithParameters(TC2Application.getAppContext(),
                    mPwBuildingMapManager.getBuilding().getName(),
                    Params.buildParameter((String) Params.fetchResourcesParam(R.string.analytics_event_requested_routes), start.getName() + " to " + end.getName() ));
            PwAnalyticsModule.addEventWithParameters(TC2Application.getAppContext(),
                    mPwBuildingMapManager.getBuilding().getName(),
                    Params.buildParameter((String) Params.fetchResourcesParam(R.string.analytics_event_requested_routes_accessible), isAccessible ? (String)Params.fetchResourcesParam(R.string.yes):(String)Params.fetchResourcesParam(R.string.no)));
        }

        // Clearing the target keeps later showBuildingFloor calls from centering on it; the
        // highlight and info panel are cleared before the superclass asks for the route.
        mTargetPoi = null;

        removePoiMarker();
        dispatchMarkerClicked(null);

        super.onRouteRequested(start, end, isAccessible);
    }

    @Override
    public void onDestroy() {
        // Route markers go before superclass teardown; the manager is then nulled so pending route
        // retries, which check it, do nothing.
        clearRouteMarkers();
        super.onDestroy();
        mPwBuildingMapManager = null;

        if (mFloorSpinner != null) {
            mFloorSpinner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Location updates stop while paused; the building's timed event pauses only when the
        // building has a non-empty name.
        if (mPwBuildingMapManager != null) {
            mPwBuildingMapManager.removeLocationUpdates();
        }

        if (mPwBuildingMapManager != null && mPwBuildingMapManager.getBuilding() != null && mPwBuildingMapManager.getBuilding().getName() != null && mPwBuildingMapManager.getBuilding().getName().length() > 0 )
            PwAnalyticsModule.pauseTimedEvent(mPwBuildingMapManager.getBuilding().getName());
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mPwBuildingMapManager != null && mPwBuildingMapManager.getBuilding() != null && mPwBuildingMapManager.getBuilding().getName() != null && mPwBuildingMapManager.getBuilding().getName().length() > 0)
            PwAnalyticsModule.resumeTimedEvent(mPwBuildingMapManager.getBuilding().getName());

        if (filterView != null) {
            // Integer.MAX_VALUE from getTotalPoiFilters means no filter is active and hides the
            // label.
            int totalActiveFilters = MappingFramework.getInstance().getTotalPoiFilters(getActivity());
            if (totalActiveFilters != Integer.MAX_VALUE) {
                filterView.setVisibility(View.VISIBLE);
                String filterString = getActivity().getResources().getString(R.string.filters_active);
                ((TextView)filterView).setText(filterString.replace("#", Integer.toString(totalActiveFilters)));
            } else {
                filterView.setVisibility(View.GONE);
            }
        }

        // Run on each resume so filter changes made elsewhere reach the markers.
        filterPoiList();
    }

    @Override
    public void onFinishLoadingMap() {
        // The flag is set before showBuildingFloor so the floor and target recorded earlier are
        // applied now.
        mIsMapLoaded = true;
        showBuildingFloor(mTargetFloorId);

        if (mPwBuildingMapManager.getBuilding() != null)
            PwAnalyticsModule.addEventWithParameters(TC2Application.getAppContext(),
            mPwBuildingMapManager.getBuilding().getName(),
            Params.buildParameter((String) Params.fetchResourcesParam(R.string.analytics_event_launched), (String)Params.fetchResourcesParam(R.string.yes)));
    }

    @Override
    public void onFinishLoadingBuilding(PwBuilding building) {
        // The building is centered only once the view has a height, then the floor selector is set
        // up and location updates start.
        if (getView().getHeight() > 0) {
            mPwBuildingMapManager.centerOnBuilding();
        }

        setupActionBar();

        requestLocationUpdates();
    }

    @Override
    public void onMarkersAdded() {
        // POI markers now exist, so filtering and the intent's route or target can be handled.
        processPoiList(mPwBuildingMapManager.getBuildingPoints());
    }

    // implement setting up navigation list in the action bar
    @Override
    protected void setupActionBar() {
        // The activity must be an ActionBarActivity whose action bar custom view holds
        // spinner_navigator.
        ActionBarActivity activity = (ActionBarActivity) this.getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            mFloorSpinner = (Spinner) actionBar.getCustomView().findViewById(
                    R.id.spinner_navigator);
            if (mFloorSpinner != null && mPwBuildingMapManager != null) {

                final List<PwFloor> floorList = mPwBuildingMapManager
                        .getFloors();

                if (floorList != null) {
                    // Names keep the manager's floor order, so spinner position i stands for
                    // floorList.get(i); onItemSelected and onChangedFloor rely on this.
                    String[] floorNames = new String[floorList.size()];

                    int index = 0;
                    for (PwFloor floor : floorList) {
                        floorNames[index++] = floor.getName();
                    }
                    if (!floorList.isEmpty()){
                        // floorFrom starts at the first floor's name for the floor-switched event.
                        floorFrom = floorNames[0];
                    }
                    SwitchFloorAdapter adapter = new SwitchFloorAdapter(
                            getActivity(),
                            android.R.layout.simple_spinner_dropdown_item,
                            floorNames);

                    mFloorSpinner.setAdapter(adapter);

                    mFloorSpinner
                            .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                @Override
                                public void onItemSelected(
                                        AdapterView<?> parent, View view,
                                        int position, long id) {
                                    // Before the map has loaded, the selector only follows the floor shown
                                    // first: the floor that the app asked for is kept.
                                    if (!mIsMapLoaded) {
                                        return;
                                    }
                                    showBuildingFloor(floorList.get(position)
                                            .getId());
                                    if (mPwBuildingMapManager.getBuilding() != null)
                                        PwAnalyticsModule.addEventWithParameters(TC2Application.getAppContext(),
                                            mPwBuildingMapManager.getBuilding().getName(),
                                            Params.buildParameter((String) Params.fetchResourcesParam(R.string.analytics_event_floor_viewed), floorList.get(position).getName()));

                                    // The switch event fires only when the name differs, ignoring
                                    // case, from the last selected one: going from "L1" to "L2"
                                    // logs "From L1 to L2" and floorFrom becomes "L2".
                                    if (!floorList.get(position).getName().equalsIgnoreCase(floorFrom)) {
                                        floorTo = floorList.get(position).getName();
                                        if (mPwBuildingMapManager.getBuilding() != null)
                                            PwAnalyticsModule.addEventWithParameters(TC2Application.getAppContext(),
                                                    mPwBuildingMapManager.getBuilding().getName(),
                                                    Params.buildParameter((String) Params.fetchResourcesParam(R.string.analytics_event_floor_switched), "From "+floorFrom +" to "+floorTo));
                                        floorFrom = floorTo;

                                    }
                                }

                                @Override
                                public void onNothingSelected(
                                        AdapterView<?> parent) {
                                    // Nothing to do.
                                }

                            });
                    mFloorSpinner.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Names for the floor-switched event; floorFrom tracks the last floor selected in the spinner.
     */
    private String floorFrom = "";
    private String floorTo = "";

    @Override
    public void onChangedFloor(PwFloor floor) {
        super.onChangedFloor(floor);
        // The first floor shown before the map has loaded (a route's start) is shown again once it has.
        if (!mIsMapLoaded && mTargetFloorId <= 0 && floor != null) {
            mTargetFloorId = floor.getId();
        }
        if (floor != null && mFloorSpinner != null) {
            final List<PwFloor> floorList = mPwBuildingMapManager
                    .getFloors();
            if (floorList != null) {
                // The spinner follows the manager's floor; the bound check against the adapter
                // count guards a floor list and adapter of different sizes.
                int index = floorList.indexOf(floor);
                if (index >= 0 && index < mFloorSpinner.getAdapter().getCount()) {
                    mFloorSpinner.setSelection(index);
                    // A floor change drops the highlight and the info panel.
                    removePoiMarker();
                    dispatchMarkerClicked(null);
                }
            }
        }
        // Filters are reapplied and route bubbles redrawn, since showMarkersForRoute draws only on
        // the displayed floor.
        filterPoiList();
        showMarkersForRoute(mActiveRoute);
    }

    /**
     * Runs when a filter is active or some markers are still hidden, so clearing every filter
     * restores them. A POI is kept when no filter is active or its type is active; a kept hidden
     * POI gets its saved marker back, and a dropped visible one has its marker saved and removed.
     */
    private void filterPoiList() {
        int totalActiveFilters = MappingFramework.getInstance().getTotalPoiFilters(getActivity());
        if (totalActiveFilters != Integer.MAX_VALUE || mBuildingMarkers.size() != 0) {
            boolean markerOnMap;
            boolean markerInFavourite;
            boolean shouldInvalidateMap = false;
            PwMap map = getPwMap();
            List<PwPoint> pwPoints = mPwBuildingMapManager.getBuildingPoints();
            if (pwPoints != null) {
                // With only one type active, a POI of another type has its marker stored and
                // removed; once filters are cleared the same loop adds it back.
                for (PwPoint poi : pwPoints) {
                    if (totalActiveFilters == Integer.MAX_VALUE || MappingFramework.getInstance().isPoiTypeActive(getActivity(),poi.getPoiType())){
                        markerInFavourite = true;
                    } else {
                        markerInFavourite = false;
                    }
                    // true when the marker was hidden by a filter earlier
                    markerOnMap = mBuildingMarkers.containsKey(poi.getId());
                    if (markerInFavourite && markerOnMap) {
                        // remove both returns the saved marker and takes the POI out of the hidden
                        // set.
                        map.addMarker(mBuildingMarkers.remove(poi.getId()).getMarkerOptions());
                        shouldInvalidateMap = true;
                    } else if (!markerInFavourite && !markerOnMap) {
                        // A failed removal is logged, and the map is still marked for redraw.
                        try {
                            PwBuildingMarker buildingMarker = mPwBuildingMapManager.getBuildingMarkerFromPoint(poi.getId());
                            if (buildingMarker != null) {
                                mBuildingMarkers.put(poi.getId(), buildingMarker);
                                buildingMarker.remove();
                            }
                        } catch (Exception e) {
                            PwLog.e(TAG, "Exception removing marker from map", e);
                        }
                        shouldInvalidateMap = true;
                        // Hiding the selected POI also clears the highlight and info panel.
                        if (poi == mSelectedPoi) {
                            removePoiMarker();
                            dispatchMarkerClicked(null);
                        }
                    }
                }
            }
            // The map is invalidated once after the loop, and only if some marker changed.
            if (shouldInvalidateMap) {
                map.invalidate();
            }
        }
    }

    private void processPoiList(List<PwPoint> pwPoints) {
        // The list is stored first so searches and route retries can use it.
        mPoiList = pwPoints;

        // Apply the active POI filters.
        filterPoiList();

        Intent myIntent = getActivity().getIntent();
        // A route needs both start and end extras; it takes priority over the TO_POI_ID target,
        // which takes priority over the retailer.
        if (myIntent != null && myIntent.hasExtra("EXTRA_START_POI") && myIntent.hasExtra("EXTRA_END_POI")) {
            // Missing ids default to 0 and accessibility to false.
            long startPoi = myIntent.getLongExtra("EXTRA_START_POI", 0);
            long endPoi = myIntent.getLongExtra("EXTRA_END_POI", 0);
            boolean accessible = myIntent.getBooleanExtra("EXTRA_IS_ACCESSIBLE", false);
            mPwBuildingMapManager.createRoute(getActivity(), startPoi, endPoi, accessible);
        } else if (mTargetPoiId > 0) {
            findAndShowPOI(pwPoints, mTargetPoiId);
        } else if (mRetailer != null) {
            // The retailer's location must be a decimal POI id; a non-numeric value is logged and
            // ignored.
            String retailerLocation = mRetailer.getLocation();
            if (retailerLocation != null && !retailerLocation.isEmpty()) {
                try {
                    long poiId = Long.parseLong(retailerLocation);
                    PwPoint entryPoi = mPwBuildingMapManager.getPointById(poiId, pwPoints);
                    if (entryPoi != null) {
                        showRouteDialog(entryPoi);
                    } else {
                        findAndShowPOI(pwPoints, poiId);
                    }
                } catch (NumberFormatException e) {
                    PwLog.d("MapFragment", "Exception parsing POI", e);
                }
            }
        }
    }

    private void findAndShowPOI(List<PwPoint> pwPoints, long poiId) {
        // Before the map has loaded, showBuildingFloor only records the floor; onFinishLoadingMap
        // then centers on this target.
        mTargetPoi = mPwBuildingMapManager.getPointById(poiId, pwPoints);

        if (mTargetPoi != null) {
            showBuildingFloor(mTargetPoi.getFloorId());
        } else {
            PwLog.d("MapFragment", "POI not found in POI list. Id " + poiId);
        }
    }

    private void requestLocationUpdates() {
        // Needs both a manager and a loaded building; the provider is chosen from preferences.
        if (mPwBuildingMapManager != null && mPwBuildingMapManager.getBuilding() != null) {
            mPwBuildingMapManager.requestLocationUpdates(getActivity().getApplicationContext(), getLocationProvider(mPwBuildingMapManager.getBuilding()));
        }
    }

    /**
     * Returns location provider for the building
     */
    private PwLocationProvider getLocationProvider(PwBuilding pwBuilding) {
        // The saved name is matched, ignoring case, against three LocationProvider constants, each
        // with its own factory; any other or empty value gets the fused provider, created without
        // the building.
        String currentProvider = sp.getString((String)Params.fetchResourcesParam(R.string.analytics_event_loc_provider), LocationProvider.SENION.toString());
        PwLog.d(TAG, "Using " + currentProvider + " as location provider");
        PwLocationProvider pwLocationProvider;

        if (currentProvider != null && !currentProvider.isEmpty()) {
            if (currentProvider.equalsIgnoreCase(LocationProvider.SENION.toString())) {
                PwLog.d(TAG, "Returning SENION as location provider");
                pwLocationProvider = SenionLocationProviderFactory.getInstance(getActivity()
                        .getApplicationContext()).createLocationProvider(pwBuilding);
            } else if (currentProvider.equalsIgnoreCase(LocationProvider.QUALCOMM.toString())) {
                PwLog.d(TAG, "Returning QUALCOMM as location provider");
                pwLocationProvider = QualcommLocationProviderFactory.getInstance(getActivity()
                        .getApplicationContext()).createLocationProvider(pwBuilding);
            } else if (currentProvider.equalsIgnoreCase(LocationProvider.MSE.toString())) {
                PwLog.d(TAG, "Returning MSE as location provider");
                pwLocationProvider = MseLocationProviderFactory.getInstance(getActivity().getApplicationContext()).createLocationProvider(pwBuilding);
            } else {
                PwLog.d(TAG, "Returning Fused as location provider");
                pwLocationProvider = FusedLocationProviderFactory.getInstance(getActivity()
                        .getApplicationContext()).createLocationProvider();
            }
        } else {
            PwLog.d(TAG, "Returning Fused as location provider");
            pwLocationProvider = FusedLocationProviderFactory.getInstance(getActivity()
                    .getApplicationContext()).createLocationProvider();
        }
        return pwLocationProvider;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        PwLog.d(TAG, "Market clicked id=" + marker.getId());
        // Outside route mode only building POI markers not added here react and get highlighted.
        // In route mode only this fragment's markers react, and titles "Next" and "Previous" step
        // the route's floor when a step is available.
        if (!isInRouteMode()) {
            if (marker != null && !mMarkerList.contains(marker) && mPwBuildingMapManager != null &&
                    mPwBuildingMapManager.findPointByMarker(marker) != null) {
                dispatchMarkerClicked(marker);
                addPoiMarker(marker);
            }
        } else {
            if (marker != null && mMarkerList.contains(marker)) {
                String markerTitle = marker.getTitle();
                PwLog.d(TAG, "Navigate to " + markerTitle);
                if (markerTitle != null) {
                    if (markerTitle.equals("Next") && mPwBuildingMapManager != null && mPwBuildingMapManager.isNextRouteStepAvailable()) {
                        mPwBuildingMapManager.showNextFloor();
                    } else if (markerTitle.equals("Previous") && mPwBuildingMapManager != null && mPwBuildingMapManager.isPreviousRouteStepAvailable()) {
                        mPwBuildingMapManager.showPreviousFloor();
                    }
                }
            }
        }
        // Returning true consumes every tap, so the map skips its default info window and
        // centering.
        return true;
    }

    public void dispatchMarkerClicked(Marker marker) {
        // Without a callback nothing happens, not even the camera move.
        if (mCallback != null) {
            if (marker != null) {
                getMap().animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));

                // A marker unknown to the manager gives a null POI, and then a null floor too.
                mSelectedPoi = mPwBuildingMapManager.findPointByMarker(marker);
                PwLog.d(TAG, "Set selected poi to " + mSelectedPoi + " for " + marker.getId());
                PwFloor floor = null;
                if (mSelectedPoi != null) {
                    floor = PwMappingUtils.getFloorByLevel(mSelectedPoi.getLevel(), mPwBuildingMapManager.getBuilding());
                }
                mCallback.onPoiInfoShow(mSelectedPoi, floor);
            } else {
                mSelectedPoi = null;
                mCallback.onPoiInfoShow(null, null);
            }
        }
    }

    public void showRouteDialog(PwPoint poi) {
        showRouteSelectionFragment(poi.getId());
    }

    /**
     * Picks the first POI in list order whose name starts with the query, ignoring case; "sh" over
     * ["Shoe Hub", "Shop"] gives "Shoe Hub". No match, or no list yet, shows a toast.
     */
    public void showPoiForQuery(String query) {
        PwPoint poiWithName = null;
        if (mPoiList != null) {
            for (PwPoint poi : mPoiList) {
                String poiName = poi.getName();
                if (poiName != null && poiName.toLowerCase().startsWith(query.toLowerCase())) {
                    poiWithName = poi;
                    break;
                }
            }
        }

        if (poiWithName != null) {
            mTargetPoi = poiWithName;
            showBuildingFloor(poiWithName.getFloorId());
        } else {
            Toast.makeText(getActivity(),
                    getResources().getString(R.string.no_results_found),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps every POI whose name contains the query, ignoring case, in list order; an empty query
     * matches every named POI.
     */
    public SuggestionAdapter getAdapterForQuery(String query) {
        SuggestionAdapter suggestionAdapter = new SuggestionAdapter(getActivity());
        LinkedList<PwPoint> list = new LinkedList<PwPoint>();
        if (mPoiList != null) {
            for (PwPoint poi : mPoiList) {
                String poiName = poi.getName();
                if (poiName != null && poiName.toLowerCase().contains(query.toLowerCase())) {
                    list.add(poi);
                }
            }
        }
        suggestionAdapter.setPoiList(list);
        return suggestionAdapter;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Timed analytics run per building name, started only when the manager has a building with
        // a non-empty name.
        if (mPwBuildingMapManager != null && mPwBuildingMapManager.getBuilding() != null && mPwBuildingMapManager.getBuilding().getName() != null && mPwBuildingMapManager.getBuilding().getName().length() > 0)
            PwAnalyticsModule.startTimedEvent(TC2Application.getAppContext(),
                mPwBuildingMapManager.getBuilding().getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        // The core session is told of every stop, before the timed event is ended.
        PwCoreSession.getInstance().activityStopSession(getActivity());
        if (mPwBuildingMapManager.getBuilding() != null && mPwBuildingMapManager.getBuilding().getName() != null && mPwBuildingMapManager.getBuilding().getName().length() > 0 )
            PwAnalyticsModule.endTimedEvent(TC2Application.getAppContext(),
                    mPwBuildingMapManager.getBuilding().getName());
    }

    /**
     * Inner class so a selection can set the fragment's target and switch its floor. Row i of the
     * cursor holds id i and the name of list item i, so bindView maps the cursor position back to
     * the list.
     */
    public class SuggestionAdapter extends CursorAdapter {
        private final MatrixCursor mCursor;

        private List<PwPoint> mPwPoiList;

        public SuggestionAdapter(Context context) {
            // CursorAdapter needs an "_id" column; "text" holds the POI name.
            this(context, new MatrixCursor(new String[] { "_id", "text" }));
        }

        private SuggestionAdapter(Context context, MatrixCursor cursor) {
            super(context, cursor);
            mCursor = cursor;
        }

        public void setPoiList(List<PwPoint> pwPoints) {
            mPwPoiList = pwPoints;

            Object[] temp = new Object[2];
            temp[0] = 0;
            temp[1] = "default";

            // Rows are appended, with ids 0 to n-1 matching list indexes.
            for (int i = 0; i < pwPoints.size(); i++) {
                temp[0] = i;// unique id
                temp[1] = pwPoints.get(i).getName();
                mCursor.addRow(temp);
            }
        }

        public void onSuggestionSelected(int position) {
            // Positions past the end are ignored; with 3 suggestions, position 3 does nothing.
            if (mPwPoiList != null && mPwPoiList.size() > position) {
                mTargetPoi = mPwPoiList.get(position);
                showBuildingFloor(mTargetPoi.getFloorId());

                if (mPwBuildingMapManager.getBuilding() != null)
                    PwAnalyticsModule.addEventWithParameters(TC2Application.getAppContext(),
                    mPwBuildingMapManager.getBuilding().getName(),
                    Params.buildParameter((String) Params.fetchResourcesParam(R.string.analytics_event_poi_searched), mTargetPoi.getName()));
            }
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            return inflater.inflate(R.layout.search_suggestion_item, parent,
                    false);
        }

        @Override
        public void bindView(View v, Context context, Cursor cursor) {
            // The cursor position doubles as the list index.
            PwPoint poi = mPwPoiList.get(cursor.getPosition());
            if (poi != null) {
                TextView itemTitle = (TextView) v.findViewById(R.id.itemname);
                if (itemTitle != null) {
                    itemTitle.setText(poi.getName());
                }

                TextView itemDescription = (TextView) v
                        .findViewById(R.id.itemdescription);
                if (itemDescription != null) {
                    // The description is the floor name found by level, or "Level 2" style text
                    // when no floor matches.
                    PwFloor floor = PwMappingUtils.getFloorByLevel(poi.getLevel(), mPwBuildingMapManager.getBuilding());
                    if (floor != null) {
                        itemDescription.setText(floor.getName());
                    } else {
                        itemDescription.setText("Level " + poi.getLevel());
                    }
                }
            }
        }
    }

    /**
     * Needs the view with both message views and a non-null spinner; hides the messages, unlocks
     * the floor selector and clears the manager's routes.
     */
    public void clearRoutes() {
        clearRouteMarkers();
        View resumeView = getView().findViewById(R.id.resuming_msg);
        resumeView.setVisibility(View.GONE);

        View pauseView = getView().findViewById(R.id.routing_paused_msg);
        pauseView.setVisibility(View.GONE);
        mFloorSpinner.setEnabled(true);

        if (mPwBuildingMapManager != null) {
            mPwBuildingMapManager.clearRoutes();
        }
    }

    private boolean isInRouteMode() {
        // Route mode is whatever the manager reports; without a manager it is false.
        return mPwBuildingMapManager != null && mPwBuildingMapManager.isRouteAvailable();
    }

    private void removePoiMarker() {
        // mPoiMarker is cleared only when remove succeeds; a failure is logged.
        if (mPoiMarker != null) {
            try {
                mPoiMarker.remove();
                mPoiMarker = null;
            } catch (Exception e) {
                PwLog.e(TAG, "Exception removing marker from map", e);
            }
        }
    }

    private void addPoiMarker(Marker mappingMarker) {
        removePoiMarker();

        // A default pin copies the POI marker's position and title; listing it in mMarkerList
        // makes onMarkerClick ignore it outside route mode.
        mPoiMarker = getMap().addMarker(new MarkerOptions()
                .position(mappingMarker.getPosition())
                .title(mappingMarker.getTitle()));
        if (mPoiMarker != null) {
            mMarkerList.add(mPoiMarker);
        }
    }

    private void clearRouteMarkers() {
        // Each removal is guarded alone, so one failure does not stop the rest.
        for (Marker marker : mMarkerList) {
            try {
                marker.remove();
            } catch (Exception e) {
                PwLog.e(TAG, "Exception removing marker from map", e);
            }
        }
        mMarkerList.clear();

        // The highlight was in the list, so its reference is dropped here too.
        mPoiMarker = null;
    }

    /**
     * Clears earlier markers, then walks the route's points resolved against the building's
     * points. At each floor change between consecutive resolved points, a "Previous" bubble goes
     * on the later point when it is on the displayed floor, or a "Next" bubble on the earlier one
     * when that is displayed. Start and destination bubbles follow.
     */
    private void showMarkersForRoute(PwRoute route) {
        clearRouteMarkers();
        
        if (route != null) {
            ArrayList<PwPoint> points = route.getPoints();

            // With points on floors 1, 1, 2 and floor 2 displayed, the third point gets "Take
            // <name> to <floor of point 2>" titled "Previous".
            if (mPwBuildingMapManager.isNextRouteStepAvailable() || mPwBuildingMapManager.isPreviousRouteStepAvailable()) {
                PwPoint prevPoint = null;
                PwPoint matchedPoint = null;
                for (PwPoint pwPoint : route.getPoints()) {
                    matchedPoint = mPwBuildingMapManager.getPointById(pwPoint.getId(), mPwBuildingMapManager.getBuildingPoints());

                    // Points missing from the building list are skipped and do not replace
                    // prevPoint.
                    if (matchedPoint != null) {
                        if (prevPoint != null) {
                            if (prevPoint.getFloorId() != matchedPoint.getFloorId()) {
                                if (matchedPoint.getFloorId() == mPwBuildingMapManager.getDisplayedFloorId()) {
                                    // The point's name is used, or its description when the name
                                    // is null.
                                    String navigationMessage = String.format("Take %s to %s", matchedPoint.getName() != null ? matchedPoint.getName() : matchedPoint.getDescription(), PwMappingUtils.getFloorByLevel(prevPoint.getLevel(), mPwBuildingMapManager.getBuilding()).getName());
                                    showNavigationMarkerForPoint(navigationMessage, matchedPoint.getId(), "Previous", getResources().getColor(R.color.bubble_direction_background), getResources().getColor(R.color.bubble_direction_stroke));
                                } else if (prevPoint.getFloorId() == mPwBuildingMapManager.getDisplayedFloorId()) {
                                    String navigationMessage = String.format("Take %s to %s", prevPoint.getName() != null ? prevPoint.getName() : prevPoint.getDescription(), PwMappingUtils.getFloorByLevel(matchedPoint.getLevel(), mPwBuildingMapManager.getBuilding()).getName());
                                    showNavigationMarkerForPoint(navigationMessage, prevPoint.getId(), "Next", getResources().getColor(R.color.bubble_direction_background), getResources().getColor(R.color.bubble_direction_stroke));
                                }
                            }
                        }

                        prevPoint = matchedPoint;
                    }
                }
            }

            if (points != null) {
                if (points.size() > 0) {
                    showMarkerForPoint(getResources().getString(R.string.start_here), points.get(0), getResources().getColor(R.color.bubble_start_background), getResources().getColor(R.color.bubble_start_stroke));
                }

                // A one-point route gets only the start bubble.
                if (points.size() > 1) {
                    showMarkerForPoint(getResources().getString(R.string.destination), points.get(points.size() - 1), getResources().getColor(R.color.bubble_end_background), getResources().getColor(R.color.bubble_end_stroke));
                }
            }
        }
    }

    private void showMarkerForPoint(String title, PwPoint pwPoint, int backgroundColor, int strokeColor) {
        // Drawn only for a point on the displayed floor.
        if (pwPoint != null && mPwBuildingMapManager != null && pwPoint.getFloorId() == mPwBuildingMapManager.getDisplayedFloorId()) {
            Marker mappingMarker = getMap().addMarker(new MarkerOptions()
                    .position(pwPoint.getLocation()).icon(BitmapDescriptorFactory.fromBitmap(getMarkerBitmap(title, backgroundColor, strokeColor)))
                    .title(title));
            mMarkerList.add(mappingMarker);
        }
    }

    /**
     * Text bounds plus two corner radii and a stroke width give the bitmap size, plus the arrow
     * for the height: text 100x20 with radius 8, stroke 2 and arrow 10 gives 118x48.
     */
    private Bitmap getMarkerBitmap(String name, int backgroundColor, int strokeColor) {
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(getResources().getColor(android.R.color.white));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.LEFT);

        // 16 sp is turned into pixels for the screen's density.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, getResources().getDisplayMetrics()));
        Rect box = new Rect();
        textPaint.getTextBounds(name, 0, name.length(), box);

        float rc = getResources().getDimension(R.dimen.bubble_corner_radius);
        float bs = getResources().getDimension(R.dimen.bubble_stroke);
        float ba = getResources().getDimension(R.dimen.bubble_arrow);

        Bitmap b = Bitmap.createBitmap((int)(box.width() + 2 * rc + bs), (int)(box.height() + 2 * rc + ba + bs), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);

        ColorUtils.drawBubble(canvas, backgroundColor, strokeColor, box.width() + 2 * rc, box.height() + 2 * rc, rc, bs, ba, 0.5f);
        // Subtracting the bounds' left and top moves glyphs, whose top is negative above the
        // baseline, inside the bubble past the corner and half the stroke.
        canvas.drawText(name, rc - box.left + bs / 2, rc - box.top + bs / 2, textPaint);

        return b;
    }

    /**
     * Draws a floor-change bubble only when the manager has a marker for the point on the
     * displayed floor. The title "Next" or "Previous" is what onMarkerClick reads back.
     */
    private void showNavigationMarkerForPoint(String title, long pointId, String floorCompare, int backgroundColor, int strokeColor) {
        if (mPwBuildingMapManager != null) {
            PwBuildingMarker marker = mPwBuildingMapManager.getBuildingMarkerFromPoint(pointId);

            if (marker != null && marker.getFloorId() == mPwBuildingMapManager.getDisplayedFloorId()) {
                Bitmap bm = getNavigationMarketBitmap(title, backgroundColor, strokeColor);
                float arrowOffset = getResources().getDimension(R.dimen.bubble_arrow_offset);
                // The anchor x is the arrow offset over the bitmap width, y is the bottom: offset
                // 20 on a 200 px bitmap gives 0.1, so the map point sits 20 px from the left edge.
                Marker mappingMarker = getMap().addMarker(new MarkerOptions()
                        .position(marker.getPosition()).icon(BitmapDescriptorFactory.fromBitmap(bm)).anchor(arrowOffset / bm.getWidth(), 1.0f)
                        .title(floorCompare));
                mMarkerList.add(mappingMarker);
            }
        }
    }

    private Bitmap getNavigationMarketBitmap(String msg, int backgroundColor, int strokeColor) {
        // The fragment view is passed only for layout parameters; the inflated view is not
        // attached.
        View view = getActivity().getLayoutInflater().inflate(R.layout.navigation_marker, (ViewGroup) getView(), false);

        TextView titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(msg);

        return getMarketBitmapForView(view, backgroundColor, strokeColor);
    }

    private Bitmap getMarketBitmapForView(View view, int backgroundColor, int strokeColor) {
        // UNSPECIFIED specs let the view take its natural size, which then sizes the bitmap.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        float rc = getResources().getDimension(R.dimen.bubble_corner_radius);
        float bs = getResources().getDimension(R.dimen.bubble_stroke);
        float ba = getResources().getDimension(R.dimen.bubble_arrow);
        float offset = getResources().getDimension(R.dimen.bubble_arrow_offset);

        int width = (int) (view.getMeasuredWidth() + 2 * rc + bs);
        int height = (int) (view.getMeasuredHeight() + 2 * rc + ba + bs);
        PwLog.d(TAG, "Create marker bitmap with size (" + width + "," + height + ")");
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);

        ColorUtils.drawBubble(canvas, backgroundColor, strokeColor, view.getMeasuredWidth() + 2 * rc, view.getMeasuredHeight() + 2 * rc, rc, bs, ba, offset / width);

        // Layout must follow measure before draw, or the view has no bounds to draw in.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // The translation puts the content inside the stroke and corner radius, matching the
        // padding in the bitmap size.
        canvas.translate(bs / 2 + rc, bs / 2 + rc);
        view.draw(canvas);
        return b;
    }

    /**
     * Acts only while the resume message is hidden. It shows it, hides the paused message and hides
     * the resume message 3000 ms later.
     */
    @Override
    public void snapToRouteStarted() {
        // getView must be non-null when the manager calls this.
        final View resumeView = getView().findViewById(R.id.resuming_msg);
        final View pauseView = getView().findViewById(R.id.routing_paused_msg);

        if (isInRouteMode() && resumeView != null && resumeView.getVisibility() != View.VISIBLE && pauseView != null) {
            resumeView.setVisibility(View.VISIBLE);
            pauseView.setVisibility(View.GONE);

            // The hide runs after 3000 ms whether or not a route is still active.
            resumeView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resumeView.setVisibility(View.GONE);
                }
            }, 3000);

        }
    }

    @Override
    public void snapToRouteStopped() {
        // getView must be non-null here too.
        View pauseView = getView().findViewById(R.id.routing_paused_msg);

        if (isInRouteMode() && pauseView != null) {
            // The paused message stays until snapToRouteStarted or clearRoutes hides it.
            pauseView.setVisibility(View.VISIBLE);
        }
    }
}
