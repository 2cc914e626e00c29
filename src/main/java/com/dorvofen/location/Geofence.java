/*
 * Tests whether the last location it was given lies within radiusMeters of the center on the same
 * floor, and keeps one-way flags that record that the enter and exit notices were sent; the flags
 * are only ever set, so each notice can be marked once per instance.
 */
package com.dorvofen.location;

import unnamed.NetworkMap;
import unnamed.Point2D;

/**
 * A circle on one floor. GeofencingManager hands it each confirmed location; the exit trigger
 * fires only after the enter trigger has been notified.
 */
public class Geofence {
	public final SlLocation center;
	public final double radiusMeters;
	private SlLocation location;
	private boolean enterNotified;
	private boolean exitNotified;

	public Geofence(SlLocation center, double radiusMeters) {
		this.center = center;
		this.radiusMeters = radiusMeters;
	}

	public void setLocation(SlLocation location) {
		this.location = location;
	}

	private boolean isInside() {
		// No location yet, or a different floor, counts as outside without measuring any distance.
		if (location == null || location.floor != center.floor) {
			return false;
		}
		Point2D offset = NetworkMap.offsetBetween(location, center, 0.0);
		return Math.hypot(offset.getX(), offset.getY()) <= radiusMeters;
	}

	public boolean isInsideTrigger() {
		return isInside();
	}

	public boolean isOutsideTrigger() {
		// A null location is not an exit, even though isInside reports false for it.
		return enterNotified && location != null && !isInside();
	}

	public boolean isEnterNotified() {
		return enterNotified;
	}

	public void markEnterNotified() {
		enterNotified = true;
	}

	public boolean isExitNotified() {
		return exitNotified;
	}

	public void markExitNotified() {
		exitNotified = true;
	}
}
