package com.dorvofen.mapping.library.maps;

/**
 * Alerts the developer when snap to route starts and stops
 */
public interface PwOnSnapToRouteCallback {
    /**
     * Alerts the developer, snap to route has stopped
     */
    void snapToRouteStopped();

    /**
     * Alerts the developer, snap to route has started
     */
    void snapToRouteStarted();
}
