/*
 * Lazily creates one shared factory bound to the application context, and builds a new fused
 * location provider on each createLocationProvider call.
 */
package com.syreren.location.providers;

import android.content.Context;

import com.dorvofen.location.provider.PwLocationProvider;
import com.dorvofen.location.provider.PwLocationProviderFactory;

/**
 * Builds the provider of the platform's own (GPS and network) location, for any building.
 */
public class FusedLocationProviderFactory {

	private static FusedLocationProviderFactory instance;
	private final Context context;

	private FusedLocationProviderFactory(Context context) {
		// Keeps the application context rather than the caller's, so the shared instance does not
		// hold on to an activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * Synchronized so that two threads cannot create two instances. The context passed on later
	 * calls is ignored.
	 */
	public static synchronized FusedLocationProviderFactory getInstance(Context context) {
		if (instance == null) {
			instance = new FusedLocationProviderFactory(context);
		}
		return instance;
	}

	public PwLocationProvider createLocationProvider() {
		return new PwLocationProviderFactory().getPwFusedLocationProvider(context);
	}
}
