/*
 * Exercises the positioning engine on the testmap.json resource: map parsing and its settings,
 * shortest routes, a Wi-Fi fix moved by steps, geo and map conversion under a network orientation,
 * BLE key case, step detection, and floor changes from pressure. The class is its own
 * PositionListener and keeps the last location and device state that NavigationFilter reports.
 * PositioningConfig is a singleton shared across tests, so each test resets it to its defaults
 * first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorvofen.location.LocationException;
import com.dorvofen.location.Route;
import com.dorvofen.location.SlDeviceState;
import com.dorvofen.location.SlLocation;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The positioning engine on the small map of the tests (three nodes, an L of two 10 m links). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EngineTest implements PositionListener {
	private SlLocation location;
	private SlDeviceState state;

	static String mapJson() {
		InputStream in = EngineTest.class.getResourceAsStream("testmap.json");
		// The \A delimiter matches only at the start of the input, so next() returns the whole
		// resource as one string.
		return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
	}

	static MapParser parse(String json) throws LocationException {
		// Tests vary the map by calling replace on this JSON string before parsing it.
		return BaseNavigationManager.parseMap(new MapStreamReader(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8))));
	}

	/** A Wi-Fi scan on 2.4 GHz of the three access points, at the given levels. */
	static ArrayList<WifiMeasurement> scan(int... levels) {
		ArrayList<WifiMeasurement> scan = new ArrayList<>();
		for (int i = 0; i < levels.length; i++) {
			// AP i+1 gets a key ending in i+1, so scan(-60, -40, -60) gives ...01 at -60, ...02 at
			// -40 and ...03 at -60. The key keeps one final digit only for up to nine levels.
			scan.add(new WifiMeasurement(System.nanoTime(), 0L, new BeaconKey("aabbccddee0" + (i + 1)), "ap", "", 2412, levels[i]));
		}
		return scan;
	}

	static double metres(SlLocation a, SlLocation b) {
		Point2D d = NetworkMap.offsetBetween(a, b, 0.0);
		// The distance is the hypotenuse of the x and y offset between the two locations.
		return Math.hypot(d.getX(), d.getY());
	}

	@Before
	public void defaults() {
		PositioningConfig.getInstance().resetDefaults();
	}

	@Override
	public void onPositionChanged(SlLocation location, double stdDev, SlDeviceState state, MovementType type) {
		// Only the latest report is kept; the tests read it after each call into the filter.
		this.location = location;
		this.state = state;
	}

	@Override
	public void onLevelChanged(int level) {
	}

	@Override
	public void onHeadingChanged(double heading, int accuracy) {
	}

	@Test
	public void parsesTheMapWithItsSettings() throws IOException {
		MapParser parser = parse(mapJson());
		NetworkMap map = new NetworkMap(parser);
		assertEquals(4, map.nodes.size());
		assertEquals(3, map.links.size());
		assertEquals(10.0, map.getLink(2).distance, 1e-9);
		assertEquals(1, map.floors.size());
		assertEquals("v1", map.versionId);
		assertEquals("venue1", map.venueId);
		assertTrue(parser.wifiMapAvailable);
		assertEquals(-5.0, PositioningConfig.getInstance().wifiReinitThresh, 0);
	}

	@Test
	public void refusesAMapWithAMissingField() {
		try {
			// String.replace removes every "x":10.0, so parsing must throw LocationException;
			// reaching fail() means the map was accepted.
			parse(mapJson().replace("\"x\":10.0,", ""));
			fail();
		} catch (LocationException expected) {
		}
	}

	@Test
	public void findsTheShortestRoute() throws IOException {
		BaseNavigationManager manager = new BaseNavigationManager();
		MapParser parser = parse(mapJson());
		manager.loadMap(parser, null);
		NetworkMap map = new NetworkMap(parser);
		// From (1,0) the route runs 9 along the first link to node 2 at (10,0), then 9 up to
		// (10,9), so the total is 18. The corner is the middle one of the five locations.
		Route route = manager.getShortestPath(map.toLocation(new FloorPoint(1, 0, 0)), map.toLocation(new FloorPoint(10, 9, 0)));
		assertEquals(5, route.locations.size());
		assertEquals(18.0, route.totalDistance, 0.01);
		assertEquals(0.0, metres(route.locations.get(2), map.toLocation(new FloorPoint(10, 0, 0))), 0.01);
		// The second load's version must replace the first one's.
		manager.loadMap(parse(mapJson().replace("\"mapVersionId\":\"v1\"", "\"mapVersionId\":\"v2\"")), null);
		assertEquals("v2", manager.getMapVersionId()); // a reloaded map reaches the tracker
	}

	@Test
	public void scansConfirmAPositionThatStepsMove() throws IOException {
		NetworkMap map = new NetworkMap(parse(mapJson()));
		NavigationFilter filter = new NavigationFilter(map, new WifiMapLocator(parse(mapJson()), map));
		filter.setListener(this);
		ArrayList<WifiMeasurement> scan = scan(-60, -40, -60);
		// A fourth AP at -5 is added. After the filter has read the scan, the list still holds all
		// four entries.
		scan.add(new WifiMeasurement(System.nanoTime(), 0L, new BeaconKey("aabbccddee04"), "ap", "", 2412, -5));
		filter.onWifiScanResults(scan);
		assertEquals(4, scan.size());
		assertEquals(SlDeviceState.CONFIRMED, state);
		SlLocation node2 = map.toLocation(new FloorPoint(10, 0, 0));
		// The scan, strongest on the second AP, must give a confirmed fix within 3 of node 2.
		assertTrue(metres(location, node2) < 3);

		// Heading -pi/2 walks along +y, the way of link 2 (node 2 to node 3).
		filter.setHeading(-Math.PI / 2, 2);
		// After eight steps, y must be above 2 while x stays above 7, which places the fix along
		// link 2.
		for (int i = 0; i < 8; i++) {
			filter.onStep();
		}
		FloorPoint moved = map.toMapPosition(location);
		assertTrue("moved to " + moved, moved.getY() > 2 && moved.getX() > 7);
	}

	@Test
	public void geoAndMapPositionsRoundTripAtAnOrientation() throws IOException {
		// With the network rotated 30 degrees, converting map to geo and back must return (10,5)
		// to within 1e-6.
		NetworkMap map = new NetworkMap(parse(mapJson().replace("\"networkOrientation\":0.0", "\"networkOrientation\":30.0")));
		FloorPoint back = map.toMapPosition(map.toLocation(new FloorPoint(10, 5, 0)));
		assertEquals(10, back.getX(), 1e-6);
		assertEquals(5, back.getY(), 1e-6);
	}

	@Test
	public void genericBleKeysMatchTheMapsLowerCaseKeys() {
		BluetoothMeasurement raw = new BluetoothMeasurement(1L, 1L, "Beacon-A", "00:11", -70, 2, new byte[30]);
		// The mixed-case name "Beacon-A" becomes the lower-case key "beacon-a".
		assertEquals(new BeaconKey("beacon-a"), new GenericBluetoothMeasurement(raw).getBeaconId());
	}

	@Test
	public void aMotionStateChangeIsNoStep() {
		// An array holds the count because a lambda can change an element but can't assign a local
		// variable.
		final int[] steps = {0};
		StepDetector detector = new StepDetector();
		detector.stepListener = () -> steps[0]++;
		detector.onMotionStateChanged(1.4);
		assertEquals(0, steps[0]);
	}

	@Test
	public void threeSmallPressureRisesWithinHalfAMinuteMakeOneFloorDown() {
		final ArrayList<Integer> floors = new ArrayList<>();
		PressureTrendFilter filter = new PressureTrendFilter(new LifecycleListener() {
			@Override
			public void notifyLevelChanged() {
			}

			@Override
			public void notifyLevelUpdated() {
			}

			@Override
			public void setFloorLock(int change) {
				floors.add(change);
			}
		});
		// Ten samples a second: 120 s flat to settle, then three rises of 0.2 hPa over 4 s, 24 s apart.
		double pressure = 1000.0;
		for (int i = 0; i < 1200 + 3 * 240; i++) {
			// Samples 0 to 1199 stay flat. Each 240-sample block after that rises during its first
			// 40 samples (1200-1239, 1440-1479, 1680-1719) by 0.005 each, which is 0.2 per block.
			if (i >= 1200 && (i - 1200) % 240 < 40) {
				pressure += 0.005;
			}
			// Timestamps are in nanoseconds: i × 100000000 puts the samples 0.1 s apart.
			filter.onPressure(new PressureMeasurement(i * 100000000L, pressure));
		}
		// The three rises must produce exactly one setFloorLock call, with -1.
		assertEquals(Arrays.asList(-1), floors);
	}

	@Test
	public void aSubPathMapLeavesTheLogAppSettingAlone() throws IOException {
		// Start and end positions are inserted before linkSequence to make a sub-path map, and
		// parsing it must leave logApp false.
		parse(mapJson().replace("\"linkSequence\"", "\"startPosition\":{\"latitude\":59.33,\"longitude\":18.06,\"floorNr\":0},"
				+ "\"endPosition\":{\"latitude\":59.33,\"longitude\":18.06,\"floorNr\":0},\"linkSequence\""));
		assertFalse(PositioningConfig.getInstance().logApp);
	}
}
