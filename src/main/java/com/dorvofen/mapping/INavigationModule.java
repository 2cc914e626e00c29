package com.dorvofen.mapping;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.dorvofen.mapping.model.PwBuilding;
import com.dorvofen.mapping.model.PwRoute;

import java.util.List;

/**
 * <p>
 * Abstract interface for obtaining waypoints that describe a way-finding route.
 * </p>
 */
interface INavigationModule {

    /**
     * Retrieve waypoints necessary to create a route in Google Maps.
     * @param pointId The internal Mars id of the destination POI.
     * @param isAccessibleRequired Require that the route be handicapped (ADA) accessible.
     */
    public List<PwRoute> createRoute(Context context, long mapId, long pointId, boolean isAccessibleRequired);

    /**
     * Retrieve waypoints necessary to create a route in Google Maps.
     * @param start The custom start location for the route 
     * @param pointId The internal Mars id of the destination POI.
     * @param isAccessibleRequired Require that the route be handicapped (ADA) accessible.
     */
    public List<PwRoute> createRoute(Context context, long mapId, LatLng start, long pointId, boolean isAccessibleRequired);

    /**
     * Retrieve waypoints necessary to create a route in Google Maps.
     * @param pointId The internal Mars id of the destination POI.
     * @param isAccessibleRequired Require that the route be handicapped (ADA) accessible.
     * @param callback PwRouteCallback 
     */
    public void createRoute(Context context, long mapId, long pointId, boolean isAccessibleRequired, PwRouteCallback callback);
    
    /**
     * Retrieve waypoints necessary to create a route in Google Maps.
     * @param start The custom start location for the route 
     * @param pointId The internal Mars id of the destination POI.
     * @param isAccessibleRequired Require that the route be handicapped (ADA) accessible.
     * @param callback PwRouteCallback 
     */
    public void createRoute(Context context, long mapId, LatLng start, long pointId, boolean isAccessibleRequired, PwRouteCallback callback);

    /**
     * Retrieve a list of points pre-fetched from the remote server.
     */
    public void prefetchPoints(Context context, long buildingId);

    /**
     * Retrieve a list of segments pre-fetched from the remote server.
     */
    public void prefetchSegments(Context context, PwBuilding pwBuilding);

}
