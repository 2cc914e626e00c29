package com.dorvofen.location;

/** Told on the geofencing manager's handler thread when the position enters or leaves a fence. */
public interface GeofenceListener {
	void didEnterGeofence(Geofence geofence);

	void didExitGeofence(Geofence geofence);
}
