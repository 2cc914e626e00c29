/*
 * Checks where the blue dot lands on the indoor map for each location provider picked through
 * preferences: Wi-Fi scans for the engine, platform locations for FUSED, and the MSE server. A
 * fourth test checks the geofence notification. Setup points positioning.serverUrl at the
 * StubServer, empties the smoother's stored locations, and nulls the static instance field of the
 * three provider factories by reflection. Tests pick a provider with choose() before openMap()
 * opens the map.
 */
package com.syreren.ui.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;

import com.digby.localpoint.sdk.core.ILPLocalNotification;
import com.digby.localpoint.sdk.core.ILPLocalNotificationListener;
import com.digby.localpoint.sdk.core.impl.LPLocalpointService;
import com.dorvofen.location.ServiceEndpoints;
import com.dorvofen.mapping.library.maps.BlueDotLastAverageSmoother;
import com.google.android.gms.maps.MapContent;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.obrarel.wrestlemania.testing.AppDriver;
import com.obrarel.wrestlemania.testing.Devices;
import com.obrarel.wrestlemania.testing.Lobby;
import com.obrarel.wrestlemania.testing.StubServer;
import com.syreren.R;
import com.syreren.location.providers.FusedLocationProviderFactory;
import com.syreren.location.providers.MseLocationProviderFactory;
import com.syreren.location.providers.SenionLocationProviderFactory;
import com.syreren.ui.search.MapScreenActivity;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The blue dot on the indoor map from the chosen location provider; the geofence notification. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BlueDotJobTest {

	/**
	 * The tests expect FOOD_COURT to be shown on Level 1 and MERCHANDISE on Level 2.
	 */
	private static final LatLng FOOD_COURT = new LatLng(33.7737, -84.3265);
	private static final LatLng MERCHANDISE = new LatLng(33.7731, -84.3279);

	private StubServer server;
	private AppDriver app;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
		System.setProperty("positioning.serverUrl", server.baseUrl() + "positioning");
		BlueDotLastAverageSmoother.getInstance().getLocations().clear(); // fixes of earlier tests
		// the factories keep the first Application they were given; each test has its own
		for (Class<?> factory : new Class<?>[] {SenionLocationProviderFactory.class,
				FusedLocationProviderFactory.class, MseLocationProviderFactory.class}) {
			Field instance = factory.getDeclaredField("instance");
			instance.setAccessible(true);
			// For a static field, the null target argument is ignored, and the field itself is set
			// to null.
			instance.set(null, null);
		}
	}

	@After
	public void stopServer() {
		System.clearProperty("positioning.serverUrl");
		server.close();
	}

	private AppDriver openMap() {
		Devices.wifi(new HashMap<String, Integer>()); // nothing heard yet
		// settle(3000) gives the map time to load before its activity class is checked.
		app = Lobby.open(server).tap("Venue Map").settle(3000);
		assertEquals(app.show(), MapScreenActivity.class, app.current().getClass());
		return app;
	}

	/**
	 * May return null when no dot is drawn yet, and near() treats that as not near.
	 */
	private LatLng dot() {
		return MapContent.blueDot(((SupportMapFragment) ((FragmentActivity) app.current()).getSupportFragmentManager()
				.findFragmentById(R.id.map)).getMap());
	}

	/**
	 * Near means both coordinates lie within 1e-4 degrees of the place; for example, a dot at
	 * latitude 33.77375 is 0.00005 from 33.7737 and counts as near.
	 */
	private static boolean near(LatLng place, LatLng dot) {
		return dot != null && Math.abs(dot.latitude - place.latitude) < 1e-4 && Math.abs(dot.longitude - place.longitude) < 1e-4;
	}

	/** The platform's Wi-Fi scans: the building's access points (three a floor) heard at these levels, until the dot is near. */
	private void scanUntilNear(LatLng place, int... levels) {
		Map<String, Integer> heard = new HashMap<>();
		for (int i = 0; i < levels.length; i++) {
			// Index i maps to floor i/3+1 and access point i%3+1, so six levels name
			// aa:bb:cc:00:01:01 to :03 and aa:bb:cc:00:02:01 to :03; for example, levels[4] is
			// heard from aa:bb:cc:00:02:02.
			heard.put("aa:bb:cc:00:0" + (i / 3 + 1) + ":0" + (i % 3 + 1), levels[i]);
		}
		// Scans at most 40 times, 500 ms apart; if the dot never comes near, the method returns
		// silently and the caller's assertion fails.
		for (int i = 0; i < 40; i++) {
			Devices.wifi(heard);
			app.settle(500);
			if (near(place, dot())) {
				return;
			}
		}
	}

	@Test
	public void engineScansPutTheDotOnTheirFloor() {
		openMap();
		// The strongest level, -40, sits at index 2 (floor 1, point 3) here and at index 4 (floor
		// 2, point 2) in the next scan.
		scanUntilNear(FOOD_COURT, -80, -77, -40, -92, -98, -91);
		assertTrue(String.valueOf(dot()), near(FOOD_COURT, dot()));
		// Tapping My location shows the dot's floor, so the level label reflects where the dot is.
		app.tap("My location").settle(1000);
		assertTrue(app.show(), app.screenText().contains("Level 1"));

		scanUntilNear(MERCHANDISE, -90, -94, -98, -79, -40, -82);
		assertTrue(String.valueOf(dot()), near(MERCHANDISE, dot()));
		assertTrue(app.show(), app.screenText().contains("Level 2"));
	}

	private void choose(String provider) {
		Context context = RuntimeEnvironment.getApplication();
		// commit() writes synchronously, so the provider name is stored under the
		// analytics_event_loc_provider key before the map opens.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(context.getString(R.string.analytics_event_loc_provider), provider).commit();
	}

	@Test
	public void platformLocationsMoveTheFusedDot() {
		choose("FUSED");
		Devices.location(FOOD_COURT.latitude, FOOD_COURT.longitude); // the GPS on before the map
		openMap();
		// The location is reported again every 500 ms, up to 30 times, until the dot is near.
		for (int i = 0; i < 30 && !near(FOOD_COURT, dot()); i++) {
			Devices.location(FOOD_COURT.latitude, FOOD_COURT.longitude);
			app.settle(500);
		}
		assertTrue(String.valueOf(dot()), near(FOOD_COURT, dot()));
	}

	@Test
	public void theMseServerPutsTheDotOnItsFloor() {
		choose("MSE"); // the server knows this device by sha1(its MAC + the venue), which MARS hands out
		String endpoint = ServiceEndpoints.BLUE_DOT; // read once per JVM: set here and restored
		ServiceEndpoints.BLUE_DOT = server.baseUrl() + "mse";
		// The try/finally puts back the original endpoint even when an assertion fails, so later
		// tests in the same JVM see it unchanged.
		try {
			openMap(); // the first poll comes before MARS has stored the hash; the next one, 5 s on, brings the server's fix
			assertTrue(app.show(), app.waitForText("My location", 30)); // shown once there is a fix
			app.tap("My location").settle(1000); // the dot shows on Level 2 only, not on the Level 1 shown
			assertTrue(app.show(), app.screenText().contains("Level 2"));
			assertTrue(String.valueOf(dot()), near(MERCHANDISE, dot()));
		} finally {
			ServiceEndpoints.BLUE_DOT = endpoint;
		}
	}

	@Test
	public void aGeofenceEventShowsItsNotification() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The service's private listener is reached by reflection and called directly with a
		// notification object, as a geofence event would call it.
		Field listener = LPLocalpointService.class.getDeclaredField("listener");
		listener.setAccessible(true);
		((ILPLocalNotificationListener) listener.get(LPLocalpointService.getInstance(context)))
				.onOverrideLocalNotification(new ILPLocalNotification() {
					@Override
					public String getNotificationTitle() {
						return "Food Court";
					}

					@Override
					public String getNotificationMessage() {
						return "Two for one at the Food Court";
					}
				});
		NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The test expects the notification under id 1; only its content text, which carries the
		// message, is checked.
		Notification shown = shadowOf(notifications).getNotification(1);
		assertEquals("Two for one at the Food Court", shadowOf(shown).getContentText().toString());
	}
}
