// Stand-in for Google Analytics v3's EasyTracker: records each hit in memory and in the log; sends nothing.
package com.google.analytics.tracking.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EasyTracker {
    private static EasyTracker sInstance;

    private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    private EasyTracker() {
    }

    public static synchronized EasyTracker getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EasyTracker();
        }
        return sInstance;
    }

    public synchronized void send(Map<String, String> hit) {
        hits.add(hit);
        Log.d("EasyTracker", "hit " + hit);
    }
}
