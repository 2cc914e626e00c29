/*
 * Drives the Valet screens as a signed-in user against a StubServer: delivering a vehicle now,
 * scheduling a daily delivery, listing and cancelling requests, and requesting by guest ticket.
 * Setup signs in from the lobby and opens Valet; teardown finishes all activities, closes the
 * server and clears the authenticated flag. Each test starts a fresh server, and each test's first
 * request shows as Request 1.
 */
package com.syreren.ui.valet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;

import com.obrarel.wrestlemania.testing.AppDriver;
import com.obrarel.wrestlemania.testing.Lobby;
import com.obrarel.wrestlemania.testing.StubServer;
import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.ui.GeneralActivity;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Valet from the lobby, signed in, against the content server of stubs/: request, schedule, guest ticket, list, cancel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ValetJobTest {

	private StubServer server;
	private AppDriver app;

	@Before
	public void signInAndOpenTheValetServices() throws Exception {
		server = StubServer.start();
		app = Lobby.signIn(Lobby.open(server)).tap("Valet");
		assertTrue(app.show(), app.waitForText("Your vehicle is brought at the time you choose.", 10));
	}

	@After
	public void stopServer() {
		app.finishAll(); // the camera screen's refresh timer stops with it
		server.close();
		((TC2Application) RuntimeEnvironment.getApplication()).setAuthenticated(false); // a static flag: other tests start signed out
	}

	@Test
	public void aVehicleRequestedNowShowsItsStatusIsListedAndLeavesTheListWhenCancelledAndTheNextTakesANewNumber() {
		app.tap("Deliver now").tap("Blue Roadster");
		assertTrue(app.show(), app.waitForText("Do you wish to have your Blue Roadster Plate # ABC 123 delivered now?", 5));
		app.tap("Yes");
		// The status line gives the request and vehicle numbers, the state and a due time. The
		// match stops at "(due " because the time varies.
		assertTrue(app.show(), app.waitForText("Request 1, vehicle 1: Requested (due ", 10));
		View camera = app.current().findViewById(R.id.camera_details_image);
		assertTrue(app.show(), app.waitFor(() -> camera.getBackground() != null, 10)); // the camera's image comes from the server
		assertEquals(120, ((BitmapDrawable) camera.getBackground()).getBitmap().getHeight()); // the camera's image
		app.back().back().tap("Requests");
		assertTrue(app.show(), app.waitForText("Plate # ABC 123", 10));
		app.tap("Blue Roadster");
		assertTrue(app.show(), app.waitForText("Request 1, vehicle 1: Requested", 10));
		app.tap("Cancel");
		assertTrue(app.show(), app.waitUntilGone("Cancelling Request", 10)); // the server's answer
		app.back().back().tap("Requests");
		assertEquals(ValetRequestsActivity.class, app.current().getClass());
		// The requests screen's content view is its ListView.
		ListView requests = (ListView) ((GeneralActivity) app.current()).getContent();
		assertTrue(app.show(), app.waitFor(() -> requests.getAdapter() != null, 10)); // the requests come from the server
		// The cancelled request no longer appears in the list.
		assertFalse(app.show(), app.screenText().contains("Blue Roadster"));
		app.back().tap("Deliver now").tap("Blue Roadster").tap("Yes"); // a new number, not the cancelled one's
		assertTrue(app.show(), app.waitForText("Request 2, vehicle 1: Requested", 10));
	}

	@Test
	public void aVehicleScheduledForTomorrowDailyIsConfirmedAndItsOwnRowBesideARequestNowShowsItAsScheduled() {
		app.tap("Deliver now").tap("Blue Roadster").tap("Yes");
		assertTrue(app.show(), app.waitForText("Request 1, vehicle 1: Requested", 10));
		app.back().back().tap("Schedule").tap("Blue Roadster");
		((Spinner) app.current().findViewById(R.id.valet_schedule_vehicle_recurrence)).setSelection(1);
		// Tapping the date field opens the picker. The settle gives the picker time to show before
		// it is looked up.
		app.current().findViewById(R.id.valet_schedule_vehicle_date).performClick();
		app.settle(300);
		// Tomorrow comes from the device clock through Calendar.add, which rolls over month and
		// year ends, so on the last day of a month the date moves to the 1st of the next month.
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		((DatePicker) app.current().findViewById(R.id.datetime_picker_date)).updateDate(tomorrow.get(Calendar.YEAR),
				tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
		app.tap("Save").tap("Schedule");
		// The format gives the short weekday, short month, two-digit day and four-digit year, all
		// from the same Calendar through %<. The time after "at " is left out of the match.
		String day = String.format("%ta %<tb %<td %<tY at ", tomorrow);
		assertTrue(app.show(), app.waitForText("Your Blue Roadster will be ready on " + day, 10));
		assertTrue(app.show(), app.screenText().contains("(Daily)."));
		app.tap("OK").back().back().tap("Requests");
		ListView rows = (ListView) ((GeneralActivity) app.current()).getContent();
		assertTrue(app.show(), app.waitFor(() -> rows.getChildCount() > 1, 10)); // the requests come from the server
		rows.performItemClick(rows.getChildAt(1), 1, rows.getItemIdAtPosition(1)); // the same vehicle's second request
		// %tF gives the year-month-day form of the same date, so both screens must show tomorrow.
		assertTrue(app.show(), app.waitForText("Request 2, vehicle 1: Scheduled (due " + String.format("%tF", tomorrow), 10));
		assertTrue(app.show(), app.screenText().contains(", daily)."));
	}

	@Test
	public void aGuestTicketIsRefusedWhenEmptyAndRequestsTheVehicleOtherwise() {
		app.tap("Guest Ticket").tap("Get vehicle");
		// An empty ticket field is refused with a prompt before any request is made.
		assertTrue(app.show(), app.waitForText("Please enter a ticket number", 5));
		// OK closes the prompt, and then the ticket number is typed into its field.
		app.tap("OK").type("valet_guest_vehicle_ticket", "4711").tap("Get vehicle");
		// A guest request shows its ticket number where a vehicle number would be.
		assertTrue(app.show(), app.waitForText("Request 1, ticket 4711: Requested (due ", 10));
	}
}
