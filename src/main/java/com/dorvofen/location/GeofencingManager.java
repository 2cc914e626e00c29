package com.dorvofen.location;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.CallbackRunner;
import unnamed.LocationTask;

public class GeofencingManager {
	public List listeners = new ArrayList();
	public List fences = new ArrayList();
	public Handler handler = new Handler();

	/**
	 * Each fence is handed the location first. Each fence notifies at most once for entering and once for exiting, tracked by its marked
	 * flags. Enter is checked first, so one call never sends both for the same fence. Callbacks
	 * are posted to handler's thread.
	 */
	public void processLocation(SlLocation location) {
		Iterator fenceIterator = this.fences.iterator();

		while (fenceIterator.hasNext()) {
			Geofence geofence = (Geofence) fenceIterator.next();
			geofence.setLocation(location);

			List listeners;
			Iterator listenerIterator;
			Object listener;
			if (geofence.isInsideTrigger() && !geofence.isEnterNotified()) {
				listeners = this.listeners;
				listenerIterator = listeners.iterator();

				while (listenerIterator.hasNext()) {
					listener = listenerIterator.next();
					this.handler.post(new CallbackRunner((GeofenceListener) listener, geofence));
				}

				geofence.markEnterNotified();
			} else if (geofence.isOutsideTrigger() && !geofence.isExitNotified()) {
				listeners = this.listeners;
				listenerIterator = listeners.iterator();

				while (listenerIterator.hasNext()) {
					listener = listenerIterator.next();
					this.handler.post(new LocationTask((GeofenceListener) listener, geofence));
				}

				geofence.markExitNotified();
			}
		}
	}
}
