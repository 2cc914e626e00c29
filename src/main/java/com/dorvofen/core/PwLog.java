/*
 * Routes every level method to one log helper with the matching android.util.Log priority; p is a
 * second name for the verbose level. The helper drops everything while the shared flag is off, and
 * otherwise appends the throwable's stack trace after a newline and writes through Log.println.
 */
package com.dorvofen.core;

import android.util.Log;

/**
 * Logging of the SDK through android.util.Log. Nothing is logged until setShowLog(true).
 */
public final class PwLog {

    /**
     * Volatile, so a change made on one thread is seen by later log calls on any thread.
     */
    private static volatile boolean sShowLog;

    private PwLog() {
    }

    public static void setShowLog(boolean showLog) {
        sShowLog = showLog;
    }

    public static void v(String tag, String msg) {
        log(Log.VERBOSE, tag, msg, null);
    }

    public static void v(String tag, String msg, Throwable tr) {
        log(Log.VERBOSE, tag, msg, tr);
    }

    /** Protocol and payload traces, at the verbose level. */
    public static void p(String tag, String msg) {
        log(Log.VERBOSE, tag, msg, null);
    }

    public static void p(String tag, String msg, Throwable tr) {
        log(Log.VERBOSE, tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        log(Log.DEBUG, tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        log(Log.WARN, tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, msg, tr);
    }

    private static void log(int priority, String tag, String msg, Throwable tr) {
        if (!sShowLog) {
            return;
        }
        // A null message or tag is printed as the text "null" instead of being passed on as null.
        String text = String.valueOf(msg);
        if (tr != null) {
            text += '\n' + Log.getStackTraceString(tr);
        }
        Log.println(priority, String.valueOf(tag), text);
    }
}
