package com.dorvofen.mapping.library.maps;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.dorvofen.mapping.PwMappingModule;
import com.dorvofen.mapping.PwRouteCallback;

/**
 * Static helpers that pass route requests to PwMappingModule; results come back only through
 * PwRouteCallback.
 */
@SuppressWarnings({"unused"})
public class PwRouteUtils {
    /**
     * Create route from the starting point to the end point indicated by the PwPoint IDs, and returns a {@link PwRoute} object via a {@link PwRouteCallback}.
     *
     * @param context            Required due to PwLocation routing
     * @param startingPointId    The starting {@link PwPoint} ID that the route will be created from.
     * @param destinationPointId The destination {@link PwPoint} ID that the route will be created from.
     * @param callback           A callback that will be called once the route creation is finished.
     * @return true, a route request has been initiated, false otherwise. See returned error in the {@link PwRouteCallback}.
     */
    @SuppressWarnings("SameReturnValue")
    public static boolean createRoute(Context context, long startingPointId, long destinationPointId, PwRouteCallback callback) {
        // The request runs in the background and this method returns true regardless; errors reach
        // the callback, not the return value.
        PwMappingModule.getInstance().getRouteInBackground(context, startingPointId, destinationPointId, callback);
        return true;
    }

    /**
     * Create route from the current location, and returns a {@link PwRoute} object via a {@link PwRouteCallback}.
     *
     * @param context            Required due to PwLocation routing. The PwLocationService<PwLocation> must be started before hand.
     * @param destinationPointId The destination {@link PwPoint} ID that the route will be created from.
     * @param googleMap          The map with location that is the start of the route.
     * @param callback           A callback that will be called once the route creation is finished.
     * @return true, a route request has been initiated, false otherwise. See returned error in the {@link PwRouteCallback}.
     */
    public static boolean createRoute(Context context, long destinationPointId, GoogleMap googleMap, PwRouteCallback callback) {
        boolean createdRoute = false;
        // Both the location layer and a current fix are required. Without them no request is made,
        // the callback is never called, and false is returned.
        if (googleMap.isMyLocationEnabled() && googleMap.getMyLocation() != null) {
            Location location = googleMap.getMyLocation();
            LatLng startingPoint = new LatLng(location.getLatitude(), location.getLongitude());
            // This is Long.MIN_VALUE when the location carries no floor extra.
            long floor = getPwFloorId(location);
            // The floor id travels in the startingPointId parameter of the private overload.
            createRoute(context, floor, startingPoint, destinationPointId, callback);
            createdRoute = true;
        }

        return createdRoute;
    }

    /**
     * Create route from the current location, and returns a {@link PwRoute} object via a {@link PwRouteCallback}.
     *
     * @param context            Required due to PwLocation routing. The PwLocationService<PwLocation> must be started before hand.
     * @param startingCoordinate Provide the Lat Lng coordinates that represent your starting point.
     * @param destinationPointId The destination {@link PwPoint} ID that the route will be created from.
     * @param callback           A callback that will be called once the route creation is finished.
     */
    public static void createRoute(Context context, LatLng startingCoordinate, long destinationPointId, PwRouteCallback callback) {
        // Long.MIN_VALUE is the same "no floor known" value that getPwFloorId returns.
        createRoute(context, Long.MIN_VALUE, startingCoordinate, destinationPointId, callback);
    }

    private static void createRoute(Context context, long startingPointId, LatLng latLng, long destinationPointId, PwRouteCallback callback) {
        PwMappingModule.getInstance().getRouteFromLocationInBackground(context, startingPointId, latLng, destinationPointId, false, callback);
    }

    /**
     * Get the PwFloor id stored in the {@link Location}'s extras.
     *
     * @param location The location with PwFloor id from PwLocation integration.
     * @return PwFloor id or {@link Long#MIN_VALUE} if not available.
     */
    private static long getPwFloorId(Location location) {
        // A null location, missing extras or an absent key all produce Long.MIN_VALUE.
        return (location != null && location.getExtras() != null)
                ? location.getExtras().getLong("com.dorvofen.location.LocationExtras.FloorId", Long.MIN_VALUE)
                : Long.MIN_VALUE;
    }
}
