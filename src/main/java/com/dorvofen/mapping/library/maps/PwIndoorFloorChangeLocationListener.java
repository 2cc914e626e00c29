package com.dorvofen.mapping.library.maps;

import android.location.Location;

/**
 * Listener to track the location changes and update the floor info accordingly
 */
public interface PwIndoorFloorChangeLocationListener {
    /**
     *
     * @param location Indoor Location change
     * @param name  New floor Id
     * @param currentFloorLevel  Current floor level
     */
    void onIndoorFloorChanged(final Location location , String name, float currentFloorLevel);
}
