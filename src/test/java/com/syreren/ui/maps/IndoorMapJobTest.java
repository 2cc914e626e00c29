/*
 * Drives the indoor map through the lobby's Venue Map, a push, and direct launches of
 * MapScreenActivity, and reads the GoogleMap through MapContent. Tile overlays stand for floors,
 * visible titled markers for points and route labels, and visible polylines of two or more points
 * for a route. All tests but the last wait in waitForTheMap until both floors' overlays and some
 * shown markers exist. The last test nulls NavigationModule's static mInstance, so its route has
 * to wait for the navigation data to load.
 */
package com.syreren.ui.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapContent;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.TileOverlay;
import com.dorvofen.mapping.NavigationModule;
import com.obrarel.wrestlemania.testing.AppDriver;
import com.obrarel.wrestlemania.testing.Lobby;
import com.obrarel.wrestlemania.testing.StubServer;
import com.syreren.R;
import com.syreren.ui.search.MapScreenActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The indoor map from the lobby's Venue Map button: floors, POI panel, search, filter and directions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class IndoorMapJobTest {

	private StubServer server;
	private AppDriver app;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
	}

	@After
	public void stopServer() {
		server.close();
	}

	private AppDriver openMap() {
		app = Lobby.open(server).tap("Venue Map");
		assertEquals(app.show(), MapScreenActivity.class, app.current().getClass());
		waitForTheMap();
		return app;
	}

	/** Waits for what the mapping server brings: both floors' tiles and the markers of the floor shown. */
	private void waitForTheMap() {
		// Both conditions must hold at the same time: two tile overlays and at least one shown
		// marker, within 15 s.
		assertTrue(app.show(), app.waitFor(() -> MapContent.of(map(), TileOverlay.class).size() == 2 && !shown().isEmpty(), 15));
	}

	private GoogleMap map() {
		return ((SupportMapFragment) ((FragmentActivity) app.current()).getSupportFragmentManager()
				.findFragmentById(R.id.map)).getMap();
	}

	/** The titles of the markers that show, in the order they were added. */
	private List<String> shown() {
		// Markers that are hidden or have no title are skipped, so only labels on the shown floor
		// remain.
		List<String> titles = new ArrayList<>();
		for (Marker marker : MapContent.of(map(), Marker.class)) {
			if (marker.isVisible() && marker.getTitle() != null) {
				titles.add(marker.getTitle());
			}
		}
		return titles;
	}

	/**
	 * Counts visible overlays; with one floor shown, this is 1 of the 2 overlays.
	 */
	private int shownTiles() {
		int shown = 0;
		for (TileOverlay tiles : MapContent.of(map(), TileOverlay.class)) {
			shown += tiles.isVisible() ? 1 : 0;
		}
		return shown;
	}

	private int shownLines() {
		int shown = 0;
		for (Polyline line : MapContent.of(map(), Polyline.class)) {
			// A line counts only if it is visible and has at least two points, so a line with one
			// point or none is ignored.
			shown += line.isVisible() && line.getPoints().size() > 1 ? 1 : 0;
		}
		return shown;
	}

	@Test
	public void mapShowsTheBuildingsFloorsAndAPoisPanel() {
		openMap();
		// Level 1 comes up first: one of the two overlays is visible, Food Court is shown and
		// Merchandise is hidden.
		assertEquals(2, MapContent.of(map(), TileOverlay.class).size());
		assertEquals(1, shownTiles());
		assertTrue(shown().toString(), shown().contains("Food Court") && !shown().contains("Merchandise"));

		// After the switch to Level 2, the visible overlay and the shown markers swap.
		app.tap("Level 1").tap("Level 2").settle(500);
		assertEquals(1, shownTiles());
		assertTrue(shown().toString(), shown().contains("Merchandise") && !shown().contains("Food Court"));

		app.tap("Merchandise");
		// The point's panel text starts with the back button, the name and its floor.
		assertTrue(app.show(), app.screenText().startsWith("[Back]\nMerchandise\nLevel 2\n"));
	}

	@Test
	public void aPushForAPointOnLevel2ShowsLevel2WithItsPanel() {
		// The push's JSON names a map point by id and venue; opening the app from it shows that
		// point's floor and panel.
		app = Lobby.open(server).push("Hall of Champions", "{\"type\":\"map\",\"id\":2005,\"venue\":\"WRESTLEMANIA\"}");
		waitForTheMap();
		assertTrue(app.show(), app.screenText().startsWith("[Back]\nHall of Champions\nLevel 2\n"));
	}

	@Test
	public void searchFindsAPoiOnItsFloor() {
		// The newline at the end of the typed text submits the search.
		openMap().tap("Search").type(null, "merch\n").settle(1000);
		assertTrue(app.show(), app.screenText().startsWith("[Back]\nMerchandise\nLevel 2\n"));
		// The menu's level label reading Level 2 confirms that the floor changed to the result's
		// floor.
		assertTrue(app.show(), app.screenText().contains("(Menu)\nLevel 2\n"));
	}

	@Test
	public void filterHidesACategory() {
		// After Food and drink is tapped and saved, the count reads six active filters, Food Court
		// is hidden and Restrooms stays.
		openMap().tap("More options").tap("Filter by").settle(1000).tap("Food and drink").tap("Save").settle(500);
		assertTrue(app.show(), app.screenText().contains("6 filters active"));
		assertTrue(shown().toString(), shown().contains("Restrooms") && !shown().contains("Food Court"));
	}

	@Test
	public void directionsDrawARouteOverTwoFloorsStepByStep() {
		openMap().tap("Main Entrance").tap("Directions").tap("Elevator 1").tap("Merchandise").tap("Route");
		// The result of waitFor is not asserted here; the assertEquals below checks the line
		// count.
		app.waitFor(() -> shownLines() == 1, 10); // the route, over the navigation data
		assertTrue(app.show(), app.screenText().contains("Level 2"));
		// The first step of the route is on Level 2, with Start here and Next markers and one line
		// drawn.
		assertTrue(shown().toString(), shown().contains("Start here") && shown().contains("Next"));
		assertEquals(1, shownLines());

		// Next moves to the Level 1 step, which has Destination and Previous markers and again one
		// line.
		app.tap("Next").settle(500);
		assertTrue(app.show(), app.screenText().contains("Level 1"));
		assertTrue(shown().toString(), shown().contains("Destination") && shown().contains("Previous"));
		assertEquals(1, shownLines());
	}

	@Test
	public void mapOpenedWithoutAVenueShowsTheDefaultBuilding() {
		// as the directory's map button opens it: no venue
		app = Lobby.open(server).launch(new Intent(RuntimeEnvironment.getApplication(), MapScreenActivity.class));
		waitForTheMap();
		assertEquals(1, shownTiles());
		assertTrue(shown().toString(), shown().contains("Food Court"));
	}

	@Test
	public void routeFromTheDirectoryWaitsForTheNavigationData() throws Exception {
		Field instance = NavigationModule.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null); // no navigation data yet, as in a new process (the singleton outlives a test)
		// as the directory's route dialog opens the map: Elevator 1 to Merchandise (Title Belt Shop)
		app = Lobby.open(server).launch(new Intent(RuntimeEnvironment.getApplication(), MapScreenActivity.class)
				.putExtra("EXTRA_START_POI", 1005L).putExtra("EXTRA_END_POI", 2004L));
		// Waits up to 15 s for Start here; the assertion that follows adds the screen dump to its
		// failure message.
		app.waitFor(() -> shown().contains("Start here"), 15);
		assertTrue(shown().toString() + app.show(), shown().contains("Start here") && shown().contains("Next"));
	}
}
