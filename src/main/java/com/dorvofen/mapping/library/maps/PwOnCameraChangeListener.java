package com.dorvofen.mapping.library.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * Listener for when the map position changes
 */
public interface PwOnCameraChangeListener {
    /**
     * Listener for when the map has finished changing position
     *
     * @param position The current position of the map
     */
    void onCameraChange(CameraPosition position);
}
