// Stand-in for the Localpoint SDK's LPLocalpointService: a geofence service that knows no geofences.
package com.digby.localpoint.sdk.core.impl;

import android.content.Context;

import com.digby.localpoint.sdk.core.ILPLocalNotificationListener;

/** The geofences live on the vendor's server, which is not rebuilt, so a started service raises no notification. */
public final class LPLocalpointService {
    private static LPLocalpointService sInstance;

    private ILPLocalNotificationListener listener;
    private boolean started;

    private LPLocalpointService() {
    }

    public static synchronized LPLocalpointService getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LPLocalpointService();
        }
        return sInstance;
    }

    public void setLocalNotificationListener(ILPLocalNotificationListener listener) {
        this.listener = listener;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }
}
