package com.dorvofen.mapping;

import com.obrarel.wrestlemania.testing.StubServer;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/**
 * The server program, started once for the JVM, with the mapping SDK's settings pointed at it.
 * Config reads them once, so call start() before anything reads Config.
 */
public final class MappingTestServer {

    private static final String PREFIX = "com.dorvofen.mapping.";

    private MappingTestServer() {
    }

    /** @return the mapping part's base URL, http://127.0.0.1:port/mapping */
    public static synchronized String start() throws IOException {
        if (System.getProperty(PREFIX + "baseMappingUrl") == null) {
            final StubServer server = StubServer.start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::close));
            final String base = server.part("mapping").replaceAll("/$", "");
            System.setProperty(PREFIX + "baseMarsUrl", base + "/mars");
            System.setProperty(PREFIX + "baseIconUrl", base + "/icons/");
            System.setProperty(PREFIX + "baseMappingUrl", base);
        }
        return System.getProperty(PREFIX + "baseMappingUrl");
    }

    /**
     * Runs the main looper, 10 ms of its clock at a time, until the condition holds (background
     * tasks post their results to it; frames and animations follow the clock).
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        final long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }
}
