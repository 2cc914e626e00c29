/*
 * Drives NavigationManager under Robolectric against StubServer, whose positioning URL the class
 * setup puts in a system property before any manager exists. Each test builds a manager and
 * registers this instance as its listener, and the callbacks below record loads, errors, fixes,
 * headings and geofence crossings into fields. The tests fake Wi-Fi scans and a magnetometer
 * event, pump the main looper with waitFor, and then assert on those fields and on the uploads the
 * server has kept.
 */
package com.dorvofen.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.obrarel.wrestlemania.testing.StubServer;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowSensor;

import unnamed.NetworkMap;
import unnamed.OfflineMapLoader;
import unnamed.Point2D;

/** The engine's facade under Robolectric, with the map and uploads of the server program of stubs/. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavigationManagerTest implements NavigationListener, GeofenceListener {
	/**
	 * Base point of the geofence test, on floor 0.
	 */
	static final SlLocation NODE1 = new SlLocation(59.33, 18.06, 0);
	/**
	 * Same longitude and floor as NODE1, with latitude raised by the angle, in degrees, that an
	 * arc of length 10 spans on a sphere of radius 6367444.6571225, so the two nodes lie about 10
	 * apart north to south.
	 */
	static final SlLocation NODE2 = new SlLocation(59.33 + 10 / 6367444.6571225 * 180 / Math.PI, 18.06, 0);
	/**
	 * One server for the whole class, started before the first test and closed after the last.
	 */
	static StubServer server;

	/**
	 * Written only by the listener callbacks; JUnit builds a new instance per test, so each test
	 * starts from false, null and zero.
	 */
	boolean loaded;
	String error;
	SlLocation location;
	Double heading;
	int enters;
	int exits;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start();
		// The property has to be in place before any NavigationManager is constructed, since the
		// tests never pass the URL in directly.
		System.setProperty("positioning.serverUrl", server.baseUrl() + "positioning");
	}

	@AfterClass
	public static void stopServer() {
		server.close();
		System.clearProperty("positioning.serverUrl");
	}

	/**
	 * Polls the condition, idling the main looper and sleeping 20 ms per pass, until it holds or
	 * millis have passed; on timeout it returns quietly, so callers assert afterwards.
	 */
	static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// A last idle delivers callbacks posted during the final sleep, even when the condition
		// was already true on entry.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Straight-line distance from the two components of the offset NetworkMap computes between the
	 * locations.
	 */
	static double metres(SlLocation a, SlLocation b) {
		Point2D d = NetworkMap.offsetBetween(a, b, 0.0);
		return Math.hypot(d.getX(), d.getY());
	}

	/** The platform delivers a Wi-Fi scan of the map's three access points at these levels. */
	static void scan(Context context, int... levels) {
		List<ScanResult> results = new ArrayList<>();
		for (int i = 0; i < levels.length; i++) {
			// BSSIDs end in 01, 02, 03 for the first three levels, all at 2412 MHz; a level list
			// longer than nine would push the suffix to three digits.
			results.add(ShadowScanResult.newInstance("ap", "AA:BB:CC:DD:EE:0" + (i + 1), "[ESS]", levels[i], 2412));
		}
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setScanResults(results);
		// The broadcast reaches the receiver only when the main looper runs, so the idle right
		// after makes the scan's effect visible before this method returns.
		context.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String uploads() throws Exception {
		try (InputStream in = new URL(server.baseUrl() + "positioning/uploads").openStream()) {
			// The \A delimiter makes the whole response body one token.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	@Test
	public void locatesOnTheDownloadedMapWithGeofencesAndUploads() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// The magnetometer is registered with the shadow sensor manager before the manager is
		// built; it is fetched back below to send the event.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
		NavigationManager manager = new NavigationManager(context, "testmap", "cust1");
		manager.registerListener(this);
		// A fence of radius 4 around NODE2, so a fix within 3 m of NODE2 lies inside it and one
		// near NODE1, about 10 away, lies outside.
		manager.getGeofencingManager().fences.add(new Geofence(NODE2, 4));
		manager.getGeofencingManager().listeners.add(this);
		waitFor(() -> loaded, 10000);
		// The assertion message carries any load error text.
		assertTrue("error: " + error, loaded);
		manager.startNavigation();

		// With the second access point strongest, the test expects the first fix within 3 m of
		// NODE2, which also enters the fence once.
		scan(context, -60, -40, -60);
		waitFor(() -> location != null, 2000);
		assertTrue(metres(location, NODE2) < 3);
		assertEquals(0, location.floor);
		assertEquals(1, enters);

		Sensor magnetometer = sensors.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, new float[] {0, 20, -40})
				.setTimestamp(System.nanoTime()).build());
		waitFor(() -> heading != null, 2000);
		assertNotNull(heading);

		// Up to 20 scans 100 ms apart, stopping as soon as the fix is within 3 m of NODE1; leaving
		// NODE2's fence then counts one exit.
		for (int i = 0; i < 20 && metres(location, NODE1) > 3; i++) {
			scan(context, -40, -60, -63);
			Thread.sleep(100);
		}
		assertTrue(metres(location, NODE1) < 3);
		assertEquals(1, exits);

		long end = System.currentTimeMillis() + 40000;
		// Polls the server for up to 40 s, scanning every 300 ms so that the manager keeps
		// producing data, until the kept uploads hold both navigation states and Wi-Fi scans.
		while (!(uploads().contains("navStateArray") && uploads().contains("wifiArray")) && System.currentTimeMillis() < end) {
			scan(context, -40, -60, -63);
			Thread.sleep(300);
		}
		String kept = uploads();
		assertTrue(kept, kept.contains("\"custId\": \"cust1\"") && kept.contains("navStateArray") && kept.contains("wifiArray"));
		// A stop and restart must still yield fresh fixes; location is cleared so waitFor sees
		// only a fix from after the restart.
		manager.stopNavigation();
		manager.startNavigation();
		location = null;
		scan(context, -40, -60, -63);
		waitFor(() -> location != null, 2000);
		assertNotNull(location);

		manager.stopNavigation();
		// The restart and the repeated scans near NODE1 leave the crossing counts at one each.
		assertEquals(1, enters);
		assertEquals(1, exits);
	}

	@Test
	public void aMapTheServerLacksEndsInTheErrorCallback() throws Exception {
		NavigationManager manager = new NavigationManager(RuntimeEnvironment.getApplication(), "nomap", "cust1");
		manager.registerListener(this);
		waitFor(() -> error != null, 10000);
		assertNotNull(error);
		// The failed load must not also report success.
		assertTrue(!loaded);
	}

	@Test
	public void theFirstRunKeepsTheMapsInPlace() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// An empty map file is created before OfflineMapLoader is first built, and must still be
		// listed afterwards.
		context.openFileOutput("cust1testmap_1.slm", Context.MODE_PRIVATE).close();
		new OfflineMapLoader(context);
		assertTrue(Arrays.asList(context.fileList()).contains("cust1testmap_1.slm"));
	}

	@Override
	public void didFinishLoadingManager() {
		loaded = true;
	}

	@Override
	public void errorWhileLoadingManager(String errorMessage) {
		// String.valueOf turns a null message into the text null, so the error field is still set
		// and waitFor can end.
		error = String.valueOf(errorMessage);
	}

	@Override
	public void didUpdateLocation(SlLocation slLocation, double uncertaintyRadius, SlDeviceState deviceState) {
		location = slLocation;
	}

	@Override
	public void errorWifiNotEnabled() {
	}

	@Override
	public void errorBleNotEnabled() {
	}

	@Override
	public void didUpdateMotionType(int motionState) {
	}

	@Override
	public void didUpdateHeading(double heading, int headingAccuracy) {
		this.heading = heading;
	}

	@Override
	public void didEnterGeofence(Geofence geofence) {
		enters++;
	}

	@Override
	public void didExitGeofence(Geofence geofence) {
		exits++;
	}
}
