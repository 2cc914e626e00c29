/*
 * Lazily creates one shared factory bound to the application context. Each createLocationProvider
 * call builds a new provider for the given building's venue, with a new connectivity detector.
 */
package com.syreren.location.providers;

import android.content.Context;

import com.dorvofen.location.PwLocationProviderConnectivityDetector;
import com.dorvofen.location.provider.PwLocationProvider;
import com.dorvofen.location.provider.PwLocationProviderFactory;
import com.dorvofen.mapping.model.PwBuilding;

/**
 * Builds the provider that polls the venue's location server for this device, the venue being
 * the building's venue GUID.
 */
public class MseLocationProviderFactory {

	private static MseLocationProviderFactory instance;
	private final Context context;

	private MseLocationProviderFactory(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Synchronized so that two threads cannot create two instances. Only the first caller's
	 * context is used.
	 */
	public static synchronized MseLocationProviderFactory getInstance(Context context) {
		if (instance == null) {
			instance = new MseLocationProviderFactory(context);
		}
		return instance;
	}

	/**
	 * A new provider is built on every call. building must not be null, because its venue GUID is
	 * read here.
	 */
	public PwLocationProvider createLocationProvider(PwBuilding building) {
		return new PwLocationProviderFactory().getPwMseLocationProvider(context,
				new PwLocationProviderConnectivityDetector(), building.getVenueGuid());
	}
}
