/*
 * Hands out one shared factory per process, and on each call builds a chipset location provider
 * for the given building. Each provider gets a fresh connectivity detector, the system location
 * service, a new chipset location manager, and an interceptor whose floor map comes from
 * SenionLocationProviderFactory.floorIdMap.
 */
package com.syreren.location.providers;

import android.content.Context;
import android.location.LocationManager;

import com.dorvofen.location.PwLocationProviderConnectivityDetector;
import com.dorvofen.location.manager.PwQcLocationManager;
import com.dorvofen.location.provider.PwLocationProvider;
import com.dorvofen.location.provider.PwLocationProviderFactory;
import com.dorvofen.location.provider.interceptor.PwFloorIdMapLocationInterceptor;
import com.dorvofen.mapping.model.PwBuilding;

/**
 * Builds the provider for the chipset's indoor positioning, with the building's floor levels
 * turned into floor ids.
 */
public class QualcommLocationProviderFactory {

	private static QualcommLocationProviderFactory instance;
	private final Context context;

	private QualcommLocationProviderFactory(Context context) {
		// Only the application context is kept, so the static instance does not hold on to the
		// caller's activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * Synchronized so that threads racing on the first call still get one instance; the context
	 * passed in any later call is ignored.
	 */
	public static synchronized QualcommLocationProviderFactory getInstance(Context context) {
		if (instance == null) {
			instance = new QualcommLocationProviderFactory(context);
		}
		return instance;
	}

	public PwLocationProvider createLocationProvider(PwBuilding building) {
		// Reads the building's floors at call time, and a building with a null floor list yields
		// an empty map.
		return new PwLocationProviderFactory().getPwQcLocationProvider(context,
				new PwLocationProviderConnectivityDetector(),
				new PwFloorIdMapLocationInterceptor(SenionLocationProviderFactory.floorIdMap(building)),
				(LocationManager) context.getSystemService(Context.LOCATION_SERVICE), new PwQcLocationManager(context));
	}
}
