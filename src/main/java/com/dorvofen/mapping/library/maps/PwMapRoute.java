package com.dorvofen.mapping.library.maps;

import android.graphics.Color;

import com.google.android.gms.maps.model.Polyline;
import com.dorvofen.mapping.library.ui.PwMap;
import com.dorvofen.mapping.model.PwBuilding;
import com.dorvofen.mapping.model.PwPoint;

import java.util.ArrayList;

/**
 * This acts as the manager of Routes on the map
 */
interface PwMapRoute {
    /**
     * Both defaults are what the five-argument addRoute documents for colour and width.
     */
    float DEFAULT_STROKE_WIDTH = 2f;
    int DEFAULT_ROUTE_COLOR = Color.BLUE;
    /**
     * Both sentinels are -1. Floor ids accepted by SVGTileProvider must be positive, so -1 cannot
     * match a real floor id there.
     */
    int KEY_NOT_FOUND_LONG_SPARSE_ARRAY = -1;
    int FLOOR_ID_NOT_AVAILABLE = -1;

    /**
     * Adds route to the map and the manager
     *
     * @param pwRoutes All the points that make the route
     * @param pwBuilding  Building associated with the route
     * @param pwMap    Map that the route will be added to
     */
    void addRoute(ArrayList<PwPoint> pwRoutes, PwBuilding pwBuilding, PwMap pwMap);

    /**
     * Adds route to the map and the manager
     *
     * @param pwRoutes All the points that make the route
     * @param pwBuilding  Building associated with the route
     * @param pwMap    Map that the route will be added to
     * @param color    {@link PwMapRoute#DEFAULT_ROUTE_COLOR}
     * @param width    {@link PwMapRoute#DEFAULT_STROKE_WIDTH}
     */
    void addRoute(ArrayList<PwPoint> pwRoutes, PwBuilding pwBuilding, PwMap pwMap, int color, float width);

    /**
     * Returns the current {@link Polyline} of the map
     *
     * @return {@link Polyline}
     */
    Polyline getCurrentPolyline();

    /**
     * Returns the current step of the map's {@link Polyline}
     *
     * @return {@link Polyline}'s step
     */
    int getCurrentRouteStep();

    /**
     * Moves the route to the next step
     */
    void moveToNextRouteStep();

    /**
     * Moves the route to the previous step
     */
    void moveToPreviousRouteStep();

    /**
     * Returns the previous floor's id
     *
     * @return previous floor's id
     */
    long getPreviousFloorId();

    /**
     * Returns the current floor's id
     *
     * @return current floor's id
     */
    long getCurrentFloorId();

    /**
     * Returns the next floor's id
     *
     * @return next floor's id
     */
    long getNextFloorId();

    /**
     * True: the step prior to the current step is available, False: the step prior to the current step is not available
     *
     * @return True: the step prior to the current step is available, False: the step prior to the current step is not available
     */
    boolean isPreviousRouteStepAvailable();

    /**
     * True: the step after to the current step is available, False: the step after to the current step is not available
     *
     * @return True: the step after to the current step is available, False: the step after to the current step is not available
     */
    boolean isNextRouteStepAvailable();

    /**
     * True: a route is set, False: the route is not set
     *
     * @return True: a route is set, False: the route is not set
     */
    boolean isRouteAvailable();

    /**
     * Clears currently made routes
     *
     * @return True: routes are cleared, False: routes did not clear
     */
    boolean clearRoutes();
}
