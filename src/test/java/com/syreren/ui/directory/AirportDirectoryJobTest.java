/*
 * Drives the app from the lobby through Parking Availability to the airport page's Directory. It
 * checks the order and open state of the entries as on-screen text. It then opens two entries to
 * check their gates, that Call followed by Yes sends a tel: ACTION_CALL intent, and that Map lands
 * on MapScreenActivity. Each test starts its own StubServer before it runs and closes it
 * afterwards.
 */
package com.syreren.ui.directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obrarel.wrestlemania.testing.AppDriver;
import com.obrarel.wrestlemania.testing.Lobby;
import com.obrarel.wrestlemania.testing.StubServer;
import com.syreren.ui.search.MapScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The airport page's directory (its footer's Directory) from the lobby: entries, their gates, Call and Map. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AirportDirectoryJobTest {

	private StubServer server;
	private AppDriver app;

	@Before
	public void startAtTheLobby() throws Exception {
		server = StubServer.start();
		app = Lobby.open(server);
	}

	@After
	public void stopServer() {
		server.close();
	}

	@Test
	public void entriesOpenWithTheirGatesCallAndMap() {
		// settle(500) gives the airport page time to load before its footer's Directory is tapped.
		app.tap("Parking Availability").settle(500).tap("Directory");
		assertTrue(app.show(), app.waitForText("Sky News & Gifts", 10));
		// The newline-joined block pins the order: Gate Coffee, its terminal and its open state
		// come directly before Runway Grill.
		assertTrue(app.show(), app.screenText().contains("Gate Coffee\nTerminal A\n(Open)\nRunway Grill\nTerminal B"));

		app.tap("Gate Coffee").settle(300);
		assertTrue(app.show(), app.screenText().contains("Gate Coffee\nGate A4,B12\n"));
		app.tap("Call").tap("Yes");
		// Nothing else has left the app before this point, so the call intent is the first outside
		// intent.
		Intent call = app.outsideIntents().get(0);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+1 555 0201", call.getDataString());

		// back() returns to the list so that the second entry can be opened.
		app.back().tap("Runway Grill").settle(300);
		assertTrue(app.show(), app.screenText().contains("Runway Grill\nGate B3\n"));
		app.tap("Map").settle(500);
		assertEquals(app.show(), MapScreenActivity.class, app.current().getClass());
	}
}
