package com.dorvofen.mapping.library.maps;

import com.dorvofen.mapping.model.PwFloor;

/**
 * Registered through floorChangedCallback(); receives the floor that is now current.
 */
public interface PwOnFloorChangedCallback {

    /**
     * Called when a floor has changed.
     *
     * @param pwFloor The {@link PwFloor} that is now the current.
     */
    void onChangedFloor(PwFloor pwFloor);
}
