package com.dorvofen.mapping;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.dorvofen.core.exceptions.PwException;
import com.dorvofen.mapping.model.PwRoute;

import java.util.List;

/**
 * Mapping module of the Dorvofen Maps SDK.
 */
public final class PwMappingModule extends MappingModule {

    private static PwMappingModule mInstance;

    /**
     * One shared instance. NavigationModule reads points and the HTTP cache TTL through it.
     */
    public static PwMappingModule getInstance() {
        if (mInstance == null) {
            mInstance = new PwMappingModule();
        }

        return mInstance;
    }

    // ============================================== Building Data ==================================================

    /**
     * This function will retrieve the mapping information tied to a particular building id
     * 
     * @param context
     *            - Application context
     * @param buildingId
     *            - Id of the building in which you want to get info
     * @param onBuildingDataListener
     *            - Callback ({@link com.dorvofen.mapping.PwOnBuildingDataListener}) that will be called when the data
     *            becomes available
     */
    public void getBuildingData(Context context, long buildingId, PwOnBuildingDataListener onBuildingDataListener) {
        getBuildingDataByIdInBackground(context, buildingId, onBuildingDataListener, 0);
    }

    // ============================================ POI Data =========================================================

    /**
     * This function will retrieve the POIs information (viewable points) and its metadata tied to a particular building
     * id
     * 
     * @param context
     *            - Application context
     * @param buildingId
     *            - Id of the building in which you want to get info
     * @param listener
     *            - Callback ({@link PwOnPOIDataListener}) that will be called when the data becomes available
     */
    public void getPOIs(Context context, long buildingId, PwOnPOIDataListener listener) {
        getPOIDataInBackground(context, buildingId, listener, 0);
    }

    // =========================================== Points data =======================================================

    /**
     * This function will retrieve the points and its metadata tied to a particular building id. They are one or more
     * points that can make part of the route
     * 
     * @param context
     *            - Application context
     * @param buildingId
     *            - Id of the building in which you want to get info
     * @param listener
     *            - Callback ({@link PwOnPOIDataListener}) that will be called when the data becomes available
     */
    public void getPoints(Context context, long buildingId, PwOnPOIDataListener listener) {
        // NavigationModule.prefetchPoints builds its routing graph from this call's result.
        getPointsDataInBackground(context, buildingId, false, listener, 0);
    }

    // =============================================== Routes data ====================================================

    /**
     * This function will return a list of routes after the provided request. Different routes alternatives may be added
     * to the response.
     * 
     * @param context
     *            - Application context
     * @param startPointId
     *            - Id of the start point for the route
     * @param endPointId
     *            - Id of the end point for the route
     * @param callback
     *            - The callback that will be fired when the async operation is done
     */
    public void getRouteInBackground(Context context, long startPointId, long endPointId, PwRouteCallback callback) {
        // Accessible mode off.
        getRouteInBackground(context, startPointId, endPointId, callback, false);
    }

    /**
     * This function will return a list of routes after the provided request. Different routes alternatives may be added
     * to the response.
     * 
     * @param context
     *            - Application context
     * @param startPointId
     *            - Id of the start point for the route
     * @param endPointId
     *            - Id of the end point for the route
     * @param callback
     *            - The callback that will be fired when the async operation is done
     * @param isAccessible
     *            - Whether should use the mode of accessible navigation or not
     */
    public void getRouteInBackground(Context context, long startPointId, long endPointId, PwRouteCallback callback,
            boolean isAccessible) {
        // Works only on data already prefetched into NavigationModule. If that data is not loaded,
        // the callback gets error 7. A null context or callback throws IllegalArgumentException.
        NavigationModule.getInstance().createRoute(context, startPointId, endPointId, isAccessible, callback);
    }

    /**
     * This function will return a list of routes after the provided request. Different routes alternatives may be added
     * to the response.
     * 
     * @param context
     *            - Application context
     * @param startPointId
     *            - Id of the start point for the route
     * @param endPointId
     *            - Id of the end point for the route
     * @throws PwException
     *             - when input not valid
     */
    public List<PwRoute> getRoute(Context context, long startPointId, long endPointId) throws PwException {
        // Accessible mode off.
        return getRoute(context, startPointId, endPointId, false);
    }

