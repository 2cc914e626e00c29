/*
 * Each test starts the stub server with its own data, reaches the lobby through Lobby.open and
 * drives the screens by their visible text with AppDriver, waiting up to ten seconds for each
 * expected text and dumping the screen on failure. The first test walks an anonymous user from the
 * zip code search to a cart and its minimum order; the second signs in and takes a cart through
 * terms, card, security code and tip to a placed order.
 */
package com.syreren.delivery;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.obrarel.wrestlemania.testing.AppDriver;
import com.obrarel.wrestlemania.testing.Lobby;
import com.obrarel.wrestlemania.testing.StubServer;
import com.syreren.TC2Application;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Food delivery from the lobby's button against the content server of stubs/: address, providers, menu, cart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DeliveryJobTest {

	private StubServer server;
	private AppDriver app;

	@Before
	public void startAtTheLobby() throws Exception {
		server = StubServer.start();
		app = Lobby.open(server);
	}

	@After
	public void stopServer() {
		((TC2Application) RuntimeEnvironment.getApplication()).setAuthenticated(false); // the user is static
		server.close();
	}

	/**
	 * The screen dump is the failure message, so a missing text shows what was on screen instead.
	 */
	private void expect(String text) {
		assertTrue(app.show(), app.waitForText(text, 10));
	}

	@Test
	public void anAddressListsProvidersWhoseMenuFillsACartThatChangesAndKeepsItsMinimum() {
		// An empty zip code is expected to be refused with a dialog before any search runs.
		app.tap("Food Delivery").type("Zip code", "").tap("Search");
		expect("Please enter the zip code of the delivery address.");
		app.tap("OK").back();
		app.type("Zip code", "62701").tap("Search");
		expect("Burgers");
		app.tap("Pizza");
		// A provider list is checked as consecutive lines of screen text: name, gate, street,
		// cuisines, distance, then the next provider.
		expect("Arena Pizza\nGate B\n3 Sample Way\nPizza, Italian\n0.4 miles\nSlice House");
		app.tap("Slice House");
		expect("This merchant is currently closed");
		app.tap("Cancel").tap("Arena Pizza");
		expect("Drinks");
		app.tap("Pizzas");
		expect("Margherita   $9.50");
		app.tap("Margherita").tap("Add to cart");
		// Adding an item without its required size is expected to raise the size prompt.
		expect("Please choose Size (1 to 1).");
		app.tap("OK").tap("Margherita").tap("Large").tap("Add to cart");
		expect("Margherita\n$12.50\nLarge");
		app.tap("Check out");
		// The large pizza alone, $12.50, is below the $15.0 minimum, so checkout is refused.
		expect("The minimum order value for this provider is $15.0");
		app.tap("OK").tap("Keep Shopping").back().tap("Drinks");
		expect("Craft Beer");
		app.tap("Craft Beer").tap("I Agree");
		expect("Craft Beer\n$6.00");
		app.type("text_item_quantity", "").tap("Update quantity"); // an emptied quantity keeps the item's
		expect("Margherita\n$12.50\nLarge");
		app.type("text_item_quantity", "2").tap("Update quantity");
		expect("Margherita\n$25.00\nLarge");
		// Two large pizzas at $25.00 plus the $6.00 beer give $31.00.
		assertTrue(app.show(), app.screenText().contains("$31.00"));
		app.tap("Remove");
		// With the pizza removed, the $6.00 beer is below the minimum again, so the minimum notice
		// returns.
		expect("$6.00\nThe minimun order");
		assertFalse(app.show(), app.screenText().contains("Margherita"));
	}

	@Test
	public void aSignedInUsersCartGoesThroughTermsCardCodeAndTipToAnUnpaidOrderWithTheServersReference() {
		// Lobby.signIn also closes the new alert, and Search runs here without typing a zip code.
		Lobby.signIn(app).tap("Food Delivery").tap("Search");
		expect("Pizza");
		app.tap("Pizza").tap("Arena Pizza");
		expect("Pizzas");
		app.tap("Pizzas");
		expect("Margherita");
		app.tap("Margherita").tap("Large").tap("Add to cart");
		expect("$12.50");
		app.type("text_item_quantity", "2").tap("Update quantity");
		expect("$25.00");
		app.tap("Check out");
		expect("Orders are prepared by the vendor");
		app.tap("I Agree");
		expect("AMEX");
		// The card list offered for this order includes AMEX and leaves out DISCOVER.
		assertFalse(app.show(), app.screenText().contains("DISCOVER"));
		app.tap("VISA").type("security_code_edit", "1234");
		// Four typed digits are expected to be cut to three in the field.
		expect("3-digit security code\n[field : 123]");
		app.type("security_code_edit", "12").tap("OK");
		// Two digits are refused for a VISA card.
		expect("The security code of your VISA card has 3 digits.");
		app.tap("OK").back().type("security_code_edit", "123").tap("OK");
		// A 20% tip on the $25.00 subtotal is $5.00.
		expect("20% - $5.00");
		app.tap("20% - $5.00").tap("Continue");
		expect("Order Total:");
		// $25.00 + $2.50 delivery + $2.00 tax + $5.00 tip = $34.50.
		for (String line : new String[] {"Delivery Fee:\n$2.50", "Sales Tax:\n$2.00", "Tip:\n$5.00", "Total:\n$34.50"}) {
			assertTrue(app.show(), app.screenText().contains(line));
		}
		app.tap("Place Order");
		expect("Reference number: FD-");
		// The reference is kept so the order's detail screen can be checked for the same value
		// later.
		Matcher reference = Pattern.compile("Reference number: (FD-\\w+)").matcher(app.screenText());
		assertTrue(app.show(), reference.find() && app.screenText().contains("Status: Placed, unpaid\n2 x Margherita (Large)"));
		app.tap("Done").back().tap("Orders");
		expect("Arena Pizza");
		app.tap("Arena Pizza");
		// The order history's detail shows the same reference the confirmation gave.
		expect(reference.group(1));
	}
}
