package com.dorvofen.location;

/** Base URLs of the location services. */
public final class ServiceEndpoints {
	/** The MSE blue-dot service: the system property mse.serverUrl, by default the server program of stubs/ on this machine. */
	public static String BLUE_DOT = System.getProperty("mse.serverUrl", "http://127.0.0.1:8765/mse");

	private ServiceEndpoints() {
	}
}
