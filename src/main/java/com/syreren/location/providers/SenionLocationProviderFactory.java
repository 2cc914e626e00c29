package com.syreren.location.providers;

import android.content.Context;

import com.syreren.R;
import com.dorvofen.location.NavigationManager;
import com.dorvofen.location.PwLocationProviderConnectivityDetector;
import com.dorvofen.location.provider.PwLocationProvider;
import com.dorvofen.location.provider.PwLocationProviderFactory;
import com.dorvofen.location.provider.interceptor.PwFloorIdMapLocationInterceptor;
import com.dorvofen.mapping.model.PwBuilding;
import com.dorvofen.mapping.model.PwFloor;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the provider that runs the indoor positioning engine on a building: the engine loads the
 * map named by the building id (with the app's id as its key), and its floor index, which is the
 * floor level, is turned into the building's floor id.
 */
public class SenionLocationProviderFactory {

	private static SenionLocationProviderFactory instance;
	private final Context context;

	private SenionLocationProviderFactory(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized SenionLocationProviderFactory getInstance(Context context) {
		if (instance == null) {
			instance = new SenionLocationProviderFactory(context);
		}
		return instance;
	}

	public PwLocationProvider createLocationProvider(PwBuilding building) {
		NavigationManager manager = new NavigationManager(context, String.valueOf(building.getId()),
				context.getString(R.string.app_appid));
		return new PwLocationProviderFactory().getPwSlLocationProvider(context,
				new PwLocationProviderConnectivityDetector(), new PwFloorIdMapLocationInterceptor(floorIdMap(building)),
				manager);
	}

	/**
	 * Floor level, as text, to floor id, for every floor of the building.
	 */
	static Map<String, Long> floorIdMap(PwBuilding building) {
		Map<String, Long> map = new HashMap<String, Long>();
		if (building.getFloors() != null) {
			for (PwFloor floor : building.getFloors()) {
				map.put(String.valueOf(floor.getLevel()), floor.getId());
			}
		}
		return map;
	}
}
