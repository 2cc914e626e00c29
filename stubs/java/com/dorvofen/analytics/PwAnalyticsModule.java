// Stand-in for the vendor's analytics module: records events in memory and in the log; sends nothing.
package com.dorvofen.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.dorvofen.core.CoreModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Timed events are recorded when they end, with their running time (pauses left out) as the parameter "duration". */
public final class PwAnalyticsModule extends CoreModule {
    private static final String TAG = "PwAnalyticsModule";
    private static PwAnalyticsModule sInstance;
    private static final List<Map<String, String>> sEvents = new ArrayList<Map<String, String>>();
    /** Per started timed event: its parameters, the time it has run, and since when it runs unless paused. */
    private static final Map<String, TimedEvent> sTimedEvents = new HashMap<String, TimedEvent>();

    private static final class TimedEvent {
        final Map<String, String> parameters;
        long elapsed;
        long since = SystemClock.elapsedRealtime();
        boolean running = true;

        TimedEvent(Map<String, String> parameters) {
            this.parameters = parameters;
        }
    }

    private PwAnalyticsModule() {
        super("Analytics", "1.0", "1.0", "production");
    }

    public static synchronized PwAnalyticsModule getInstance() {
        if (sInstance == null) {
            sInstance = new PwAnalyticsModule();
        }
        return sInstance;
    }

    public static void addEvent(Context context, String name) {
        addEventWithParameters(context, name, null);
    }

    public static void addEventWithParameters(Context context, String name, Map<String, String> parameters) {
        Map<String, String> event = parameters == null ? new HashMap<String, String>()
                : new HashMap<String, String>(parameters);
        event.put("event", name);
        synchronized (sEvents) {
            sEvents.add(event);
        }
        Log.d(TAG, "event " + event);
    }

    public static void startTimedEvent(Context context, String name) {
        startTimedEventWithParameters(context, name, null);
    }

    public static void startTimedEventWithParameters(Context context, String name, Map<String, String> parameters) {
        synchronized (sTimedEvents) {
            sTimedEvents.put(name, new TimedEvent(parameters));
        }
    }

    public static void pauseTimedEvent(String name) {
        synchronized (sTimedEvents) {
            TimedEvent event = sTimedEvents.get(name);
            if (event != null && event.running) {
                event.elapsed += SystemClock.elapsedRealtime() - event.since;
                event.running = false;
            }
        }
    }

    public static void resumeTimedEvent(String name) {
        synchronized (sTimedEvents) {
            TimedEvent event = sTimedEvents.get(name);
            if (event != null && !event.running) {
                event.since = SystemClock.elapsedRealtime();
                event.running = true;
            }
        }
    }

    /** Records the event with its running time in milliseconds as the parameter "duration". */
    public static void endTimedEvent(Context context, String name) {
        TimedEvent event;
        synchronized (sTimedEvents) {
            pauseTimedEvent(name);
            event = sTimedEvents.remove(name);
        }
        if (event != null) {
            Map<String, String> parameters = event.parameters == null ? new HashMap<String, String>()
                    : new HashMap<String, String>(event.parameters);
            parameters.put("duration", String.valueOf(event.elapsed));
            addEventWithParameters(context, name, parameters);
        }
    }
}
