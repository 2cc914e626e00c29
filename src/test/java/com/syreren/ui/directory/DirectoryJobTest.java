/*
 * Exercises the store directory and the sales screens from the lobby. It covers the A-to-Z list
 * narrowed by a category filter and then a search, and a store's details with call, share, website
 * and offers. It also covers a property whose sales data is empty, and a sale opened from the
 * sales list. Each test starts a StubServer and calls Devices.install() before opening the lobby.
 * Teardown clears the static DirectoryListActivity.isFilterBy and calls Devices.storage() before
 * closing the server.
 */
package com.syreren.ui.directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.obrarel.wrestlemania.testing.AppDriver;
import com.obrarel.wrestlemania.testing.Devices;
import com.obrarel.wrestlemania.testing.Lobby;
import com.obrarel.wrestlemania.testing.StubServer;
import com.syreren.R;
import com.syreren.ui.ModalWebViewActivity;
import com.syreren.ui.sales.SalesDetailsScreen;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The store directory and the sales from the lobby, against the content server of stubs/. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DirectoryJobTest {

	private StubServer server;
	private AppDriver app;

	/**
	 * The empty-sales test edits a copy of the server's data kept here, and the folder is deleted
	 * after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void startAtTheLobby() throws Exception {
		server = StubServer.start();
		Devices.install();
		app = Lobby.open(server);
	}

	@After
	public void stopServer() {
		// isFilterBy is static, so it outlives the activity; clearing it keeps one test's filter
		// from reaching the next test.
		DirectoryListActivity.isFilterBy = false;
		Devices.storage();
		server.close();
	}

	@Test
	public void storesAtoZNarrowedByFilterAndSearch() {
		app.tap("Store Directory");
		assertTrue(app.show(), app.waitForText("7 Seas Tacos", 10));
		assertEquals("Arena Apparel Burger Corner Title Belt Shop 7 Seas Tacos", stores());

		app.tap("More options").tap("Filter by");
		ListView categories = (ListView) app.current().findViewById(R.id.lvFilterBy);
		// The category is picked through the checkbox in the third row of lvFilterBy, not by
		// tapping text.
		categories.getChildAt(2).findViewById(R.id.chbFilterBy).performClick(); // "Food"
		// The header text, with two spaces before Food, confirms that the filter took effect
		// before the list is read again.
		assertTrue(app.show(), app.waitForText("Filter by  Food", 5));
		assertEquals("Burger Corner 7 Seas Tacos", stores());

		app.tap("Search").type("searchField", "taco");
		assertEquals("7 Seas Tacos", stores());
	}

	/**
	 * Keeps, in screen order, the lines that end in Shop, Apparel, Corner or Tacos and joins them
	 * with single spaces. One string comparison therefore checks both which stores show and in
	 * what order; for example, the lines "Burger Corner" and "7 Seas Tacos" give "Burger Corner 7
	 * Seas Tacos".
	 */
	private String stores() {
		StringBuilder names = new StringBuilder();
		for (String line : app.screenText().split("\n")) {
			if (line.matches(".*(Shop|Apparel|Corner|Tacos)")) {
				names.append(names.length() == 0 ? "" : " ").append(line);
			}
		}
		return names.toString();
	}

	@Test
	public void storeDetailsCallWebShareAndOffers() {
		app.tap("Store Directory");
		assertTrue(app.show(), app.waitForText("Title Belt Shop", 10));
		app.tap("Title Belt Shop");
		assertTrue(app.show(), app.waitForText("Replica title belts", 5));
		// Call asks for confirmation first; Yes sends the call, which becomes the first outside
		// intent.
		app.tap("Call").tap("Yes");
		app.current().findViewById(R.id.ibtn_share).performClick();
		app.settle(300);
		List<Intent> out = app.outsideIntents();
		assertEquals(Intent.ACTION_CALL, out.get(0).getAction());
		assertEquals("tel:+1 555 0101", out.get(0).getDataString());
		// The second outside intent carries the ACTION_SEND intent inside its EXTRA_INTENT extra,
		// as a chooser does.
		Intent share = out.get(1).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Title Belt Shop", share.getStringExtra(Intent.EXTRA_SUBJECT));

		app.tap("Website");
		assertEquals(app.show(), ModalWebViewActivity.class, app.current().getClass());
		assertEquals("https://belts.example/", app.current().getIntent().getStringExtra("url"));
		// Back from the web view returns to the store details, where Offers is found.
		app.back();
		app.tap("Offers");
		assertEquals(app.show(), SalesDetailsScreen.class, app.current().getClass());
		assertTrue(app.show(), app.screenText().contains("Every replica belt at 20% off this weekend.\nBelts 20% off\nTitle Belt Shop"));
	}

	@Test
	public void storesAreListedOnEachVisitWhenThePropertyHasNoSales() throws Exception {
		// The app and the server are shut down before the data is copied, so the new server starts
		// from the edited copy.
		app.finishAll();
		server.close();
		File data = StubServer.copyData(folder.getRoot());
		Path sales = data.toPath().resolve("content/property/5b1e0c2a-7f3d-4e8a-9c61-0d2f4a6b8e10/sales.sql");
		// An empty sales.sql and a removed sales.d/search.sql leave the property with no sales at
		// all.
		Files.write(sales, new byte[0]);
		Files.delete(sales.resolveSibling("sales.d/search.sql"));
		server = StubServer.start(data);
		app = Lobby.open(server).tap("Store Directory"); // the directory and the sales, none, are loaded
		assertTrue(app.show(), app.waitForText("7 Seas Tacos", 10));
		// On the second visit the directory is already stored, and the list must still appear even
		// though the sales lookup again returns nothing.
		app.back().tap("Store Directory"); // the directory is stored now, and the sales are asked for again
		assertTrue(app.show(), app.waitForText("7 Seas Tacos", 10));
	}

	@Test
	public void salesListOpensASale() {
		app.tap("Sales");
		assertTrue(app.show(), app.waitForText("Two burgers for one", 10));
		app.tap("Two burgers for one");
		assertEquals(app.show(), SalesDetailsScreen.class, app.current().getClass());
		assertTrue(app.show(), app.screenText().contains("Buy a burger, get the second free.\nTwo burgers for one"));
	}
}
