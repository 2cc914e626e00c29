/*
 * Exercises PwMappingModule, NavigationModule and Mapping against the mapping part of the server
 * that MappingTestServer starts before any test. Each asynchronous call stores its callback's
 * result in a holder, and MappingTestServer.await pumps the main looper until the holder fills,
 * since results are posted there. The helpers turn building, POI and route requests into plain
 * return values; the tests check the loaded building data, routing across two floors with and
 * without the accessible option, the MARS registration that keeps a hashed MAC address, and the
 * error for a route asked before any data is loaded.
 */
package com.dorvofen.mapping;

import static com.dorvofen.mapping.MappingTestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Parcel;
import android.util.SparseArray;

import com.dorvofen.core.PwCoreSession;
import com.dorvofen.core.exceptions.PwException;
import com.dorvofen.mapping.model.PwBuilding;
import com.dorvofen.mapping.model.PwPoint;
import com.dorvofen.mapping.model.PwPointType;
import com.dorvofen.mapping.model.PwRoute;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

/** The mapping module against the mapping part of the server program (data/mapping/venues.json). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MappingModuleTest {

    /**
     * Base URL of the mapping part, used to check the SVG address the building data yields.
     */
    private static String sBaseUrl;
    private final Context mContext = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        sBaseUrl = MappingTestServer.start();
    }

    /**
     * Returns the loaded building, or null when the load fails.
     */
    private PwBuilding loadBuilding(long id) throws InterruptedException {
        // Holds either the building or the failure message, so one non-null check ends the wait in
        // both cases.
        final AtomicReference<Object> result = new AtomicReference<>();
        PwMappingModule.getInstance().getBuildingData(mContext, id, new PwOnBuildingDataListener() {
            @Override
            public void onSuccess(PwBuilding data) {
                result.set(data);
            }

            @Override
            public void onFailed(String errorMessage) {
                result.set(errorMessage);
            }
        });
        await(() -> result.get() != null);
        return result.get() instanceof PwBuilding ? (PwBuilding) result.get() : null;
    }

    private List<PwPoint> loadPois(long buildingId) throws InterruptedException {
        // A list of lists rather than a reference, so a null POI list still counts as an answer:
        // add makes the outer list non-empty even for null.
        final List<List<PwPoint>> result = new ArrayList<>();
        PwMappingModule.getInstance().getPOIs(mContext, buildingId, result::add);
        await(() -> !result.isEmpty());
        // Null when the server has no such building, as the failure test expects.
        return result.get(0);
    }

    @Test
    public void loadsABuildingWithItsFloorsPoisAndPoiTypes() throws Exception {
        PwBuilding building = loadBuilding(17572);
        // Building 17572 has two floors; the second floor's first resource must point at
        // level-2.svg under the server's base URL.
        assertEquals(2, building.getFloors().size());
        assertEquals("Level 1", building.getFloors().get(0).getName());
        String svgUrl = building.getFloors().get(1).getResources().get(0).getSvgUrl();
        assertEquals(sBaseUrl + "/floors/level-2.svg", svgUrl);
        Parcel parcel = Parcel.obtain();
        building.writeToParcel(parcel, 0);
        // Rewinding to position zero lets the read start at the data just written; the rebuilt
        // building must equal the original.
        parcel.setDataPosition(0);
        assertEquals(building, PwBuilding.CREATOR.createFromParcel(parcel));

        List<PwPoint> pois = loadPois(17572);
        // Nine POIs, the first on floor 103057 and the last on floor 103058, so the list spans
        // both floors.
        assertEquals(9, pois.size());
        assertEquals(103057, pois.get(0).getFloorId());
        assertEquals(103058, pois.get(8).getFloorId());

        final AtomicReference<SparseArray<PwPointType>> types = new AtomicReference<>();
        PwMappingModule.getInstance().getPOITypes(mContext, new PwOnPOITypesDownloadListener() {
            @Override
            public void onSuccess(SparseArray<PwPointType> poiTypeList) {
                types.set(poiTypeList);
            }

            @Override
            public void onFailed() {
            }
        });
        await(() -> types.get() != null);
        // The POI types are keyed by type id; id 3 is the restrooms type.
        assertEquals("Restrooms", types.get().get(3).getDescription());

        final AtomicReference<String> svg = new AtomicReference<>();
        PwMappingModule.getInstance().getSvgInBackground(mContext, svgUrl, new PwOnSvgDownloadCallback() {
            @Override
            public void onSuccess(String s) {
                svg.set(s);
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                // A failure also fills the holder, so the wait ends and the assertion message
                // shows the error code.
                svg.set("failed " + errorCode);
            }
        });
        await(() -> svg.get() != null);
        // The SVG text is checked for its 480 by 320 viewBox.
        assertTrue(svg.get(), svg.get().contains("viewBox=\"0 0 480 320\""));
    }

    /** Both loads answer for a building the server does not have; the POI load with null. */
    @Test
    public void aBuildingTheServerDoesNotHaveFails() throws Exception {
        assertNull(loadBuilding(99));
        assertNull(loadPois(99));
    }

    /**
     * Wraps the checked PwException in an AssertionError so the call can appear inside a
     * BooleanSupplier lambda.
     */
    private List<PwRoute> route(long from, long to) {
        try {
            return PwMappingModule.getInstance().getRoute(mContext, from, to);
        } catch (PwException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Point ids of the first route only, in route order.
     */
    private static List<Long> ids(List<PwRoute> routes) {
        List<Long> ids = new ArrayList<>();
        for (PwPoint point : routes.get(0).getPoints()) {
            ids.add(point.getId());
        }
        return ids;
    }

    /** Stairs link the floors on the shortest route, the elevator on the accessible one. */
    @Test
    public void routesAcrossTwoFloorsAndAnAccessibleOne() throws Exception {
        // The building must be loaded before routes can be computed; its result is not needed
        // here.
        loadBuilding(17572);
        // Retries the synchronous route request until it returns a route list.
        await(() -> route(1001, 2004) != null);
        // The shortest route: three points on each floor, with 1004 to 2002 as the floor change.
        final String stairs = "[1001, 1002, 1004, 2002, 2001, 2004]";

        final AtomicReference<List<PwRoute>> accessible = new AtomicReference<>();
        PwMappingModule.getInstance().getRouteInBackground(mContext, 1001, 2004, new PwRouteCallback() {
            @Override
            public void onSuccess(List<PwRoute> routes) {
                accessible.set(routes);
            }

            @Override
            public void onFail(int errorCode, String message) {
            }
        }, true);
        await(() -> accessible.get() != null);
        // The accessible route goes through 1003 and 1005 to 2003 and 2005, taking two more points
        // than the shortest.
        assertEquals("[1001, 1002, 1003, 1005, 2003, 2005, 2001, 2004]", ids(accessible.get()).toString());
        // the accessible request leaves the module's graph whole
        assertEquals(stairs, ids(route(1001, 2004)).toString());
    }

    /** MARS registers the device for a venue; the hashed MAC address it answers is kept. */
    @Test
    public void marsRegistrationKeepsTheHashedMacAddress() throws Exception {
        // Keys are registered first, and the connection info gets fixed BSSID and MAC values.
        PwCoreSession.getInstance().registerKeys(mContext, "app-id", "access", "signature", "encryption");
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setBSSID("00:11:22:33:44:55");
        shadowOf(wifiInfo).setMacAddress("AA:BB:CC:DD:EE:FF");
        shadowOf((WifiManager) mContext.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
        final Mapping mapping = new Mapping();
        // Clearing the stored hash makes the first check below start with nothing kept.
        mapping.removeHashedMacAddressFromSharedPreferences(mContext);

        // The first call returns false while no hash is kept; the wait then lasts until the stored
        // hash appears.
        assertFalse(mapping.processMacAddressForLocationBasedServices(mContext, "venue-guid-1"));
        await(() -> mapping.isHashedMacAddressAvailable(mContext));
        // The kept hash is 40 characters long.
        assertEquals(40, mapping.getHashedMacAddressFromSharedPreferences(mContext).length());
    }

    /** Before its data is loaded, the module answers a route request once, with error 7. */
    @Test
    public void aRouteRequestedBeforeTheDataIsLoadedFailsOnce() throws Exception {
        final List<Integer> failures = new ArrayList<>();
        // A new module that has loaded no data.
        new NavigationModule().createRoute(mContext, 1001, 2004, false, new PwRouteCallback() {
            @Override
            public void onSuccess(List<PwRoute> routes) {
                // A success records -1, so the expected list also proves that no success was
                // delivered.
                failures.add(-1);
            }

            @Override
            public void onFail(int errorCode, String message) {
                failures.add(errorCode);
            }
        });
        // The wait and the idle let a callback posted from a background thread run; the list must
        // then hold exactly one failure, code 7.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals("[7]", failures.toString());
    }
}
