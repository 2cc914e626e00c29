package com.dorvofen.core;

import android.content.Context;
import android.content.Intent;

/**
 * Base of the SDK's modules. A module is installed with {@link PwCoreSession#installModules} and
 * is initialized once the application registers its keys.
 */
public abstract class CoreModule {

    /** HTTP cache time-to-live of a module, in seconds, until the application sets one. */
    public static final int DEFAULT_HTTP_CACHE_TTL = 60 * 60;

    private final String mName;
    private final String mSdkVersion;
    private final String mCoreRequiredVersion;
    private final String mEnvironment;
    private volatile int mHttpCacheTtl = DEFAULT_HTTP_CACHE_TTL;

    protected CoreModule(String name, String sdkVersion, String coreRequiredVersion, String environment) {
        mName = name;
        mSdkVersion = sdkVersion;
        mCoreRequiredVersion = coreRequiredVersion;
        mEnvironment = environment;
    }

    public String getName() {
        return mName;
    }

    /**
     * Called once per process when the core is initialized with the application's keys.
     *
     * @param firstInitOnInstall true the first time the module runs after the app is installed
     * @param firstInitOnUpdate  true the first time the module runs after the app is updated
     */
    protected void onCoreInitialized(Context context, boolean firstInitOnInstall, boolean firstInitOnUpdate) {
        PwLog.d(mName, "initialized " + mSdkVersion + " (core " + mCoreRequiredVersion + ", " + mEnvironment + ")");
    }

    /** Receives the intents that the core hands to its modules. */
    public void onReceive(Context context, Intent intent) {
    }

    /** The TTL, in seconds, that the module's HTTP responses are cached for. */
    public int getModuleHttpCacheTtl() {
        return mHttpCacheTtl;
    }

    public void setModuleHttpCacheTtl(int seconds) {
        mHttpCacheTtl = seconds;
    }
}