    /**
     * This function will return a list of routes after the provided request. Different routes alternatives may be added
     * to the response.
     * 
     * @param context
     *            - Application context
     * @param startPointId
     *            - Id of the start point for the route
     * @param endPointId
     *            - Id of the end point for the route
     * @param isAccessible
     *            - Whether should use the mode of accessible navigation or not
     * @throws PwException
     *             - when input not valid
     */
    public List<PwRoute> getRoute(Context context, long startPointId, long endPointId, boolean isAccessible)
            throws PwException {
        // Calculation failures come back as null rather than as an exception. A null context
        // throws IllegalArgumentException.
        return NavigationModule.getInstance().createRoute(context, startPointId, endPointId, isAccessible);
    }

    /**
     * This function will return a list of routes after the provided request. Different routes alternatives may be added
     * to the response. The start point is the nearest point to the given location on the given floor.
     * 
     * @param context
     *            - Application context
     * @param floorId
     *            - Id of the floor layer
     * @param startLatLng
     *            - LatLng object indicating the initial location
     * @param endPointId
     *            - Id of the end point
     * @param isAccessible
     *            - Whether should use the mode of accessible navigation or not
     * @throws PwException
     *             - when input not valid
     */
    public List<PwRoute> getRouteFromLocation(Context context, long floorId, LatLng startLatLng, long endPointId,
            boolean isAccessible) throws PwException {
        // Returns null for a negative floor id, a null location, or when no active point on that
        // floor has a location.
        return NavigationModule.getInstance().createRoute(context, floorId, startLatLng, endPointId, isAccessible);
    }

    /**
     * This function will return a list of routes after the provided request. Different routes alternatives may be added
     * to the response. The start point is the nearest point to the given location on the given floor.
     * 
     * @param context
     *            - Application context
     * @param floorId
     *            - Id of the floor layer
     * @param startLatLng
     *            - LatLng object indicating the initial location
     * @param endPointId
     *            - Id of the end point
     * @param isAccessible
     *            - Whether should use the mode of accessible navigation or not
     * @param callback
     *            - The callback that will be fired when the async operation is done
     */
    public void getRouteFromLocationInBackground(Context context, long floorId, LatLng startLatLng, long endPointId,
            boolean isAccessible, PwRouteCallback callback) {
        // For a negative floor id or a null location the callback is never called. When the floor
        // has no usable point, the callback gets error 6.
        NavigationModule.getInstance().createRoute(context, floorId, startLatLng, endPointId, isAccessible, callback);
    }

    /**
     * This function will return a list of routes after the provided request. Different routes alternatives may be added
     * to the response.
     * 
     * @param context
     *            - Application context
     * @param floorId
     *            - Id of the floor layer
     * @param startLatLng
     *            - LatLng object indicating the initial location
     * @param endPointId
     *            - Id of the end point
     * @throws PwException
     *             - when input not valid
     */
    public List<PwRoute> getRouteFromLocationInBackground(Context context, long floorId, LatLng startLatLng,
            long endPointId) throws PwException {
        // Returns the routes directly on the calling thread, with accessible mode off.
        return getRouteFromLocation(context, floorId, startLatLng, endPointId, false);
    }

    // =============================================== Vector data ====================================================

    /**
     * Gets a building vector layer image. The image will be returned by the app callback.
     * 
     * @param context
     *            - Application context
     * @param url
     *            - The svg url
     * @param callback
     *            - The callback that will be fired when the async finishes
     */
    public void getSvgInBackground(Context context, String url, PwOnSvgDownloadCallback callback) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }

        if (callback == null) {
            throw new IllegalArgumentException("PwSvgImageCallback cannot be null");
        }

        // Only context and callback are checked; url goes to loadSvgImage as given.
        loadSvgImage(context, url, callback);
    }

    /**
     * This function will retrieve the POI Types information and its metadata
     * 
     * @param context
     *            - Application context
     * @param listener
     *            - Callback ({@link PwOnPOITypesDownloadListener}) that will be called when the data becomes available
     */
    public void getPOITypes(Context context, PwOnPOITypesDownloadListener listener) {
        getPOITypes(context, listener, 0);
    }
}
