/*
 * Checks the weather strip and screen, the visitors, deliveries and orders lists, and favourites
 * against the stub content server. Each test starts in the lobby and the server is closed after
 * it; lists that need an account are opened after Lobby.signIn.
 */
package com.syreren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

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

/** Weather, visitors, deliveries, orders and favourites from the lobby, against the content server of stubs/. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ResidentServicesJobTest {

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
	public void weatherOfThePropertysZipCodeInTheLobbyStripAndItsScreen() {
		assertTrue(app.show(), app.waitForText("Sunny", 10));
		assertTrue(app.show(), app.screenText().contains("65\u00b0F"));
		ViewPager strip = (ViewPager) app.current().findViewById(R.id.weather_pager);
		// Moves the weather strip to its third page and lets it settle before its children are
		// searched.
		strip.setCurrentItem(2);
		app.settle(300);
		View snowy = null;
		// A ViewPager holds only some pages as children, so only those are searched; if no day
		// shows Snow showers, snowy stays null and the assert below throws NullPointerException.
		for (int i = 0; i < strip.getChildCount(); i++) {
			View day = strip.getChildAt(i);
			if ("Snow showers".equals(((TextView) day.findViewById(R.id.tv_temperatureLabel)).getText().toString())) {
				snowy = day;
			}
		}
		assertEquals(View.VISIBLE, snowy.findViewById(R.id.img_temp_icon).getVisibility());

		app.tap("Weather");
		assertTrue(app.show(), app.waitForText("Snow showers", 10));
		// The day's name, condition and high and low follow one another on screen.
		assertTrue(app.show(), app.screenText().contains("Wednesday\nSnow showers\nHigh 34  Low 25"));
	}

	@Test
	public void signedInUserSeesVisitorsDeliveriesAndAnOrdersHistory() {
		Lobby.signIn(app);
		app.tap("Visitors");
		assertTrue(app.show(), app.waitForText("Alex Guest\nGuest  2024-01-08\nPat Painter\nContractor  2024-01-09", 10));
		app.back();
		app.tap("Deliveries");
		assertTrue(app.show(), app.waitForText("Received by resident\nFrom: Springfield Post", 10));
		app.back();
		app.tap("Orders");
		assertTrue(app.show(), app.waitForText("Corner Florist", 10));
		app.tap("Corner Florist");
		// The order's items are listed under it, each with a dash.
		assertTrue(app.show(), app.waitForText("Spring bouquet\n - vase\n - card", 5));
		app.tap("Order History");
		assertTrue(app.show(), app.waitForText("Delivered\n2024-01-05 10:15:00\nLeft at the front desk\nPlaced", 10));
	}

	@Test
	public void removedFavouritesLeaveTheServerAndAnEmptyListShowsTheEmptyText() {
		app.tap("Favorites");
		// Signed out, Favorites shows its empty text in a dialog, and OK returns to the lobby.
		assertTrue(app.show(), app.waitForText("No favorites saved", 10));
		app.tap("OK");
		assertEquals(app.show(), LobbyPageActivity.class, app.current().getClass());

		Lobby.signIn(app);
		app.tap("Favorites");
		assertTrue(app.show(), app.waitForText("Arena Movies", 10));
		app.tap("Edit").tap("Arena Movies");
		// Editing and tapping an entry removes it; the next visit reads the list from the server,
		// which no longer has it.
		assertTrue(app.show(), app.waitUntilGone("Arena Movies", 10)); // the list the server leaves
		app.back();
		app.tap("Favorites");
		assertTrue(app.show(), app.waitForText("Arena Dining", 10));
		assertFalse(app.show(), app.screenText().contains("Arena Movies"));
	}
}
