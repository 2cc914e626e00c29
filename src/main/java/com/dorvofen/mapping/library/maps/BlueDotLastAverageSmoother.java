/*
 * Smooths a stream of location fixes by averaging those received in the last two seconds.
 * addLocation stores each fix in one shared instance, keyed by the wall-clock millisecond of its
 * arrival. averageLocation builds the result from whatever the window still holds.
 */
package com.dorvofen.mapping.library.maps;

import android.location.Location;
import android.support.v4.util.LongSparseArray;

public class BlueDotLastAverageSmoother {

    private final LongSparseArray<Location> locations;
    private final int maxTime;
    private final int minLocationUpdates;
    private static BlueDotLastAverageSmoother instance;

    private static final int MAX_TIME_IN_MILLS = 2000;
    private static final int MIN_LOCATION_UPDATES = 8;

    public static final BlueDotLastAverageSmoother getInstance() {
        if (instance == null) {
            instance = new BlueDotLastAverageSmoother(MAX_TIME_IN_MILLS, MIN_LOCATION_UPDATES);
        }
        return instance;
    }

    private BlueDotLastAverageSmoother(int maxTime, int minLocationUpdates) {
        this.maxTime = maxTime;
        this.minLocationUpdates = minLocationUpdates;
        this.locations = new LongSparseArray<Location>();
    }

    /**
     * Returns null until the oldest stored fix is more than maxTime ms older than now. After that,
     * each call drops every fix more than maxTime ms old and returns the average of the rest.
     * Null input throws.
     */
    public Location addLocation(Location location) {
        if (location == null) {
            throw new IllegalArgumentException("location can't be null");
        }
        Location averageLocation = null;
        long currentTime = System.currentTimeMillis();
        // Keys are arrival times kept in ascending order, so index 0 is the oldest fix; a second
        // fix in the same millisecond replaces the first.
        getLocations().put(currentTime, location);
        if (currentTime > getLocations().keyAt(0) + getMaxTime()) {
            // The fix just stored has key currentTime and never passes this test, so the loop
            // stops with at least that fix left. Example: with fixes at 0, 500, 1500 and 2100 ms,
            // the call at 2100 drops only the one at 0 and averages the other three.
            while (currentTime > getLocations().keyAt(0) + getMaxTime()) {
                getLocations().removeAt(0);
            }
            averageLocation = averageLocation(location);
        }
        return averageLocation;
    }

    protected Location averageLocation(Location location) {
        int size = getLocations().size();
        double latitudeTotal = 0, longitudeTotal = 0;
        for (int i = 0; i < size; i++) {
            Location loc = getLocations().valueAt(i);
            latitudeTotal += loc.getLatitude();
            longitudeTotal += loc.getLongitude();
        }
        // Copies the newest fix, so every field except latitude and longitude comes from it; only
        // the coordinates are plain arithmetic means.
        Location averagedLocation = new Location(location);
        averagedLocation.setLatitude(latitudeTotal / size);
        averagedLocation.setLongitude(longitudeTotal / size);
        return averagedLocation;
    }

    public LongSparseArray<Location> getLocations() {
        return locations;
    }

    protected int getMaxTime() {
        return maxTime;
    }

    protected int getMinLocationUpdates() {
        return minLocationUpdates;
    }

    protected void clearLocations() {
        locations.clear();
    }
}
