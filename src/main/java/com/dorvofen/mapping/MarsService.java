package com.dorvofen.mapping;

import com.dorvofen.location.MarsPayload2;
import com.dorvofen.mapping.model.MarsSuccessResponse;

import retrofit.http.Body;
import retrofit.http.POST;

/**
 * Retrofit interface of the MARS server, which registers a device for location based services.
 */
interface MarsService {

    @POST("/devices")
    MarsSuccessResponse registerDeviceInfo(@Body MarsPayload2 payload);
}
