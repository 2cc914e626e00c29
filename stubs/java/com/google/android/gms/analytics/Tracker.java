// Stand-in for Google Analytics v4's Tracker: records hits in memory and in the log; sends nothing.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Each hit carries the tracker's id and its current screen name. */
public class Tracker {
    private final Map<String, String> params = new HashMap<String, String>();
    private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    Tracker(String trackingId) {
        params.put("&tid", trackingId);
    }

    public void setScreenName(String screenName) {
        params.put("&cd", screenName);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> recorded = new HashMap<String, String>(params);
        recorded.putAll(hit);
        synchronized (hits) {
            hits.add(recorded);
        }
        Log.d("Tracker", "hit " + recorded);
    }
}
