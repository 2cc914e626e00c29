/*
 * Robolectric tests that feed each location provider its own input through shadows of platform
 * services and check what reaches one shared PwLocationListener. The listener stores fixes in a
 * synchronized list, so the test thread can poll them with waitFor while deliveries arrive. It
 * stores failure codes in a plain list that the tests read right after synchronous calls. Helpers
 * build a fix with 5 m accuracy, read the floor-id extra, fake a Wi-Fi connection state, and build
 * an interceptor that maps one map index to a floor id.
 */
package com.dorvofen.location;

import static com.dorvofen.location.NavigationManagerTest.scan;
import static com.dorvofen.location.NavigationManagerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.dorvofen.location.manager.PwQcLocationManager;
import com.dorvofen.location.provider.PwFusedLocationProvider;
import com.dorvofen.location.provider.PwLocationProvider;
import com.dorvofen.location.provider.PwMockLocationProvider;
import com.dorvofen.location.provider.PwQcLocationProvider;
import com.dorvofen.location.provider.PwSlLocationProvider;
import com.dorvofen.location.provider.interceptor.PwFloorIdMapLocationInterceptor;
import com.obrarel.wrestlemania.testing.StubServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Each location provider fed its own input, up to the PwLocationListener with the floor id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationProvidersTest {
	static final String FLOOR_ID = PwLocationProvider.LOCATION_EXTRAS_KEY_FLOOR_ID;

	final Context context = RuntimeEnvironment.getApplication();
	final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	final List<Location> locations = Collections.synchronizedList(new ArrayList<Location>());
	final List<Integer> failures = new ArrayList<Integer>();
	final PwLocationListener listener = new PwLocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			locations.add(location);
		}

		@Override
		public void onLocationUpdateFailed(PwLocationUpdateResult result) {
			failures.add(result.getCode());
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	static Location fix(String provider, double latitude, double longitude) {
		Location location = new Location(provider);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setAccuracy(5);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(System.nanoTime());
		return location;
	}

	static long floorId(Location location) {
		// Returns −1 when there are no extras or no floor-id key, so a missing floor is told apart
		// from a real id.
		return location.getExtras() == null ? -1 : location.getExtras().getLong(FLOOR_ID, -1);
	}

	void wifi(boolean connected) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Sets the shadow's Wi-Fi network as connected or disconnected. The last test uses the
		// disconnected state to make the provider report NO_CONNECTIVITY.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, connected));
	}

	/**
	 * Builds an interceptor from a one-entry map, for example "2" → 103059, that turns a fix's map
	 * index into a floor id.
	 */
	static PwFloorIdMapLocationInterceptor floors(String mapIndex, long floorId) {
		return new PwFloorIdMapLocationInterceptor(Collections.singletonMap(mapIndex, floorId));
	}

	@Test
	public void fusedProviderHandsOnThePlatformsFixes() throws Exception {
		// The provider is available while GPS is enabled and unavailable once it is disabled, as
		// the end of the test checks.
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		PwFusedLocationProvider provider = new PwFusedLocationProvider(context);
		assertTrue(provider.isAvailable());
		provider.requestLocationUpdates(listener);
		// Waits until the provider is updating, so that the simulated fix reaches a registered
		// request.
		waitFor(provider::isUpdating, 1000);
		shadowOf(locationManager).simulateLocation(fix(LocationManager.GPS_PROVIDER, 33.7737, -84.3273));
		waitFor(() -> !locations.isEmpty(), 1000);
		assertEquals(1, locations.size());
		assertEquals(33.7737, locations.get(0).getLatitude(), 1e-9);

		// After removal, a further fix is simulated and the main looper drained. The count staying
		// at 1 shows that nothing is delivered after removal.
		provider.removeLocationUpdates(listener);
		shadowOf(locationManager).simulateLocation(fix(LocationManager.GPS_PROVIDER, 33.7738, -84.3273));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, locations.size());
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		assertFalse(provider.isAvailable());
	}

	@Test
	public void mockProviderPlaysTheRouteAssetWithItsFloorIds() throws Exception {
		// The wait needs at least three fixes, the last on floor 103059. The asserts then expect
		// the last point at latitude 33.7738 and the one before at 33.77375 on floor 103057, with
		// no failures.
		PwMockLocationProvider provider = new PwMockLocationProvider(context, "mock_location_route.json", false, null);
		provider.requestLocationUpdates(listener);
		waitFor(() -> locations.size() >= 3 && floorId(locations.get(locations.size() - 1)) == 103059, 5000);
		Location last = locations.get(locations.size() - 1);
		assertEquals(33.7738, last.getLatitude(), 1e-9);
		assertEquals(103059, floorId(last));
		Location before = locations.get(locations.size() - 2);
		assertEquals(33.77375, before.getLatitude(), 1e-9);
		assertEquals(103057, floorId(before));
		assertTrue(failures.isEmpty());
	}

	@Test
	public void mockProviderSaysMockLocationsAreOff() {
		// With mock locations off, requestLocationUpdates must call the supplied callback before
		// returning, report MOCK_LOCATIONS_DISABLED once, and point to the developer settings
		// screen.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, "0");
		boolean[] told = new boolean[1];
		PwMockLocationProvider provider = new PwMockLocationProvider(context, "mock_location_route.json", false,
				() -> told[0] = true);
		provider.requestLocationUpdates(listener);
		assertTrue(told[0]);
		assertFalse(provider.isAvailable());
		assertEquals(Collections.singletonList(PwLocationUpdateResult.MOCK_LOCATIONS_DISABLED), failures);
		assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, provider.getSettingIntentAction());
	}

	@Test
	public void qcProviderTurnsTheMapIndexIntoTheFloorIdOrSaysItIsUnavailable() throws Exception {
		// Both providers below run with this setting at 1 and GPS enabled. The first one therefore
		// fails on its manager's default support check alone.
		Settings.Secure.putString(context.getContentResolver(), "enhLocationServices_on", "1");
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		PwQcLocationProvider plain = new PwQcLocationProvider(context, new PwLocationProviderConnectivityDetector(),
				floors("2", 103059), locationManager, new PwQcLocationManager(context));
		plain.requestLocationUpdates(listener);
		assertEquals(Collections.singletonList(PwLocationUpdateResult.QC_UNAVAILABLE), failures);

		// Overrides only the support check, so this provider differs from the one above in nothing
		// else.
		PwQcLocationManager izat = new PwQcLocationManager(context) {
			@Override
			public boolean isPreciseIndoorPositioningSupported(Context context) {
				return true;
			}
		};
		PwQcLocationProvider provider = new PwQcLocationProvider(context, new PwLocationProviderConnectivityDetector(),
				floors("2", 103059), locationManager, izat);
		assertTrue(provider.isAvailable());
		provider.requestLocationUpdates(listener);
		// The fix carries map index "2" in its extras. The interceptor must turn it into floor id
		// 103059 on the delivered location.
		Location indoor = fix(LocationManager.GPS_PROVIDER, 33.7737, -84.3273);
		Bundle extras = new Bundle();
		extras.putString("mapIndex", "2");
		indoor.setExtras(extras);
		shadowOf(locationManager).simulateLocation(indoor);
		waitFor(() -> !locations.isEmpty(), 1000);
		assertEquals(103059, floorId(locations.get(0)));
	}

	@Test
	public void slProviderDrivesTheEngineFromScansToFloorIds() throws Exception {
		try (StubServer server = StubServer.start()) {
			// Points the positioning server URL at the stub server before the engine is built. The
			// property is cleared in finally so later tests do not see it.
			System.setProperty("positioning.serverUrl", server.baseUrl() + "positioning");
			wifi(true);
			NavigationManager engine = new NavigationManager(context, "testmap", "cust1");
			PwSlLocationProvider provider = new PwSlLocationProvider(context, new PwLocationProviderConnectivityDetector(),
					floors("0", 103057), engine);
			assertTrue(provider.isAvailable());
			provider.requestLocationUpdates(listener);
			// Runs up to 100 rounds, each sending a fake scan with three signal levels and then
			// waiting briefly for a fix. The first fix must carry the floor id that map index "0"
			// maps to, 103057.
			for (int i = 0; i < 100 && locations.isEmpty(); i++) {
				scan(context, -60, -40, -60);
				waitFor(() -> !locations.isEmpty(), 100);
			}
			assertFalse(locations.isEmpty());
			assertEquals(103057, floorId(locations.get(0)));
			provider.removeLocationUpdates(listener);
		} finally {
			System.clearProperty("positioning.serverUrl");
		}

		// With Wi-Fi disconnected and no engine, requestLocationUpdates must fail at once with
		// NO_CONNECTIVITY and point to the Wi-Fi settings screen.
		wifi(false);
		failures.clear();
		PwSlLocationProvider off = new PwSlLocationProvider(context, new PwLocationProviderConnectivityDetector(),
				floors("0", 103057), null);
		off.requestLocationUpdates(listener);
		assertEquals(Collections.singletonList(PwLocationUpdateResult.NO_CONNECTIVITY), failures);
		assertEquals(Settings.ACTION_WIFI_SETTINGS, off.getSettingIntentAction());
	}
}
