package com.dorvofen.mapping;

import com.dorvofen.core.model.Data;
import com.dorvofen.mapping.model.Count;
import com.dorvofen.mapping.model.PwBuilding;
import com.dorvofen.mapping.model.PwPoint;
import com.dorvofen.mapping.model.PwPointType;

import java.util.List;

import retrofit.http.EncodedPath;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * Retrofit interface for the mapping api calls.
 */
interface MappingService {
    /**
     * These values are the loadType arguments passed to MappingModule's loaders. Each must stay
     * distinct.
     */
    int LOAD_TYPE_ALL = 0;
    int LOAD_TYPE_CACHE = 1;
    int LOAD_TYPE_NETWORK = 2;
    int LOAD_TYPE_INITIAL_NETWORK = 3;

    /**
     * Load a PwBuilding by identifier.
     *
     * @param id The id of the desired map.
     * @return A map.
     */
    @GET("/buildings/{object_id}")
    PwBuilding getMapData(
            @Path("object_id") long id);

    /**
     * Load POIs.
     *
     * @param params Optional query params
     * @return The POIs.
     */
    @GET("/points{params}")
    Data<List<PwPoint>> getMapPOIs(
        @EncodedPath("params") String params);


    /**
     * Load building POIs.
     *
     * @param id The id of the desired map.
     * @param params Optional query params
     * @return The building POIs.
     */
    @GET("/buildings/{buildingId}/points{params}")
    Data<List<PwPoint>> getMapPOIs(
            @Path("buildingId") long id,
            @EncodedPath("params") String params
            );

    /**
     * Load building POI count.
     *
     * @param id The id of the desired map.
     * @param params Optional query params
     * @return The POI count.
     */
    @GET("/buildings/{buildingId}/points/count{params}")
    Data<Count> getMapPOICount(
            @Path("buildingId") long id,
            @EncodedPath("params") String params
    );

    /**
     * This call takes no building or query parameters, so it returns all POI types at once.
     */
    @GET("/poi-types")
    Data<List<PwPointType>> getPOITypes();



}
