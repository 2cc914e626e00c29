// Stand-in for Play services' LocationClient: hands requests on to Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.HashMap;
import java.util.Map;

/** In mock mode it delivers only the locations given to setMockLocation, as the fused provider does. */
public class LocationClient implements GooglePlayServicesClient {
    private final LocationManager manager;
    private final ConnectionCallbacks callbacks;
    private final OnConnectionFailedListener failedListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<LocationListener, android.location.LocationListener> listeners =
            new HashMap<LocationListener, android.location.LocationListener>();
    private boolean connecting;
    private boolean connected;
    private volatile boolean mockMode;
    private Location mockLocation;

    public LocationClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.callbacks = callbacks;
        this.failedListener = failedListener;
    }

    /** Connects on the main thread's next turn, as the real client answers asynchronously. */
    public void connect() {
        connecting = true;
        handler.post(() -> {
            if (!connecting) {
                return; // disconnected before the connection came up
            }
            connecting = false;
            if (manager == null) {
                failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING, null));
            } else {
                connected = true;
                callbacks.onConnected(null);
            }
        });
    }

    public void disconnect() {
        connecting = false;
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    /** The last mock location in mock mode, else the newest last known fix of the enabled providers. */
    public Location getLastLocation() {
        if (mockMode) {
            synchronized (this) {
                return mockLocation == null ? null : new Location(mockLocation);
            }
        }
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    public void requestLocationUpdates(LocationRequest request, final LocationListener listener) {
        removeLocationUpdates(listener);
        android.location.LocationListener platform = location -> {
            if (!mockMode) {
                listener.onLocationChanged(location);
            }
        };
        synchronized (this) {
            listeners.put(listener, platform);
        }
        manager.requestLocationUpdates(request.provider(), Math.min(request.interval, request.fastestInterval), 0,
                platform, Looper.getMainLooper());
    }

    public void removeLocationUpdates(LocationListener listener) {
        android.location.LocationListener platform;
        synchronized (this) {
            platform = listeners.remove(listener);
        }
        if (platform != null) {
            manager.removeUpdates(platform);
        }
    }

    public void setMockMode(boolean isMockMode) {
        mockMode = isMockMode;
    }

    /** In mock mode: keeps a copy as the last location and hands one to each listener on the main thread. */
    public void setMockLocation(Location location) {
        if (!mockMode) {
            return;
        }
        final Location copy = new Location(location);
        synchronized (this) {
            mockLocation = copy;
            for (final LocationListener listener : listeners.keySet()) {
                handler.post(() -> listener.onLocationChanged(new Location(copy)));
            }
        }
    }
}
