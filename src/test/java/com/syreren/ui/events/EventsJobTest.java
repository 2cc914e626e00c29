package com.syreren.ui.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrarel.wrestlemania.testing.AppDriver;
import com.obrarel.wrestlemania.testing.Devices;
import com.obrarel.wrestlemania.testing.Lobby;
import com.obrarel.wrestlemania.testing.StubServer;
import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.webservice.WebServiceStub;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The property's events and the calendars from the lobby, against the content server of stubs/. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class EventsJobTest {

	private StubServer server;
	private AppDriver app;

	@Before
	public void startAtTheLobby() throws Exception {
		server = StubServer.start();
		Devices.install();
		app = Lobby.open(server);
	}

	@After
	public void signOutAndStopServer() {
		((TC2Application) RuntimeEnvironment.getApplication()).setAuthenticated(false);
		StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
		Devices.storage();
		server.close();
	}

	@Test
	public void eventsListedSearchedOpenedAndShared() throws Exception {
		app.tap("Events");
		assertTrue(app.show(), app.waitForText("Open Training", 10));
		String list = app.screenText();
		assertTrue(list, list.contains("Fan Axxess") && list.contains("Hall of Fame Ceremony"));
		// Kick-off must not appear in the list, even though the other titles do.
		assertFalse(list, list.contains("Kick-off"));

		// Searching for "ceremony" keeps Hall of Fame Ceremony and drops Fan Axxess.
		app.tap("Search").type("searchField", "ceremony");
		assertTrue(app.show(), app.screenText().contains("Hall of Fame Ceremony"));
		assertFalse(app.show(), app.screenText().contains("Fan Axxess"));

		app.tap("Hall of Fame Ceremony");
		assertTrue(app.show(), app.waitForText("The new members of the Hall of Fame take the stage.", 5));
		// as the platform does for an app that targets API 24 or later: a file:// URI handed on throws
		StrictMode.class.getMethod("enableDeathOnFileUriExposure").invoke(null);
		app.current().findViewById(R.id.ibtn_share).performClick();
		app.settle(300);
		Intent share = app.outsideIntents().get(0).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Hall of Fame Ceremony", share.getStringExtra(Intent.EXTRA_SUBJECT));
		// A content scheme shows that the image went out through a content URI; with the check
		// enabled, a file URI would have thrown before this point.
		assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
	}

	@Test
	public void calendarMarksEventDaysOfEachCalendarAndThePersonalCalendarListsTheUsersValetRequests() throws Exception {
		Lobby.signIn(app);
		// The valet request is sent before the calendar opens, so it appears as today's personal
		// entry.
		WebServiceStub.getInstance(app.current()).sendVehicleNowRequest(1, 8, null);
		// The day number as the month grid labels its cells, for example "7" on the 7th, with no
		// leading zero.
		String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		app.tap("Calendar");
		assertTrue(app.show(), app.waitForText("Community", 10));
		// The first calendar shown marks day 10 but not 12; after the switch through Community to
		// Events, the marks are reversed.
		assertTrue(marked("10"));
		assertFalse(marked("12"));

		app.tap("Community").tap("Events");
		assertTrue(marked("12"));
		assertFalse(marked("10"));
		app.tap("12");
		assertTrue(app.show(), app.waitForText("Opening night", 5));
		app.tap("Opening night");
		assertTrue(app.show(), app.waitForText("The first show of the season.", 5));
		app.back().back();

		app.tap("Events").tap("Personal");
		// On Personal, day 10 is marked exactly when it is today; on the 10th, this line and the
		// next check the same cell.
		assertEquals(today.equals("10"), marked("10"));
		assertTrue(marked(today));

		app.tap(today);
		assertTrue(app.show(), app.waitForText("Deliver now", 5));
		app.tap("Deliver now");
		assertTrue(app.show(), app.waitForText("Blue Roadster, plate ABC 123: Requested", 5));
	}

	/** Whether the calendar marks the day (its number on the green event mark). */
	private boolean marked(String day) {
		ViewGroup month = (ViewGroup) app.current().findViewById(R.id.month_view);
		// Rows from index 1 onward are scanned, seven cells each, so row 0 is never read; the
		// first cell whose text equals the day decides, so if a number shows twice the earlier one
		// counts.
		for (int week = 1; week < month.getChildCount(); week++) {
			for (int i = 0; i < 7; i++) {
				// Each cell is a ViewGroup whose first child is the TextView that holds the day
				// number.
				TextView cell = (TextView) ((ViewGroup) ((ViewGroup) month.getChildAt(week)).getChildAt(i)).getChildAt(0);
				if (day.equals(cell.getText().toString())) {
					// The cell counts as marked only if its background was created from
					// calendar_event_green.
					return shadowOf(cell.getBackground()).getCreatedFromResId() == R.drawable.calendar_event_green;
				}
			}
		}
		// A day that is absent from the grid fails the test rather than reading as unmarked.
		throw new AssertionError("no day " + day);
	}
}
