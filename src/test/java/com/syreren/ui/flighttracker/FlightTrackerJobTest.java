/*
 * Drives the flight tracker from the lobby against a StubServer. It covers searches by number, by
 * airline and by arrival city, the details of flight 101, tracking it with alerts kept in
 * FlightTrackerDB and on the server, its path on the map, and a search with no match. Setup opens
 * the tracker, and the helpers chain: openFlight101 types the number, calls results() and taps the
 * row. results() taps Search and then waits for "Please wait" to disappear, so the text it returns
 * comes from the finished search.
 */
package com.syreren.ui.flighttracker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapContent;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.obrarel.wrestlemania.testing.AppDriver;
import com.obrarel.wrestlemania.testing.Lobby;
import com.obrarel.wrestlemania.testing.StubServer;
import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.client.MobilsoftStorageImpl;
import com.syreren.model.flighttracker.AlertFlight;
import com.syreren.webservice.flighttrackerdb.FlightTrackerDB;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The flight tracker from the lobby: search, details, tracking with alerts, the path on the map. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class FlightTrackerJobTest {

	private StubServer server;
	private AppDriver app;

	@Before
	public void openTheTracker() throws Exception {
		server = StubServer.start();
		app = Lobby.open(server);
		openTracker();
	}

	@After
	public void stopServer() {
		server.close();
	}

	private void openTracker() {
		app.tap("Flight Tracker");
		assertTrue(app.show(), app.waitForText("Departures", 10));
		assertTrue(app.show(), app.waitUntilGone("Please wait", 10)); // the server's flights fill the choices
	}

	/**
	 * Returns the whole screen text once the search has ended, so the caller can check several
	 * result rows in one string.
	 */
	private String results() {
		app.tap("Search");
		assertTrue(app.show(), app.waitUntilGone("Please wait", 10)); // the search runs in the background
		return app.screenText();
	}

	private void openFlight101() {
		app.type("Flight number", "101");
		results();
		app.tap("101").settle(500);
		assertTrue(app.show(), app.screenText().contains("Flight Details"));
	}

	@Test
	public void flightsAreFoundByNumberByAirlineAndByAirport() {
		app.type("Flight number", "101");
		String found = results();
		// The block checks one whole result row in order: time, destination, gate, status, number
		// and airline. The absence of 205 shows that the number narrowed the results.
		assertTrue(found, found.contains("14:05\nNew York(JFK)\nA2\nOn Time\n101\nSample Air"));
		assertFalse(found, found.contains("205"));

		// back() followed by openTracker() gives each later search a freshly opened tracker and
		// its loaded choices.
		app.back();
		openTracker();
		((ViewGroup) app.current().findViewById(R.id.airline_name_spinner_departures)).getChildAt(1).performClick();
		app.settle(300).tap("Demo Airways");
		found = results();
		assertTrue(found, found.contains("Los Angeles(LAX)\nB7\nDelayed\n205\nDemo Airways"));
		assertFalse(found, found.contains("101"));

		app.back();
		openTracker();
		// Arrivals switches the direction of the search, and the city field takes a city name
		// instead of a code.
		app.tap("Arrivals").type("City or airport code", "Chicago");
		found = results();
		assertTrue(found, found.contains("09:15\nChicago(ORD)\nA4\nLanded\n318\nSample Air"));
		assertFalse(found, found.contains("422"));
	}

	@Test
	public void aFlightOpensWithItsStatusAndGate() {
		openFlight101();
		// The details are checked as one ordered block: number, destination, scheduled and
		// estimated times, status and gate.
		assertTrue(app.show(), app.screenText().contains("101\nTo\nNew York(JFK)\nScheduled:\n14:05\nEstimated:\n14:05\n"
				+ "Status:\nOn Time\nGate:\nA2"));
	}

	@Test
	public void trackingAFlightSavesItsAlertsOnTheDeviceAndOnTheServer() throws Exception {
		openFlight101();
		app.tap("Track Flight").settle(500).tap("Alert me about this flight").tap("1 hour before")
				.tap("Parking alert").tap("30 min").tap("Save");
		assertTrue(app.show(), app.waitForText("Your choices were saved.", 5));

		List<AlertFlight> saved = new FlightTrackerDB(RuntimeEnvironment.getApplication()).getSavedFlightsAlerts();
		assertEquals(1, saved.size());
		assertEquals("101", saved.get(0).getFlight().getFlightNumber());
		// The saved arrays are flags: in the ten-slot minutes array, "1 hour before" sets only
		// index 2, and in the five-slot parking array, "30 min" sets only index 0.
		assertArrayEquals(new int[] { 0, 0, 1, 0, 0, 0, 0, 0, 0, 0 }, saved.get(0).getMinutes());
		assertArrayEquals(new int[] { 1, 0, 0, 0, 0 }, saved.get(0).getParkingAlerts());

		// the alerts tray's badge of the next screen counts it
		app.tap("OK").back();
		openTracker();
		// The indicator reads "1" for the single tracked flight.
		assertEquals("1", ((TextView) app.current().findViewById(R.id.tv_alerts_indicator)).getText().toString());

		// what the server keeps comes back to a device that lost its file
		RuntimeEnvironment.getApplication().deleteFile(MobilsoftStorageImpl.DBType.FLIGHT_ALERT_DATA.filename);
		((TC2Application) RuntimeEnvironment.getApplication()).getClient().loadFlightAlertData();
		// After the local file was deleted, the reload must rebuild the alert from the server's
		// copy; the parking flags coming back show that the full record returned.
		saved = new FlightTrackerDB(RuntimeEnvironment.getApplication()).getSavedFlightsAlerts();
		assertEquals(1, saved.size());
		assertArrayEquals(new int[] { 1, 0, 0, 0, 0 }, saved.get(0).getParkingAlerts());
	}

	@Test
	public void aFlightsPathShowsOnTheMap() {
		openFlight101();
		app.tap("Flight Map");
		assertTrue(app.show(), app.waitForText("Flight Map", 5));
		GoogleMap map = ((SupportMapFragment) ((FragmentActivity) app.current()).getSupportFragmentManager()
				.findFragmentById(R.id.map)).getMap();
		// Waits up to 10 s, because the polyline appears only after the server's points arrive.
		assertTrue(app.show(), app.waitFor(() -> !MapContent.of(map, Polyline.class).isEmpty(), 10)); // the path's points come from the server
		List<Polyline> path = MapContent.of(map, Polyline.class);
		// Exactly one polyline of four points is expected; its last point and the plane marker's
		// title and longitude are then checked.
		assertEquals(1, path.size());
		assertEquals(4, path.get(0).getPoints().size());
		assertEquals(40.6413, path.get(0).getPoints().get(3).latitude, 1e-6);
		Marker plane = MapContent.of(map, Marker.class).get(0);
		assertEquals("Flight: 101-2", plane.getTitle());
		assertEquals(-86.1581, plane.getPosition().longitude, 1e-6);
	}

	@Test
	public void aSearchWithNoMatchSaysSo() {
		app.type("Flight number", "999");
		// results() has already waited for the search to end, so "No results found" is read from
		// the finished screen.
		assertTrue(results().contains("No results found"));
	}
}
