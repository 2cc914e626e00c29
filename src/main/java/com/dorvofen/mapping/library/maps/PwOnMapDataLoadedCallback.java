package com.dorvofen.mapping.library.maps;

/**
 * Registered through mapLoadedCallback(); failure reports only a message, not an exception.
 */
public interface PwOnMapDataLoadedCallback {

    /**
     * Called when the data for the map has finished loading.
     */
    void onFinishLoadingMap();

    /**
     * Called when the load of the map failed.
     *
     * @param message The exception message.
     */
    void onFailToLoadMap(String message);
}
