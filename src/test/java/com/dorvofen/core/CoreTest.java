/*
 * Robolectric tests of the core session and its helpers: module initialisation when keys are
 * registered, an HTTP disk cache driven by a TTL and checked against a local server, and a Parcel
 * round trip of a route parsed from JSON. Each test builds its own inputs on the application
 * Context that Robolectric supplies. The first test goes through the PwCoreSession and
 * PwCoreModule singletons, so its counts depend on that shared state.
 */
package com.dorvofen.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Parcel;

import org.robolectric.RuntimeEnvironment;

import com.dorvofen.location.MockLocationRoute;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CoreTest {

    @Test
    public void registeringKeysInitializesEachInstalledModuleOnce() {
        // The override adds 1 for a call flagged as the first init on install and 100 for any
        // other call. A total of exactly 1 therefore proves one install-time call and nothing
        // else: two calls would give 2 or 101.
        final AtomicInteger installs = new AtomicInteger();
        CoreModule module = new CoreModule("TestModule", "1", "1", "test") {
            @Override
            protected void onCoreInitialized(Context context, boolean firstInitOnInstall, boolean firstInitOnUpdate) {
                installs.addAndGet(firstInitOnInstall ? 1 : 100);
            }
        };
        Context context = RuntimeEnvironment.getApplication();
        PwCoreSession.getInstance().installModules(module, PwCoreModule.getInstance());
        PwCoreSession.getInstance().registerKeys(context, "app-id", "access", "signature", "encryption");
        // Registering the same keys a second time must not run module initialisation again.
        PwCoreSession.getInstance().registerKeys(context, "app-id", "access", "signature", "encryption");
        assertEquals(1, installs.get());
        assertEquals("app-id", PwCoreModule.getInstance().getCoreSession().getApplicationId());
        // Robolectric's default screen density is mdpi, and the session data is expected to report
        // it.
        assertEquals("mdpi", PwCoreSession.getInstance().getSessionData().getScreenDensity());
    }

    /** A GET is served from the disk cache within the TTL; a TTL of 0 always asks the server. */
    @Test
    public void httpCacheHonoursTheTtl() throws Exception {
        final AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system pick a free port. The handler answers with a counter, so every
        // request that really reaches the server gets a new number.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = ("answer " + hits.incrementAndGet()).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/floor.svg");
            assertEquals("answer 1", fetch(context, url, 60));
            // A second fetch with a TTL of 60 is served from the cache, so the counter stays at 1.
            assertEquals("answer 1", fetch(context, url, 60));
            // A TTL of 0 bypasses the cache and reaches the server, which raises the counter to 2.
            assertEquals("answer 2", fetch(context, url, 0));
            // After the cache is flushed, even a TTL of 60 must go to the server, which gives
            // answer 3.
            OkHttpClientCached.flushCache(context);
            assertEquals("answer 3", fetch(context, url, 60));
        } finally {
            server.stop(0);
        }
    }

    /**
     * Builds a fresh client for each call so that each fetch carries its own TTL for the URL; the
     * response body is decoded as UTF-8.
     */
    private static String fetch(Context context, URL url, int ttl) throws Exception {
        HttpURLConnection connection = new OkHttpClientCached.Builder().setContext(context).setTTL(url, ttl).build()
                .getTTLedConnection();
        connection.setUseCaches(true); // as MappingModule does: the engine turns the JVM's default off
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void modelSurvivesAParcelRoundTripWithNullStrings() {
        // The JSON has no description, so Gson leaves that field null. The coordinates are given
        // as strings and the floor id as a number.
        MockLocationRoute route = new Gson().fromJson("{\"name\":\"walk\",\"updateInterval\":1.5,"
                + "\"locations\":[{\"latitude\":\"33.7\",\"longitude\":\"-84.3\",\"floorID\":7}]}", MockLocationRoute.class);
        Parcel parcel = Parcel.obtain();
        route.writeToParcel(parcel, 0);
        // Rewinds the parcel so that createFromParcel reads from the start of what writeToParcel
        // wrote.
        parcel.setDataPosition(0);
        MockLocationRoute copy = MockLocationRoute.CREATOR.createFromParcel(parcel);
        // Compares through MockLocationRoute.equals, so every field, including the null
        // description, must survive the write and read.
        assertEquals(route, copy);
        assertNull(copy.getDescription());
        assertEquals(7, copy.getLocations().get(0).getFloorID());
    }
}
