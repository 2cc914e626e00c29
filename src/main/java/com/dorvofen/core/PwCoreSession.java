/*
 * Keeps one process-wide session that holds the installed modules, the application context, a
 * SessionData and the application id, guarded by the instance lock in the synchronized methods.
 * installModules collects modules but initializes them only once registerKeys has set the id, and
 * registerKeys sets the context first, so initializeModules can always read preferences. Each
 * module gets onCoreInitialized at most once per process, with install and update flags derived
 * from the app version code stored under the module's name. Activity start and stop calls keep a
 * count of started activities and can supply the context before the keys arrive.
 */
package com.dorvofen.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.dorvofen.core.internal.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK session of the application: the installed modules, the application's keys and the
 * device data. Modules are initialized when the keys are registered, or at install when the keys
 * are already there.
 */
public final class PwCoreSession {

    private static final String TAG = PwCoreSession.class.getSimpleName();
    private static final String PREFS_NAME = "com.dorvofen.core.modules";

    private static PwCoreSession sInstance;

    /**
     * Modules in install order, without duplicates by equals; the second list records which
     * already got onCoreInitialized, so calling registerKeys again or installing more modules
     * later initializes only the new ones.
     */
    private final List<CoreModule> mModules = new ArrayList<CoreModule>();
    private final List<CoreModule> mInitializedModules = new ArrayList<CoreModule>();
    private Context mContext;
    private SessionData mSessionData;
    private String mApplicationId;
    private int mStartedActivities;

    private PwCoreSession() {
    }

    public static synchronized PwCoreSession getInstance() {
        if (sInstance == null) {
            sInstance = new PwCoreSession();
        }
        return sInstance;
    }

    public synchronized void installModules(CoreModule... modules) {
        for (CoreModule module : modules) {
            if (module != null && !mModules.contains(module)) {
                mModules.add(module);
            }
        }
        if (mApplicationId != null) {
            initializeModules();
        }
    }

    /** The access, signature and encryption keys are for the vendor's servers; none is kept here. */
    public synchronized void registerKeys(Context context, String applicationId, String accessKey,
                                          String signatureKey, String encryptionKey) {
        mContext = context.getApplicationContext();
        mSessionData = new SessionData(mContext);
        mApplicationId = applicationId;
        initializeModules();
    }

    public String getApplicationId() {
        return mApplicationId;
    }

    public synchronized SessionData getSessionData() {
        return mSessionData;
    }

    public synchronized void activityStartSession(Activity activity) {
        setContext(activity);
        mStartedActivities++;
        PwLog.v(TAG, "activities in session: " + mStartedActivities);
    }

    public synchronized void activityStopSession(Activity activity) {
        if (mStartedActivities > 0) {
            // The count never goes below zero, even when stop calls outnumber starts.
            mStartedActivities--;
        }
        PwLog.v(TAG, "activities in session: " + mStartedActivities);
    }

    private void setContext(Context context) {
        if (mContext == null) {
            mContext = context.getApplicationContext();
            mSessionData = new SessionData(mContext);
        }
    }

    /** Each module once per process; install and update are told apart by the app's version. */
    private void initializeModules() {
        final SharedPreferences prefs = Utils.getSharedPreferences(mContext, PREFS_NAME);
        final int versionCode = getVersionCode();
        for (CoreModule module : mModules) {
            if (mInitializedModules.contains(module)) {
                continue;
            }
            mInitializedModules.add(module);
            final String key = String.valueOf(module.getName());
            // Example: no stored entry gives install true and update false; stored 5 with version
            // 6 gives install false and update true; stored 6 gives both false.
            final boolean firstInitOnInstall = !prefs.contains(key);
            final boolean firstInitOnUpdate = !firstInitOnInstall && prefs.getInt(key, versionCode) != versionCode;
            // The version and the initialized mark are recorded before the callback, so a module
            // whose callback throws is not called again in this process.
            prefs.edit().putInt(key, versionCode).apply();
            module.onCoreInitialized(mContext, firstInitOnInstall, firstInitOnUpdate);
        }
    }

    private int getVersionCode() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
