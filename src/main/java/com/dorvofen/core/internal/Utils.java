package com.dorvofen.core.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.dorvofen.core.PwLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Helpers of the core that the modules share.
 */
public final class Utils {

    private static final ExecutorService CORE_SERVICE = Executors.newSingleThreadExecutor();

    private Utils() {
    }

    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Runs a new instance of the runnable class, made with its (Context, Bundle) constructor, on
     * the core's background thread, one runnable after another.
     */
    public static void executeRunnableInCoreService(final Context context,
                                                    final Class<? extends Runnable> runnableClass,
                                                    final Bundle args) {
        CORE_SERVICE.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runnableClass.getConstructor(Context.class, Bundle.class).newInstance(context, args).run();
                } catch (Exception e) {
                    PwLog.e("CoreService", "Could not run " + runnableClass.getName(), e);
                }
            }
        });
    }

    /** The current time in UTC, ISO 8601 with milliseconds. */
    public static String getCurrentTimeFormatted() {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
