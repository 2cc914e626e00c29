package com.dorvofen.core;

/**
 * The core's own module: it gives the other modules the session.
 */
public final class PwCoreModule extends CoreModule {

    private static PwCoreModule sInstance;

    private PwCoreModule() {
        super("MaaSCore", "1.0", "1.0", "production");
    }

    public static synchronized PwCoreModule getInstance() {
        if (sInstance == null) {
            sInstance = new PwCoreModule();
        }
        return sInstance;
    }

    public PwCoreSession getCoreSession() {
        return PwCoreSession.getInstance();
    }
}
