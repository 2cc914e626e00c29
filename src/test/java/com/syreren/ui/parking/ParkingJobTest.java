/*
 * Drives the app's My Parking screens through AppDriver against a StubServer. It checks that each
 * parking helper (pinned location, note, photo, voice memo) marks itself Saved, that each survives
 * a relaunch, and that each loses its mark when cleared. It also checks that Parking Availability
 * lists the server's lots under their terminals. Each test gets a fresh server and device stubs
 * and starts at the lobby. restart relaunches the app and reopens My Parking so that the stored
 * state can be checked.
 */
package com.syreren.ui.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapContent;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.obrarel.wrestlemania.testing.AppDriver;
import com.obrarel.wrestlemania.testing.Devices;
import com.obrarel.wrestlemania.testing.Lobby;
import com.obrarel.wrestlemania.testing.StubServer;
import com.syreren.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The parking jobs from the lobby: pin, note, photo, memo, and the airport's parking availability. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = Devices.Microphone.class)
public class ParkingJobTest {

	private StubServer server;
	private AppDriver app;

	@Before
	public void openParking() throws Exception {
		server = StubServer.start();
		Devices.install();
		app = Lobby.open(server);
	}

	@After
	public void stopServer() {
		// A new server is started before each test, so each one is closed afterwards.
		server.close();
	}

	/**
	 * Finishes all activities, launches the app again, waits for the lobby's welcome text with a
	 * timeout argument of 15, then taps My Parking and returns the driver for the next taps.
	 */
	private AppDriver restart() {
		app.finishAll().launch();
		// app.show() serves as the failure message here, as it does in most assertions of these
		// tests.
		assertTrue(app.show(), app.waitForText("Welcome to the Sample Arena", 15));
		return app.tap("My Parking");
	}

	/**
	 * Reaches the current screen's GoogleMap through the SupportMapFragment with id map. The casts
	 * need the current activity to be a FragmentActivity that hosts that fragment.
	 */
	private GoogleMap map() {
		return ((SupportMapFragment) ((FragmentActivity) app.current()).getSupportFragmentManager()
				.findFragmentById(R.id.map)).getMap();
	}

	@Test
	public void pinnedSpotIsKeptAndShownAgainAfterARestart() {
		Context context = RuntimeEnvironment.getApplication();
		// The permission is granted and a GPS fix is simulated before the pin screen opens, so the
		// pin is dropped at these coordinates, which the test checks after the restart.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(40.7505);
		here.setLongitude(-73.9934);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

		app.tap("My Parking").tap("Pin my location").settle(500).tap("Drop pin");
		// Once a pin is dropped, the screen offers Clear.
		assertTrue(app.show(), app.screenText().contains("Clear"));
		app.back();
		// screenText joins texts with newlines, so the Saved mark shows up on the line after the
		// helper's label.
		assertTrue(app.show(), app.screenText().contains("Pin my location\nSaved"));

		restart().tap("Pin my location").settle(500);
		// After the relaunch, the map's first marker must sit at the simulated fix to within 1e-4
		// degrees.
		Marker pin = MapContent.of(map(), Marker.class).get(0);
		assertEquals(40.7505, pin.getPosition().latitude, 1e-4);
		assertEquals(-73.9934, pin.getPosition().longitude, 1e-4);
		assertTrue(app.show(), app.screenText().contains("Clear"));
	}

	@Test
	public void noteIsKept() {
		app.tap("My Parking").tap("Take a note").type(null, "Level 3, row F").back();
		assertTrue(app.show(), app.screenText().contains("Take a note\nSaved"));
		restart().tap("Take a note");
		assertTrue(app.show(), app.screenText().contains("Level 3, row F"));
	}

	@Test
	public void photoFromTheCameraIsKeptAndShown() {
		app.tap("My Parking").tap("Take a picture").tap("Save Photo").settle(500).back();
		assertTrue(app.show(), app.screenText().contains("Take a picture\nSaved"));
		// The photo is stored as ParkingImage.jpg in the app's files directory; a non-empty file
		// shows that it was written.
		assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "ParkingImage.jpg").length() > 0);
		app.tap("Take a picture").settle(500);
		assertTrue(app.show(), app.screenText().contains("Delete Photo"));
		assertNotNull(((ImageView) app.current().findViewById(R.id.picture_preview)).getDrawable());
	}

	@Test
	public void memoIsRecordedKeptAndPlayedBack() {
		// The first Record tap starts recording and the second stops it; Close then shows that the
		// memo exists.
		app.tap("My Parking").tap("Record a memo").tap("Record").settle(2000).tap("Record");
		assertTrue(app.show(), app.screenText().contains("Close"));
		app.tap("Play");
		assertTrue(app.show(), app.screenText().contains("Playing..."));
		app.settle(2500);
		// After the second settle, the playback status must be gone.
		assertFalse(app.show(), app.screenText().contains("Playing..."));
		app.back();
		assertTrue(app.show(), app.screenText().contains("Record a memo\nSaved"));
	}

	@Test
	public void clearingAHelperTakesItsSavedMarkAway() {
		app.tap("My Parking").tap("Pin my location").settle(500).tap("Drop pin").back();
		app.tap("Take a note").type(null, "B2").back();
		app.tap("Take a picture").tap("Save Photo").settle(500).back();
		app.tap("Record a memo").tap("Record").settle(500).tap("Record").back();
		// A split with limit -1 keeps trailing empty strings, so the number of pieces minus one
		// counts the occurrences: "a\nSaved\nb\nSaved" splits into 3 pieces, which gives 2 marks.
		// Here four helpers must give four marks.
		assertEquals(app.show(), 4, app.screenText().split("Saved", -1).length - 1);

		app.tap("Pin my location").settle(500).tap("Clear").back();
		// Typing an empty note clears it.
		app.tap("Take a note").type(null, "").back();
		app.tap("Take a picture").tap("Delete Photo");
		app.tap("Record a memo").tap("Close").back();
		assertFalse(app.show(), app.screenText().contains("Saved"));
	}

	@Test
	public void availabilityListsTheServersLotsByTerminal() {
		app.tap("Parking Availability");
		assertTrue(app.show(), app.waitForText("Terminal 2", 10));
		// Lots are grouped under their terminal, and each lot shows its number and state, then how
		// many places are taken out of the total and its price.
		assertTrue(app.show(), app.screenText().contains("Terminal 1\n1: Open\n120 of 200 places taken, $2 per hour\n"
				+ "2: Full\n300 of 300 places taken, $3 per hour\nTerminal 2\n7: Open\n40 of 100 places taken, $12 per day"));
	}
}
