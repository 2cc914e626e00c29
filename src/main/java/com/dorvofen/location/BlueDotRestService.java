package com.dorvofen.location;

import com.dorvofen.location.bluedot.PwBlueDot;

import retrofit.http.EncodedPath;
import retrofit.http.GET;

/**
 * The MSE server's blue-dot service (base URL {@link ServiceEndpoints#BLUE_DOT}): the device's position, asked for
 * with "?" and the URL-encoded JSON {"macAddress": hash, "venueGuid": guid}.
 */
public interface BlueDotRestService {
	@GET("/bluedot{params}")
	PwBlueDot getBlueDotData(@EncodedPath("params") String params);
}
