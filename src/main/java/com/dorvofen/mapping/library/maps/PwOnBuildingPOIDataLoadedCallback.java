package com.dorvofen.mapping.library.maps;

import com.dorvofen.mapping.model.PwPoint;

import java.util.List;

/**
 * Registered through the builder; POIs arrive as a List, and failure arrives only as a message
 * string.
 */
public interface PwOnBuildingPOIDataLoadedCallback {

    /**
     * Called when the data for the building POIs has finished loading.
     *
     * @param pwPois The list of {@link PwPoint}s that was just loaded.
     */
    void onBuildingPOILoaded(List<PwPoint> pwPois);

    /**
     * Called when the load of building POIs failed.
     *
     * @param message The exception message.
     */
    void onBuildingPOIFailed(String message);
}
