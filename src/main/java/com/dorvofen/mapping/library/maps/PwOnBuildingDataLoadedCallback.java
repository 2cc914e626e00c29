package com.dorvofen.mapping.library.maps;

import com.dorvofen.mapping.model.PwBuilding;

/**
 * Registered through the builder's pwOnBuildingDataLoadedCallback(); failure arrives only as a
 * message string.
 */
public interface PwOnBuildingDataLoadedCallback {

    /**
     * Called when the data for the building has finished loading.
     *
     * @param pwBuilding The {@link PwBuilding} that was just loaded.
     */
    void onFinishLoadingBuilding(PwBuilding pwBuilding);

    /**
     * Called when the load of building failed.
     *
     * @param message The exception message.
     */
    void onFailToLoadBuilding(String message);
}
