/*
 * Each test starts the stub server through lobby(), opens the app at the lobby, then drives trays,
 * messages, push alerts and flight alerts through AppDriver. Besides the activity shown, the tests
 * check what the server or the device's flight database holds afterwards, since reading a message
 * and deleting an alert change the server's state; the server is closed after every test.
 */
package com.syreren.tray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.obrarel.wrestlemania.testing.AppDriver;
import com.obrarel.wrestlemania.testing.Lobby;
import com.obrarel.wrestlemania.testing.StubServer;
import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.model.MobilsoftClient;
import com.syreren.model.ResponseException;
import com.syreren.model.flighttracker.AlertFlight;
import com.syreren.model.flighttracker.Flight;
import com.syreren.model.messages.Message;
import com.syreren.model.messages.MessageBox;
import com.syreren.ui.DynamicPageActivity;
import com.syreren.ui.HelpActivity;
import com.syreren.ui.ModalWebViewActivity;
import com.syreren.ui.messages.MessagesMainActivity;
import com.syreren.ui.search.MapScreenActivity;
import com.syreren.webservice.WebServiceStub;
import com.syreren.webservice.flighttrackerdb.FlightTrackerDB;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The left tray, the alerts tray, messages, push alerts and help, from the launcher against the server
 * program (the right tray stays off while custom_right_tray is "true").
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TraysJobTest {

	/**
	 * Set by lobby(), which every test calls first; stopServer closes it.
	 */
	private StubServer server;

	@After
	public void stopServer() {
		server.close();
	}

	/** A stored start (language, licence and tutorial done) from the launcher to the lobby. */
	private AppDriver lobby() throws Exception {
		server = StubServer.start();
		return Lobby.open(server).settle(5000);
	}

	@Test
	public void aTrayItemUnderAGroupOpensHelpWithItsPages() throws Exception {
		AppDriver app = lobby();
		app.tap("Menu").tap("Info").tap("Help");
		assertTrue(app.show(), app.waitForText("Getting around", 10));
		// Help is expected to open as its own activity.
		assertEquals(HelpActivity.class, app.current().getClass());
		assertTrue(app.show(), app.screenText().contains("Settings lets you sign out"));
	}

	@Test
	public void signedInTheLobbyShowsTheNewAlertAndReadingAMessageMarksItReadOnTheServer() throws Exception {
		AppDriver app = lobby();
		app.type("User name", "guest@example.com").type("Password", "guest").tap("Sign In");
		// Signing in from the lobby shows the server's new mass alert.
		assertTrue(app.show(), app.waitForText("Doors open at 6 pm tonight", 10));
		app.tap("Continue");
		assertEquals(app.show(), ModalWebViewActivity.class, app.current().getClass());
		WebView page = (WebView) app.current().findViewById(com.syreren.R.id.general_content);
		// The modal web view is checked through the WebView shadow: its last loaded URL must carry
		// the alert's masscommuuid.
		assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("masscommuuid=mc-doors-open"));

		app.back().tap("Menu").tap("Messages");
		assertEquals(app.show(), MessagesMainActivity.class, app.current().getClass());
		// One unread message is expected before any is read.
		assertTrue(app.show(), app.waitForText("Inbox (1)", 10));
		app.tap("Inbox").tap("Your seat upgrade is confirmed");
		assertEquals(app.show(), ModalWebViewActivity.class, app.current().getClass());
		// The wait asks the server again until no unread message is left; the assertion after it
		// names the subjects still unread if time ran out.
		app.waitFor(() -> unread(app).isEmpty(), 10); // marked read in the background
		assertEquals(new ArrayList<String>(), unread(app));
	}

	/** The subjects of the messages that the server does not keep as read. */
	private static List<String> unread(AppDriver app) {
		// Asks the server through the web service stub for every message box and gathers the
		// subjects whose status is not exactly "read", so a null status counts as unread.
		List<String> unread = new ArrayList<String>();
		try {
			for (MessageBox box : WebServiceStub.getInstance(app.current()).getMessages()) {
				for (Message message : box) {
					if (!"read".equals(message.getStatus())) {
						unread.add(message.getSubject());
					}
				}
			}
		} catch (ResponseException e) {
			// A refused request fails the test with the server's exception as cause.
			throw new AssertionError(e);
		}
		return unread;
	}

	@Test
	public void aPushAlertOpensItsPageAndGivesTheMapItsPoiAsANumber() throws Exception {
		AppDriver app = lobby();
		// the property's graphics (the page's header), which a stored start gets only from a timed update
		((TC2Application) app.current().getApplication()).getClient().loadPropertyGraphics(TC2Application.getStorage().getLastPropertyUuid());
		// A page push is expected to open the dynamic page with the id "tonight".
		app.push("The main event starts at 8 pm", "{\"type\": \"page\", \"id\": \"tonight\"}");
		assertEquals(app.show(), DynamicPageActivity.class, app.current().getClass());
		assertTrue(app.show(), app.screenText().contains("TONIGHT"));

		// A map push carries the POI id as the string "42", which the map screen is expected to
		// receive as the long 42.
		app.push("Meet the stars at the Hall of Fame", "{\"type\": \"map\", \"id\": \"42\", \"venue\": \"HOF\"}");
		assertEquals(app.show(), MapScreenActivity.class, app.current().getClass());
		// With 0 as the default, a missing extra or one of another type reads as 0 and fails.
		assertEquals(42L, app.current().getIntent().getLongExtra(MapScreenActivity.EXTRA_POI_ID, 0));
	}

	@Test
	public void aFlightAlertDeletedFromTheAlertsTrayLeavesTheBadgeAndTheServerWithTheOther() throws Exception {
		AppDriver app = lobby();
		FlightTrackerDB db = new FlightTrackerDB(RuntimeEnvironment.getApplication());
		// Two alerts are saved on the device, for flights 101 and 205, with zero-filled arrays and
		// null in between.
		for (String number : new String[] { "101", "205" }) {
			Flight flight = new Flight();
			flight.setFlightNumber(number);
			db.saveFlightAlert(flight, new int[10], null, new int[5]);
		}
		MobilsoftClient client = ((TC2Application) RuntimeEnvironment.getApplication()).getClient();
		client.loadProcessFlightAlertData(); // as tracking a flight hands them to the server
		app.tap("Alerts");
		assertTrue(app.show(), app.screenText().contains("Flight 101") && app.screenText().contains("Flight 205"));
		// Which of the two alerts this X deletes is not fixed, so the kept one is found from the
		// screen afterwards.
		app.tap("X");
		assertTrue(app.show(), app.waitUntilGone(app.current().getString(R.string.please_wait), 10)); // the server's answer
		String kept = app.screenText().contains("Flight 101") ? "101" : "205";
		assertFalse(app.show(), app.screenText().contains("Flight " + ("101".equals(kept) ? "205" : "101")));
		// The alerts badge counts the single alert left.
		assertEquals("1", ((TextView) app.current().findViewById(R.id.tv_alerts_indicator)).getText().toString());

		// what the server keeps replaces the device's file
		client.loadFlightAlertData();
		// A single saved alert for the kept flight shows that the server dropped the other.
		List<AlertFlight> saved = db.getSavedFlightsAlerts();
		assertEquals(1, saved.size());
		assertEquals(kept, saved.get(0).getFlight().getFlightNumber());
	}
}
