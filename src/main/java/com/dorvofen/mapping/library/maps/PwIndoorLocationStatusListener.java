package com.dorvofen.mapping.library.maps;

import android.location.Location;

/**
 * Listener to track the indoor-location status
 */
public interface PwIndoorLocationStatusListener {
    /**
     * @param location The location that was changed
     * @param indoor Checks whether it is in the indoor or not
     */
     void  onIndoorStatusChanged(final Location location , boolean indoor);
}
