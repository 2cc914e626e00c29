/*
 * Drives the Preferences screens from the lobby against a StubServer that also serves the alerts
 * API. It checks the alert subscriptions that the alerts library keeps, the location provider
 * written to shared preferences, and Clear Cache. The alerts server URL is set as a system
 * property that points into the stub before the lobby opens, and it is cleared after each test.
 */
package com.syreren.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.dorvofen.alerts.PwAlertsSubscriptions;
import com.dorvofen.alerts.models.PwSubscription;
import com.dorvofen.core.exceptions.PwException;
import com.obrarel.wrestlemania.testing.AppDriver;
import com.obrarel.wrestlemania.testing.Lobby;
import com.obrarel.wrestlemania.testing.StubServer;
import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.location.providers.LocationProvider;
import com.syreren.ui.SplashActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The preferences from the lobby's button, against the server program's content and alerts parts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PreferencesJobTest {

	private StubServer server;
	private Application context;
	private AppDriver app;

	@Before
	public void startAtTheLobby() throws Exception {
		server = StubServer.start();
		// The property is set before Lobby.open, so the app's alerts calls reach the stub's alerts
		// path.
		System.setProperty("alerts.serverUrl", server.baseUrl() + "alerts");
		context = RuntimeEnvironment.getApplication();
		app = Lobby.open(server);
	}

	@After
	public void stopServer() {
		server.close();
		// The property is removed so that later tests don't pick up a closed server's URL.
		System.clearProperty("alerts.serverUrl");
	}

	@Test
	public void subscriptionIsKeptProviderIsStoredAndClearCacheRestartsEmpty() throws Exception {
		assertTrue(app.show(), app.waitForText("Preferences", 15));

		app.tap("Preferences").tap("Notifications");
		assertTrue(app.show(), app.waitForText("Ticket Offers", 5));
		app.tap("Ticket Offers");
		assertTrue(app.waitFor(() -> ticketOffersSubscribed(context), 10)); // saved on the alerts server in the background
		app.back().back().tap("Preferences").tap("Notifications");
		assertTrue(app.show(), app.waitForText("Ticket Offers", 5));
		// Each label is followed by its checkbox state ("[x] " or "[ ] ") after reopening
		// Notifications: Ticket Offers stays checked and Event News shows checked too, while
		// Schedule Changes stays unchecked.
		assertTrue(app.show(), app.screenText().contains("Event News\n[x] \nSchedule Changes\n[ ] \nTicket Offers\n[x] \n"));

		// The first Location Provider tap opens its screen, the second opens the chooser, and
		// Qualcomm is then picked.
		app.back().tap("Location Provider").tap("Location Provider").tap("Qualcomm");
		// The choice is stored as the enum's string under the key taken from the
		// analytics_event_loc_provider resource.
		assertEquals(LocationProvider.QUALCOMM.toString(), PreferenceManager.getDefaultSharedPreferences(context)
				.getString(context.getString(R.string.analytics_event_loc_provider), null));

		List<Activity> created = new ArrayList<>();
		// The callback records every activity created from here on, so the first activity started
		// by Clear Cache can be checked.
		context.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle state) {
				created.add(activity);
			}
			public void onActivityStarted(Activity activity) { }
			public void onActivityResumed(Activity activity) { }
			public void onActivityPaused(Activity activity) { }
			public void onActivityStopped(Activity activity) { }
			public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
			public void onActivityDestroyed(Activity activity) { }
		});
		app.back().tap("Clear Cache").tap("Yes");
		// Clear Cache empties the stored language.
		assertEquals("", TC2Application.getStorage().getLanguage());
		assertEquals(app.show(), SplashActivity.class, created.get(0).getClass());
		assertTrue((created.get(0).getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0); // the screens before it go
	}

	@Test
	public void groupChosenOnTheServerIsKeptWhenItsBoxIsChecked() throws Exception {
		// The groups are copied into a List for index access, and the changed list is then saved
		// back through the library.
		List<PwSubscription> groups = new ArrayList<>(PwAlertsSubscriptions.getSubscriptionGroups(context));
		groups.get(0).setIsSubscribed(true); // Event News, chosen before; this install's stored flags are empty
		PwAlertsSubscriptions.saveSubscriptions(context, groups);

		app.tap("Preferences").tap("Notifications");
		assertTrue(app.show(), app.waitForText("Event News", 5));
		app.tap("Event News");
		assertTrue(app.waitFor(() -> {
			try {
				PwSubscription eventNews = PwAlertsSubscriptions.getSubscriptionGroups(context).iterator().next();
				return eventNews.isSubscribed() && eventNews.getChildren().get(0).isSubscribed();
			} catch (PwException e) {
				// PwException is checked and the lambda can't throw it, so it is wrapped in an
				// AssertionError to fail the test.
				throw new AssertionError(e);
			}
		}, 10)); // the checked box subscribes the group and its children on the alerts server
	}

	/** Whether the alerts server keeps Event News and its Ticket Offers subscribed. */
	private static boolean ticketOffersSubscribed(Application context) {
		try {
			PwSubscription eventNews = PwAlertsSubscriptions.getSubscriptionGroups(context).iterator().next();
			// The result is true only when both the group and its child at index 1 are subscribed.
			return eventNews.isSubscribed() && eventNews.getChildren().get(1).isSubscribed();
		} catch (PwException e) {
			throw new AssertionError(e);
		}
	}
}
