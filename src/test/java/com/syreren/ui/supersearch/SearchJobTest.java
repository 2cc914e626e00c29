package com.syreren.ui.supersearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obrarel.wrestlemania.testing.AppDriver;
import com.obrarel.wrestlemania.testing.Lobby;
import com.obrarel.wrestlemania.testing.Speech;
import com.obrarel.wrestlemania.testing.StubServer;
import com.syreren.TC2Application;
import com.syreren.ui.sales.SalesListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Super search and voice search from the left tray's search bar, against the server program. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SearchJobTest {

	private static final String PROPERTY = "5b1e0c2a-7f3d-4e8a-9c61-0d2f4a6b8e10";

	private StubServer server;
	private AppDriver app;

	/** A start after the property was loaded (its directory and maps too), up to the super search. */
	@Before
	public void openTheSuperSearch() throws Exception {
		server = StubServer.start();
		Lobby.prepare(server);
		Context context = RuntimeEnvironment.getApplication();
		((TC2Application) context).getClient().loadPropertyDirectory(PROPERTY);
		((TC2Application) context).getClient().loadPropertyMap(PROPERTY);
		app = new AppDriver().launch();
		assertTrue(app.show(), app.waitForText("Welcome to the Sample Arena", 15));
		app.settle(5000).tap("Menu").tap("Search");
		assertEquals(app.show(), SuperSearchActivity.class, app.current().getClass());
	}

	@After
	public void stopServer() {
		server.close();
	}

	@Test
	public void typedWordListsProductsStoresSalesAndAmenitiesAndAProductOpensItsDetails() {
		app.type("SuperSearch_text_entry", "arena");
		assertTrue(app.show(), app.waitForText("Arena Information Desk", 10));
		String shown = app.screenText();
		assertTrue(shown, shown.contains("Arena T-shirt") && shown.contains("Arena Superstore")
				&& shown.contains("Arena caps half price"));
		app.tap("Arena T-shirt");
		assertTrue(app.show(), app.waitForText("Cotton shirt with the arena logo", 5));
	}

	@Test
	public void spokenCommandOpensItsScreenAndOtherSpeechGoesToTheSuperSearch() throws Exception {
		Speech.say("Show the sales");
		app.tap("Voice");
		assertTrue(app.show(), app.waitForText("Done", 5));
		app.tap("Done"); // recognition runs on the server in real time: the test waits for what its answer brings
		assertTrue(app.show(), app.waitForText("Belts 20% off", 60));
		assertEquals(app.show(), SalesListActivity.class, app.current().getClass());

		app.back();
		Speech.say("Arena hoodie"); // a product name with a word that pocketsphinx's dictionary lacks
		app.tap("Voice").tap("Done");
		assertTrue(app.show(), app.waitForText("Arena Apparel", 60)); // the hoodie's store
		assertEquals(app.show(), SuperSearchActivity.class, app.current().getClass());
	}
}
