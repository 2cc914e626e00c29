package com.dorvofen.mapping;

import com.dorvofen.core.model.Data;
import com.dorvofen.mapping.model.Segment;

import java.util.List;

import retrofit.http.EncodedPath;
import retrofit.http.GET;

/**
 * Retrofit interface for the routing data: the segments of a floor.
 */
interface NavigationService {

    /**
     * @param params "?" and the URL-encoded JSON query, {"floorId":id}
     */
    @GET("/segments{params}")
    Data<List<Segment>> getSegments(@EncodedPath("params") String params);
}
