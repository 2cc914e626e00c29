/*
 * Hosts a PwMappingFragment subclass in a Robolectric activity and inspects, through MapContent,
 * what it draws on the GoogleMap, with the mapping server started first. The static sBuildingId
 * and sRoutes let the framework-created MapFragment read which building to show and hand back the
 * routes it receives, and HandProvider lets a test push locations into the manager. The main test
 * walks through floor tiles, POI markers, a marker tap, a floor switch, a route picked in the
 * route dialog, the blue dot's averaging and an activity recreation; the others check a
 * single-floor building and SVGTileProvider's tile choice directly.
 */
package com.dorvofen.mapping.library.ui;

import static com.dorvofen.mapping.MappingTestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.ActionBarActivity;
import android.widget.FrameLayout;
import android.widget.Spinner;

import com.dorvofen.location.PwLocationListener;
import com.dorvofen.location.provider.PwLocationProvider;
import com.dorvofen.mapping.MappingTestServer;
import com.dorvofen.mapping.PwRouteCallback;
import com.dorvofen.mapping.Utils;
import com.dorvofen.mapping.library.R;
import com.dorvofen.mapping.library.maps.PwBuildingMapManager;
import com.dorvofen.mapping.library.maps.PwMapOverlayManagerBuilder;
import com.dorvofen.mapping.library.maps.SVGTileProvider;
import com.dorvofen.mapping.model.PwRoute;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapContent;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileOverlay;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The library's map fragment showing the server's sample building (17572) on the map stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PwMappingFragmentTest {

    /**
     * Floor ids of building 17572's first and second floors.
     */
    private static final long LEVEL_1 = 103057;
    private static final long LEVEL_2 = 103058;

    public static class HostActivity extends ActionBarActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The AppCompat theme is set before super.onCreate, which needs it in place when it
            // runs.
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_DarkActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            // The fragment container id, also used to find the fragment again in the tests.
            root.setId(android.R.id.custom);
            setContentView(root);
            // On recreation the fragment manager restores the existing fragment, so a second one
            // is added only on a fresh start.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().add(android.R.id.custom, new MapFragment()).commit();
            }
        }
    }

    /**
     * Static because the fragment is created by the framework with no arguments; sRoutes receives
     * the routes of the latest success, sBuildingId picks the building.
     */
    static List<PwRoute> sRoutes;
    static long sBuildingId = 17572;

    /** The app's side: the building, an initial floor that the building does not have, a route callback. */
    public static class MapFragment extends PwMappingFragment {
        @Override
        public PwBuildingMapManager onCreatePwBuildingMapManager() {
            // Floor tiles show from zoom 13 and POI markers from zoom 19, which the marker-tap
            // check relies on.
            return new PwMapOverlayManagerBuilder(getActivity(), getPwMap()).buildingId(sBuildingId).initialFloor(1)
                    .minimumFloorZoomLevel(13).minimumMarkerZoomLevel(19).showMyLocation(true)
                    .mapLoadedCallback(this).routeCallback(new PwRouteCallback() {
                        @Override
                        public void onSuccess(List<PwRoute> routes) {
                            sRoutes = routes;
                        }

                        @Override
                        public void onFail(int errorCode, String message) {
                        }
                    }).build();
        }
    }

    /** Hands the listener's locations in by hand. */
    static class HandProvider implements PwLocationProvider {
        /**
         * The listener of the latest request, or null after removal; tests call it directly to
         * deliver fixes.
         */
        PwLocationListener listener;

        @Override
        public String getSettingIntentAction() {
            return null;
        }

        @Override
        public boolean isAvailable() {
            return true;
        }

        @Override
        public void removeLocationUpdates(PwLocationListener listener) {
            // Clears the listener whatever argument is passed.
            this.listener = null;
        }

        @Override
        public void requestLocationUpdates(PwLocationListener listener) {
            this.listener = listener;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        MappingTestServer.start();
    }

    /**
     * A fix with accuracy 3 whose floor id travels in the extras under the provider's floor key.
     */
    private static Location at(double latitude, double longitude, long floorId) {
        Location location = new Location("hand");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(3);
        Bundle extras = new Bundle();
        extras.putLong(PwLocationProvider.LOCATION_EXTRAS_KEY_FLOOR_ID, floorId);
        location.setExtras(extras);
        return location;
    }

    /**
     * Returns the one visible tile overlay, or null, and fails the test if more than one is
     * visible at once.
     */
    private static TileOverlay visibleTiles(GoogleMap map) {
        TileOverlay shown = null;
        for (TileOverlay overlay : MapContent.of(map, TileOverlay.class)) {
            if (overlay.isVisible()) {
                assertEquals(null, shown);
                shown = overlay;
            }
        }
        return shown;
    }

    /** Within 10 m: the dot's animation may end a little past its target. */
    private static boolean near(LatLng position, double latitude, double longitude) {
        // Each coordinate may differ by less than 1E-4 degrees.
        return Math.abs(position.latitude - latitude) < 1E-4 && Math.abs(position.longitude - longitude) < 1E-4;
    }

    /**
     * Points of the first visible polyline, or null when no route is drawn.
     */
    private static List<LatLng> visibleRoute(GoogleMap map) {
        for (Polyline line : MapContent.of(map, Polyline.class)) {
            if (line.isVisible()) {
                return line.getPoints();
            }
        }
        return null;
    }

    @Test
    public void showsTheBuildingItsFloorsARouteAndTheBlueDot() throws Exception {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        HostActivity activity = controller.get();
        final MapFragment fragment = (MapFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.custom);
        // Waits until the manager exists and has settled on LEVEL_1.
        await(() -> fragment.mPwBuildingMapManager != null
                && fragment.mPwBuildingMapManager.getDisplayedFloorId() == LEVEL_1);
        final PwBuildingMapManager manager = fragment.mPwBuildingMapManager;
        final GoogleMap map = fragment.getMap();
        final PwMap pwMap = fragment.getPwMap();

        // the first floor's tiles show (the initial floor 1 is not one of the building's)
        assertEquals(2, MapContent.of(map, TileOverlay.class).size());
        final TileOverlay level1Tiles = visibleTiles(map);
        assertTrue(level1Tiles != null);

        // POI markers of the shown floor, at a zoom where they show
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(33.7737, -84.3273), 18));
        // At zoom 18 the first floor's POI 1003 shows while POI 2004, on the second floor, stays
        // hidden.
        await(() -> pwMap.getBuildingMarkerByPointId(1003).isVisible());
        assertFalse(pwMap.getBuildingMarkerByPointId(2004).isVisible());
        // a tap on one zooms to the app's minimum marker zoom (19), plus the library's 0.1
        fragment.onMarkerClick(pwMap.getBuildingMarkerByPointId(1003).getMarker());
        assertEquals(19.1f, map.getCameraPosition().zoom, 0.001f);
        // The camera goes back to zoom 18 so the floor-switch checks run at the same zoom as
        // before the tap.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(33.7737, -84.3273), 18));

        // a floor switch
        manager.showFloor(LEVEL_2);
        await(() -> pwMap.getBuildingMarkerByPointId(2004).isVisible());
        assertFalse(pwMap.getBuildingMarkerByPointId(1003).isVisible());
        // A different overlay is now the visible one.
        assertTrue(visibleTiles(map) != level1Tiles);

        // a route over the two floors, asked for in the route dialog, drawn one floor's step at a time
        fragment.showRouteSelectionFragment(2004);
        // Idling commits the dialog fragment so it can be looked up by its tag.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ((RouteEndPointsDialogFragment) fragment.getChildFragmentManager()
                .findFragmentByTag(RouteEndPointsDialogFragment.TAG)).getDialog();
        Spinner start = (Spinner) dialog.findViewById(R.id.mapping_route_start);
        for (int i = 0; i < start.getCount(); i++) {
            if ("Main Entrance".equals(start.getItemAtPosition(i))) {
                start.setSelection(i);
            }
        }
        // Opening the dialog for point 2004 preselects Merchandise as the end, while the start is
        // picked by name.
        assertEquals("Merchandise", ((Spinner) dialog.findViewById(R.id.mapping_route_end)).getSelectedItem());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The route is shown from its first step, so the display goes back to LEVEL_1 after the
        // request.
        await(() -> manager.isRouteAvailable() && manager.getDisplayedFloorId() == LEVEL_1);
        // The first floor's part has 3 points and the second floor's part 3 more, which makes the
        // 6 points of the full route checked at the end.
        assertEquals(3, visibleRoute(map).size());
        assertEquals(new LatLng(33.7731, -84.3273), visibleRoute(map).get(0));
        assertTrue(manager.showNextFloor());
        assertEquals(LEVEL_2, manager.getDisplayedFloorId());
        assertEquals(new LatLng(33.7731, -84.3279), visibleRoute(map).get(2));
        // The second floor's part is the last step.
        assertFalse(manager.isNextRouteStepAvailable());

        // the blue dot follows the locations handed to its layer
        HandProvider provider = new HandProvider();
        // Markers present before location updates begin, so the one added afterwards can be
        // singled out as the dot.
        List<Marker> before = MapContent.of(map, Marker.class);
        manager.requestLocationUpdates(activity, provider);
        provider.listener.onLocationChanged(at(33.7742, -84.3265, LEVEL_2));
        Thread.sleep(2100); // the layer shows the average of the fixes of the last 2 s (wall clock)
        // The second fix after the pause leaves only fixes at one place in the window, so the dot
        // goes to that place.
        provider.listener.onLocationChanged(at(33.7742, -84.3265, LEVEL_2));
        List<Marker> markers = new ArrayList<>(MapContent.of(map, Marker.class));
        markers.removeAll(before);
        // Location updates add exactly one marker.
        assertEquals(1, markers.size());
        final Marker blueDot = markers.get(0);
        await(() -> blueDot.isVisible() && near(blueDot.getPosition(), 33.7742, -84.3265));
        provider.listener.onLocationChanged(at(33.7731, -84.3265, LEVEL_2));
        Thread.sleep(2100);
        provider.listener.onLocationChanged(at(33.7731, -84.3265, LEVEL_2));
        // the average of the last 2 s: one fix at the first place, two at the second
        await(() -> near(blueDot.getPosition(), (33.7742 + 2 * 33.7731) / 3, -84.3265));

        // a rotation keeps the route, and leaves the app's route list whole
        controller.recreate();
        final MapFragment recreated = (MapFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(android.R.id.custom);
        // The recreated fragment builds a new manager, which must bring the route back.
        await(() -> recreated.mPwBuildingMapManager != null && recreated.mPwBuildingMapManager.isRouteAvailable());
        assertEquals(3, visibleRoute(recreated.getMap()).size());
        // The route handed to the app still lists all 6 points of the full route.
        assertEquals(6, sRoutes.get(0).getPoints().size());
    }

    /** With one floor there is no floor list to pick it: the manager shows it itself. */
    @Test
    public void aBuildingShowsItsFirstFloorWhenTheInitialFloorIsNotOneOfIts() throws Exception {
        // Building 17571 has a single floor, 103056; the finally block restores the building the
        // other tests expect.
        sBuildingId = 17571;
        try {
            HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
            final MapFragment fragment = (MapFragment) activity.getSupportFragmentManager()
                    .findFragmentById(android.R.id.custom);
            await(() -> fragment.mPwBuildingMapManager != null
                    && fragment.mPwBuildingMapManager.getDisplayedFloorId() == 103056);
        } finally {
            sBuildingId = 17572;
        }
    }

    /** A tile is drawn from the floor's SVG where the floor lies; elsewhere the shared empty tile stands. */
    @Test
    public void aTileIsDrawnOnlyWhereTheFloorLies() throws Exception {
        String base = MappingTestServer.start();
        String svg;
        try (Scanner in = new Scanner(new URL(base + "/floors/level-1.svg").openStream(), "UTF-8")) {
            svg = in.useDelimiter("\\A").next();
        }
        // Three corners of the floor in the coordinates Utils gives: the top two at latitude
        // 33.7745 and the bottom right at 33.7729, between longitudes -84.3285 and -84.3261.
        float[] corners = {(float) Utils.lon2x(-84.3285), (float) Utils.lat2y(33.7745), (float) Utils.lon2x(-84.3261),
                (float) Utils.lat2y(33.7745), (float) Utils.lon2x(-84.3261), (float) Utils.lat2y(33.7729)};
        SVGTileProvider provider = new SVGTileProvider(svg, 1, corners, LEVEL_1, 13);
        int zoom = 19;
        // Scales the zoom-0 coordinate by 2 to the 19th and divides by the 256-pixel tile size to
        // get the tile column, here the one that holds a point inside the floor.
        int x = (int) (Utils.lon2x(-84.3265) * (1 << zoom) / 256);
        int y = (int) (Utils.lat2y(33.7737) * (1 << zoom) / 256);
        Tile empty = provider.getTile(0, 0, zoom);
        Tile floor = provider.getTile(x, y, zoom);
        // The same column and row at zoom 12 give the shared empty tile, as does tile (0, 0) at
        // zoom 19, far from the floor.
        assertSame(empty, provider.getTile(x, y, 12));
        assertNotSame(empty, floor);
        assertNotNull(floor.data);
    }
}
