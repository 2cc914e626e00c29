/*
 * Walks four module screens from the lobby against a StubServer: movies by theater, by genre and
 * now showing; flowers by occasion, sorted by price and then ordered; dining reservations; and
 * amenities with their services. Each test opens its own lobby, and the only state shared between
 * tests is the server that is started before and closed after each one. The flower and dining
 * tests build their expected date text from the device clock, so they do not depend on a fixed
 * day.
 */
package com.syreren.ui.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.format.DateFormat;

import com.obrarel.wrestlemania.testing.AppDriver;
import com.obrarel.wrestlemania.testing.Lobby;
import com.obrarel.wrestlemania.testing.StubServer;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The module screens from the lobby's buttons, against the server program's data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ModulesJobTest {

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
	public void moviesListTheatersAndATheaterItsMoviesWithShowTimes() {
		AppDriver app = Lobby.open(server);
		app.tap("Movies");
		assertTrue(app.show(), app.waitForText("Arena Cinema 6", 10));
		app.tap("Arena Cinema 6");
		assertTrue(app.show(), app.waitForText("9:30 PM", 10));
		// Back returns to the movies screen, where Genres then Drama lists that genre's movies.
		app.back().tap("Genres").tap("Drama");
		assertTrue(app.show(), app.waitForText("Ring Side Story", 10));
		assertTrue(app.show(), app.screenText().contains("8:00 PM"));
		app.back().back().tap("Now Showing");
		assertTrue(app.show(), app.waitForText("Tag Team Tales", 10));
	}

	@Test
	public void flowersOfAnOccasionSortedByPriceAndOneOrderedWithPickedDateAndLocation() {
		AppDriver app = Lobby.open(server);
		app.tap("Flowers");
		assertTrue(app.show(), app.waitForText("Bouquets", 10));
		app.tap("Congratulations");
		assertTrue(app.show(), app.waitForText("White Lilies", 10));
		app.tap("Price");
		String list = app.screenText();
		// indexOf compares first positions in the screen text, so after Price, White Lilies must
		// appear above Dozen Red Roses.
		assertTrue(app.show(), list.indexOf("White Lilies") < list.indexOf("Dozen Red Roses"));
		app.tap("Dozen Red Roses").tap("Deluxe").tap("Place Order");
		// Placing an order with no date set brings up this prompt before anything is sent.
		assertTrue(app.show(), app.waitForText("Please pick a delivery date.", 5));
		app.tap("OK").tap("Delivery date");
		// Adds 86,400,000 ms, one day, to now, and formats the result as the date picker labels
		// it: weekday, month, two-digit day and four-digit year.
		String tomorrow = DateFormat.format("EEE MMM dd yyyy", System.currentTimeMillis() + 86400000L).toString();
		app.tap(tomorrow).tap("Delivery location").tap("Suite Level Reception").tap("Place Order");
		// Waiting for the text FL- shows that the order confirmation has appeared.
		assertTrue(app.show(), app.waitForText("FL-", 10));
		assertTrue(app.show(), app.screenText().contains("Dozen Red Roses (Deluxe) to Suite Level Reception"));
		assertTrue(app.show(), app.screenText().contains("Placed, unpaid"));
	}

	@Test
	public void diningForAPartyOnAnotherDayReservesAFreeTimeThenNoLongerOfferedAndTooLargeAPartyGetsTheMessage() {
		Calendar day = Calendar.getInstance();
		// today and the day two days later are formatted as the date choices read; the reservation
		// is made for the later day.
		String today = DateFormat.format("EEE, MMM d", day).toString();
		day.add(Calendar.DAY_OF_MONTH, 2);
		String other = DateFormat.format("EEE, MMM d", day).toString();
		AppDriver app = Lobby.open(server);
		app.tap("Dining").type("Party size", "12").tap("Find a table");
		// A party of 12 gets the refusal message instead of a list.
		assertTrue(app.show(), app.waitForText("No table for a party of 12.", 10));
		// After OK, the party size becomes 4, today's label is tapped and then the later day's
		// label, before searching again.
		app.tap("OK").type("Party size", "4").tap(today).tap(other).tap("Find a table");
		assertTrue(app.show(), app.waitForText("Corner Bistro", 10));
		app.tap("Arena Grill");
		assertTrue(app.show(), app.waitForText("Burgers and salads", 10));
		app.back().tap("7:00 PM");
		assertTrue(app.show(), app.waitForText("Reserve", 10));
		app.tap("Reserve");
		// %tF prints the reserved day as year-month-day, which the confirmation text must contain.
		assertTrue(app.show(), app.waitForText("A table for 4 at Arena Grill, " + String.format("%tF", day), 10));
		app.back().back().tap("Find a table");
		assertTrue(app.show(), app.waitForText("Corner Bistro", 10));
		// With limit -1, split keeps trailing empty parts, so parts minus one counts the
		// occurrences; for example, "a7:00 PMb7:00 PMc" splits into 3 parts, giving 2, and exactly
		// one must remain here.
		assertEquals(app.show(), 1, app.screenText().split("7:00 PM", -1).length - 1);
	}

	@Test
	public void amenitiesListAmenitiesTheirServicesAndAService() {
		AppDriver app = Lobby.open(server);
		app.tap("Amenities");
		assertTrue(app.show(), app.waitForText("Fitness Center", 10));
		app.tap("Fitness Center");
		assertTrue(app.show(), app.waitForText("Personal Trainer", 10));
		// An unavailable service shows its reason after "Not available:".
		assertTrue(app.show(), app.screenText().contains("Not available: Closed for repairs"));
		app.tap("Personal Trainer");
		assertTrue(app.show(), app.waitForText("Cancel one day ahead.", 10));
	}
}
