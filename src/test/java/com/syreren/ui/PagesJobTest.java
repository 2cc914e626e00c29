/*
 * Walks the server's sample dynamic pages from the lobby: image frames, tabs that slide frames,
 * the frame history that Back walks, and buttons that hand intents to other apps or screens. Setup
 * points the service URL preference at the stub server before the first launch, goes through
 * language, licence and tutorial, waits for the property's graphics and then opens Sample Pages.
 * Teardown clears the frame history and closes the server.
 */
package com.syreren.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obrarel.wrestlemania.testing.AppDriver;
import com.obrarel.wrestlemania.testing.StubServer;
import com.syreren.TC2Application;
import com.syreren.model.dyncontent.DynamicTableButton;
import com.syreren.ui.adapter.DynamicTableConverter;
import com.syreren.ui.flighttracker.FlightTrackerActivity;
import com.syreren.ui.frame.history.HistoryFramePage;
import com.syreren.ui.search.MapScreenActivity;
import com.syreren.webservice.RequestParam;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The dynamic pages from the lobby, on the sample pages of the server program (details.d/pages.sql). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PagesJobTest {

	/**
	 * The property whose graphics the setup waits for in local storage.
	 */
	private static final String PROPERTY = "5b1e0c2a-7f3d-4e8a-9c61-0d2f4a6b8e10";

	private StubServer server;
	private AppDriver app;

	/** The first start (language, licence, tutorial) to the lobby, then the page "Sample Pages". */
	@Before
	public void openTheSamplePages() throws Exception {
		server = StubServer.start();
		// Committed synchronously before launch, so the first start already talks to the stub
		// server.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(RequestParam.PREF_SERVICE_URL, server.part("content")).commit();
		app = new AppDriver().launch();
		assertTrue(app.show(), app.waitForText("English", 10));
		app.tap("English").tap("Continue");
		assertTrue(app.show(), app.waitForText("I Agree", 10));
		app.tap("I Agree");
		assertTrue(app.show(), app.waitForText("Skip", 10));
		app.tap("Skip");
		assertTrue(app.show(), app.waitForText("Sample Pages", 10));
		// the property's graphics (the pages' bars) come with the first update after the start
		for (int i = 0; i < 50 && !TC2Application.getStorage().existPropertyGraphics(PROPERTY); i++) {
			// At most 50 settles, stopping early once the graphics exist; if they never arrive,
			// Sample Pages is tapped anyway.
			app.settle(200);
		}
		app.tap("Sample Pages");
		assertTrue(app.show(), app.waitForText("Photos and videos of the arena", 10));
	}

	@After
	public void stopServer() {
		// HistoryFramePage is a singleton, so its frames would otherwise carry into the next test.
		HistoryFramePage.getInstance().clear();
		server.close();
	}

	/**
	 * Collects width x height of every ImageView drawable in the tree, recursing through
	 * ViewGroups; views without a drawable add nothing and the set keeps each size once, so a 300
	 * by 200 drawable adds "300x200".
	 */
	private static void imageSizes(View view, Set<String> out) {
		if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			out.add(((ImageView) view).getDrawable().getIntrinsicWidth() + "x"
					+ ((ImageView) view).getDrawable().getIntrinsicHeight());
		}
		// The instanceof check sits in the loop condition, so a leaf view runs no iterations.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			imageSizes(((ViewGroup) view).getChildAt(i), out);
		}
	}

	@Test
	public void tabsSlideFramesAndBackWalksTheFrameHistoryToTheLobby() {
		Set<String> sizes = new HashSet<>();
		// Intrinsic sizes the three image frames must reach.
		List<String> served = List.of("300x200", "320x160", "120x80");
		// Up to 50 rounds, rescanning the whole window each time because the images arrive later;
		// sizes seen in earlier rounds stay in the set.
		for (int i = 0; i < 50 && !sizes.containsAll(served); i++) {
			app.settle(200);
			imageSizes(app.current().getWindow().getDecorView(), sizes);
		}
		// the gallery's, the carousel's and the image strip's images, as the server drew them
		assertTrue(sizes.toString(), sizes.containsAll(served));

		// Tabs switch frames inside the same DynamicPageActivity, as the class check after Save
		// shows.
		app.tap("Forms");
		// a choice shows its option's text
		assertTrue(app.show(), app.waitForText("Floor", 5));
		// a date without a default opens its picker at the current time, which Save hands back
		app.tap("Visit date");
		assertEquals(app.show(), DatetimePickerActivity.class, app.current().getClass());
		app.tap("Save");
		assertEquals(app.show(), DynamicPageActivity.class, app.current().getClass());
		app.tap("Links");
		assertTrue(app.show(), app.waitForText("Box office", 5));
		app.tap("Opening hours");
		assertTrue(app.show(), app.waitForText("Doors open two hours", 5));
		// Opening hours opens a frame in the same activity as well.
		assertEquals(DynamicPageActivity.class, app.current().getClass());

		// Each back undoes one frame, Opening hours, Links, Forms, in reverse, until the last one
		// leaves for the lobby.
		app.back();
		assertTrue(app.show(), app.waitForText("Box office", 5));
		app.back();
		assertTrue(app.show(), app.waitForText("Send me news", 5));
		app.back();
		assertTrue(app.show(), app.waitForText("Photos and videos of the arena", 5));
		app.back();
		assertEquals(app.show(), LobbyPageActivity.class, app.current().getClass());
	}

	@Test
	public void buttonsHandTheirIntentsOn() throws Exception {
		app.tap("Links");
		assertTrue(app.show(), app.waitForText("Box office", 5));
		// Call asks first and Yes confirms; the PDF has to be fetched, so the loop below waits
		// until four intents are recorded.
		app.tap("Call the arena").tap("Yes").tap("E-mail us").tap("Arena web site").tap("Seating plan (PDF)");
		List<Intent> out = app.outsideIntents();
		for (int i = 0; i < 50 && out.size() < 4; i++) {
			app.settle(200);
		}
		// Recorded in tap order: call, e-mail, web, PDF.
		assertEquals(Intent.ACTION_CALL, out.get(0).getAction());
		assertEquals("tel:+15550101", out.get(0).getDataString());
		assertEquals(Intent.ACTION_SEND, out.get(1).getAction());
		assertArrayEquals(new String[] {"info@example.com"}, out.get(1).getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Tickets", out.get(1).getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(Intent.ACTION_VIEW, out.get(2).getAction());
		assertEquals("http://www.example.com/arena", out.get(2).getDataString());
		assertEquals("application/pdf", out.get(3).getType());
		// The PDF is handed on as a content URI read back through the content resolver, and its
		// bytes must start with the PDF header.
		assertTrue(new String(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(out.get(3).getData()).readAllBytes()).startsWith("%PDF"));

		// a map button opens the venue's building at its point (the venue was dropped on page buttons)
		app.tap("Arena map");
		assertEquals(app.show(), MapScreenActivity.class, app.current().getClass());
		assertEquals("ARENA", app.current().getIntent().getStringExtra("VENUE"));
		// The point id defaults to 0 when absent, so 1001 shows the button passed it.
		assertEquals(1001L, app.current().getIntent().getLongExtra("TO_POI_ID", 0));

		// a table button of type 75 opens its screen only (it fell through to the map screen)
		DynamicTableButton flights = new DynamicTableButton();
		// The button is built in code, not taken from a page, with only uuid, type and arg1 set.
		flights.setUuid("flights");
		flights.setType(75);
		flights.setArg1("1");
		// The converter gets a null, an empty list and an empty string; only startButtonActivity
		// is exercised.
		new DynamicTableConverter((DynamicPageActivity) app.current(), null, new ArrayList<>(), "").startButtonActivity(flights);
		// the latest started activity
		assertEquals(FlightTrackerActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}
}
