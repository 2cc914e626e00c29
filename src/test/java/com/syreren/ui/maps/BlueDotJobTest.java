package com.syreren.ui.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;

import com.digby.localpoint.sdk.core.ILPLocalNotification;
import com.digby.localpoint.sdk.core.ILPLocalNotificationListener;
import com.digby.localpoint.sdk.core.impl.LPLocalpointService;
import com.dorvofen.location.ServiceEndpoints;
import com.dorvofen.mapping.library.maps.BlueDotLastAverageSmoother;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapContent;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.obrarel.wrestlemania.testing.AppDriver;
import com.obrarel.wrestlemania.testing.Lobby;
import com.obrarel.wrestlemania.testing.StubServer;
import com.syreren.R;
import com.syreren.location.providers.FusedLocationProviderFactory;
import com.syreren.location.providers.MseLocationProviderFactory;
import com.syreren.location.providers.SenionLocationProviderFactory;
import com.syreren.ui.search.MapScreenActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;

/** The blue dot on the indoor map from the chosen location provider; the geofence notification. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BlueDotJobTest {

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
			instance.set(null, null);
		}
	}

	@After
	public void stopServer() {
		System.clearProperty("positioning.serverUrl");
		server.close();
	}

	private AppDriver openMap() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
				.setScanResults(new ArrayList<ScanResult>()); // nothing heard yet
		app = Lobby.open(server).tap("Venue Map").settle(3000);
		assertEquals(app.show(), MapScreenActivity.class, app.current().getClass());
		return app;
	}

	/** Where the blue dot shows with its accuracy circle (the last untitled marker: it comes after the POIs'), or null. */
	private LatLng dot() {
		GoogleMap map = ((SupportMapFragment) ((FragmentActivity) app.current()).getSupportFragmentManager()
				.findFragmentById(R.id.map)).getMap();
		LatLng dot = null;
		for (Marker marker : MapContent.of(map, Marker.class)) {
			dot = marker.getTitle() == null ? (marker.isVisible() ? marker.getPosition() : null) : dot;
		}
		for (Circle circle : MapContent.of(map, Circle.class)) {
			if (circle.isVisible()) {
				return dot;
			}
		}
		return null;
	}

	private static boolean near(LatLng place, LatLng dot) {
		return dot != null && Math.abs(dot.latitude - place.latitude) < 1e-4 && Math.abs(dot.longitude - place.longitude) < 1e-4;
	}

	/** The platform's Wi-Fi scans: the building's access points (three a floor) heard at these levels, until the dot is near. */
	private void scanUntilNear(LatLng place, int... levels) {
		Context context = RuntimeEnvironment.getApplication();
		List<ScanResult> results = new ArrayList<>();
		for (int i = 0; i < levels.length; i++) {
			results.add(ShadowScanResult.newInstance("arena", "aa:bb:cc:00:0" + (i / 3 + 1) + ":0" + (i % 3 + 1), "[ESS]",
					levels[i], 2412));
		}
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setScanResults(results);
		for (int i = 0; i < 40; i++) {
			context.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
			app.settle(500);
			if (near(place, dot())) {
				return;
			}
		}
	}

	@Test
	public void engineScansPutTheDotOnTheirFloor() {
		openMap();
		scanUntilNear(FOOD_COURT, -80, -77, -40, -92, -98, -91);
		assertTrue(String.valueOf(dot()), near(FOOD_COURT, dot()));
		app.tap("My location").settle(1000);
		assertTrue(app.show(), app.screenText().contains("Level 1"));

		scanUntilNear(MERCHANDISE, -90, -94, -98, -79, -40, -82);
		assertTrue(String.valueOf(dot()), near(MERCHANDISE, dot()));
		assertTrue(app.show(), app.screenText().contains("Level 2"));
	}

	private void choose(String provider) {
		Context context = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(context.getString(R.string.analytics_event_loc_provider), provider).commit();
	}

	@Test
	public void platformLocationsMoveTheFusedDot() {
		choose("FUSED");
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		openMap();
		for (int i = 0; i < 30 && !near(FOOD_COURT, dot()); i++) {
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(FOOD_COURT.latitude);
			fix.setLongitude(FOOD_COURT.longitude);
			fix.setAccuracy(5);
			fix.setTime(System.currentTimeMillis());
			fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			shadowOf(locations).simulateLocation(fix);
			app.settle(500);
		}
		assertTrue(String.valueOf(dot()), near(FOOD_COURT, dot()));
	}

	@Test
	public void theMseServerPutsTheDotOnItsFloor() {
		choose("MSE"); // the server knows this device by sha1(its MAC + the venue), which MARS hands out
		String endpoint = ServiceEndpoints.BLUE_DOT; // read once per JVM: set here and restored
		ServiceEndpoints.BLUE_DOT = server.baseUrl() + "mse";
		try {
			openMap().settle(6000); // the first poll comes before MARS has stored the hash; the next one, 5 s on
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
		Notification shown = shadowOf(notifications).getNotification(1);
		assertEquals("Two for one at the Food Court", shadowOf(shown).getContentText().toString());
	}
}
