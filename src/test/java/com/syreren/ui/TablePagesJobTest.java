/*
 * Signs in, signs out and picks the second property from the list to reach its table lobby, then
 * checks its featured sales pager, the events tab and an event's details shown in the same frame.
 * Only the server is set up per test; the driver is made inside the test.
 */
package com.syreren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.obrarel.wrestlemania.testing.AppDriver;
import com.obrarel.wrestlemania.testing.Lobby;
import com.obrarel.wrestlemania.testing.StubServer;
import com.syreren.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The second property's lobby, a table page, chosen from the property list after signing out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TablePagesJobTest {

	private StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
	}

	@After
	public void stopServer() {
		server.close();
	}

	@Test
	public void theTableLobbyShowsFeaturedSalesAndPostsSlidesTheEventsAndAnEventsDetailsIntoItsFrame() {
		AppDriver app = Lobby.signIn(Lobby.open(server));
		app.tap("Settings").tap("Sign Out").tap("Yes");
		assertTrue(app.show(), app.waitForText("Chicago, IL", 10));
		app.tap("Sample Stadium");
		assertTrue(app.show(), app.waitForText("Season tickets are on sale at gate A.", 15));
		// The welcome, the Events tab and the first sale appear in this order.
		assertTrue(app.show(), app.screenText().contains("Welcome to the Sample Stadium\n[Events]\nJerseys 30% off"));

		ViewPager sales = (ViewPager) app.current().findViewById(R.id.vp_fb);
		app.tap("Events");
		assertTrue(app.show(), app.waitForText("Stadium Tour", 10));
		// Notes the sales page while the events cover it; 8500 of settling would let it turn if it
		// were still running.
		int page = sales.getCurrentItem();
		app.settle(8500);
		assertEquals(page, sales.getCurrentItem()); // the featured sales rest while the events hide them
		app.tap("Stadium Tour");
		assertTrue(app.show(), app.waitForText("Meet at gate B", 5));
		// The details replace the event list in the frame, so another event's name is gone.
		assertFalse(app.show(), app.screenText().contains("Season Opener"));
		long tapped = System.nanoTime();
		app.current().findViewById(R.id.default_header_left_button).performClick(); // steps back without freezing the screen
		// The click must return within half a second, 500,000,000 nanoseconds.
		assertTrue(System.nanoTime() - tapped < 500_000_000L);
		app.settle(1500).back();
		assertTrue(app.show(), app.waitForText("Welcome to the Sample Stadium", 5));
		app.settle(8500);
		// Looked up again from the current activity, since going back may have changed it.
		assertNotEquals(page, ((ViewPager) app.current().findViewById(R.id.vp_fb)).getCurrentItem()); // and turn again once back
	}
}
