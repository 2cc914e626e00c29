/*
 * Caches indoor-map data fetched through PwMappingModule and keeps the user's point-of-interest
 * type filter in SharedPreferences. Callers reach one shared instance through getInstance.
 * Building POI lists, the POI type table and the last building model are held in soft references,
 * so any of them can vanish under memory pressure and is then fetched again. getPoiTypes loads a
 * building's POIs before the type table, which lets filterPoiTypes drop types that no POI in that
 * building uses. The filter methods share the ACTIVE_POI string set, where a missing key means
 * every type is active.
 */
package com.syreren.mapping;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.SparseArray;

import com.syreren.R;
import com.dorvofen.core.PwLog;
import com.dorvofen.mapping.PwMappingModule;
import com.dorvofen.mapping.PwOnBuildingDataListener;
import com.dorvofen.mapping.PwOnPOIDataListener;
import com.dorvofen.mapping.PwOnPOITypesDownloadListener;
import com.dorvofen.mapping.model.PwBuilding;
import com.dorvofen.mapping.model.PwPoint;
import com.dorvofen.mapping.model.PwPointType;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MappingFramework {

	private static final String TAG = "MappingFramework";

	private static MappingFramework INSTANCE = null;
	/**
	 * One soft reference per building id; an entry can outlive its cleared list, which
	 * getPoiListForBuilding then reports as null.
	 */
	private Map<Long, SoftReference<List<PwPoint>>> mBuildingToPoiCache = null;

	// Soft reference on poi type map
	private SoftReference<SparseArray<PwPointType>> mPoiTypes = null;

	private static final String FILTER_PREFERENCES = "PoiFiltering";
	private static final String ACTIVE_POI = "ACTIVE_POI";

	public static final int ALL_FILTERS = Integer.MAX_VALUE;

	private MappingFramework() {
		mBuildingToPoiCache = new HashMap<Long, SoftReference<List<PwPoint>>>(1);

	}

	/**
	 * Lazily creates the single instance, so every caller of getInstance shares the same caches.
	 */
	public static MappingFramework getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new MappingFramework();
		}
		return INSTANCE;
	}

	/**
	 * Returns null both when the building was never loaded and when its list was garbage
	 * collected, and callers treat either as a cache miss.
	 */
	private List<PwPoint> getPoiListForBuilding(long buildingId) {
		List<PwPoint> mPoiList = null;
		if (mBuildingToPoiCache.containsKey(buildingId)) {
			SoftReference<List<PwPoint>> mPoiListRef = mBuildingToPoiCache
					.get(buildingId);
			mPoiList = mPoiListRef.get();
		}
		return mPoiList;
	}

	/**
	 * On a cache hit the listener runs synchronously; otherwise the fetched list is cached before
	 * it is forwarded, so a later lookup in filterPoiTypes finds it.
	 */
	public void getPoiForBuilding(Context context, final long buildingId,
			final PwOnPOIDataListener onPOIDataListener) {
		List<PwPoint> mPoiList = getPoiListForBuilding(buildingId);
		if (mPoiList != null) {
			onPOIDataListener.onSuccess(mPoiList);
		} else {
			PwMappingModule.getInstance().getPOIs(context, buildingId,
					new PwOnPOIDataListener() {

						@Override
						public void onSuccess(List<PwPoint> buildingPOIList) {
							mBuildingToPoiCache
									.put(buildingId,
											new SoftReference<List<PwPoint>>(
													buildingPOIList));
							onPOIDataListener.onSuccess(buildingPOIList);
						}

					});
		}

	}

	/**
	 * Maps "AXXESS" to 17571, "HOF" to 17573 and any other name to 17572; a null name throws from
	 * equals.
	 */
	public int getBuildingIdForEvent(String eventName) {
		int buildingId;
		if (eventName.equals("AXXESS")) {
			buildingId = 17571;
		} else if (eventName.equals("HOF")) {
			buildingId = 17573;
		} else {
			buildingId = 17572;
		}
		return buildingId;
	}

	/**
	 * Same three-way choice as getBuildingIdForEvent, with 103057 as the fallback.
	 */
	public int getInitialFloorForEvent(String eventName) {
		int initialFloor;
		if (eventName.equals("AXXESS")) {
			initialFloor = 103056;
		} else if (eventName.equals("HOF")) {
			initialFloor = 103059;
		} else {
			initialFloor = 103057;
		}
		return initialFloor;
	}
	
	/**
	 * Both defaults read the first element of an integer array resource, so an empty array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int getDefaultBuildingId(Context ctx) {
		return ctx.getResources().getIntArray(R.array.building_id)[0];
	}

	public int getInitialFloor(Context ctx) {
		return ctx.getResources().getIntArray(R.array.initial_floor)[0];
	}

	/**
	 * Serves from cache only when both the type table and the building's POI list are present,
	 * because filtering needs the list. On a miss it fetches POIs first, then types; a type
	 * download failure is logged and passed to callback.onFailed.
	 */
	public void getPoiTypes(Context context, final long buildingId,
			final PwOnPOITypesDownloadListener callback,
			final boolean filterNonExistingPoiTypes) {
		final Context ctx = context;
		SparseArray<PwPointType> types = null;
		if (mPoiTypes != null) {
			types = mPoiTypes.get();
		}

		if (types != null && getPoiListForBuilding(buildingId) != null) {
			if (filterNonExistingPoiTypes) {
				types = filterPoiTypes(types, buildingId);
			}
			callback.onSuccess(types);
			return;
		}
		// types or poi list not cached: load poi list first, then types
		getPoiForBuilding(context, buildingId, new PwOnPOIDataListener() {

			@Override
			public void onSuccess(List<PwPoint> pois) {
				PwMappingModule.getInstance().getPOITypes(ctx,
						new PwOnPOITypesDownloadListener() {

							@Override
							public void onSuccess(
									SparseArray<PwPointType> pointTypeSparseArray) {
								mPoiTypes = new SoftReference<SparseArray<PwPointType>>(
										pointTypeSparseArray);
								if (filterNonExistingPoiTypes) {
									callback.onSuccess(filterPoiTypes(
											pointTypeSparseArray, buildingId));
								} else {
									callback.onSuccess(pointTypeSparseArray);
								}
							}

							@Override
							public void onFailed() {
								PwLog.e(TAG, "Poi type loading failed");
								callback.onFailed();
							}
						});
			}
		});

	}

	/**
	 * Keeps each type used by at least one POI of the building, once: POI types 3, 3, 7 against a
	 * table of 3, 5, 7 give 3 and 7. If the POI list has been collected, the table is returned
	 * unfiltered.
	 */
	private SparseArray<PwPointType> filterPoiTypes(
			SparseArray<PwPointType> types, long buildingId) {
		List<PwPoint> poiList = getPoiListForBuilding(buildingId);
		SparseArray<PwPointType> filteredTypes = types;
		if (poiList != null) {
			filteredTypes = new SparseArray<PwPointType>(types.size());
			for (PwPoint poi : poiList) {
				PwPointType type = types.get(poi.getPoiType());
				if (type != null && filteredTypes.get(type.getId()) == null) {
					filteredTypes.put(type.getId(), type);
				}
			}
		}
		return filteredTypes;
	}

	/**
	 * clear() wipes the whole preference file first, so a null set leaves no ACTIVE_POI key and
	 * every type then reads as active. Ids are stored as strings because SharedPreferences only
	 * holds string sets.
	 */
	public void setPoiFiltering(Context context, HashSet<Integer> set) {
		SharedPreferences pref = context.getSharedPreferences(
				FILTER_PREFERENCES, Activity.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.clear();
		if (set != null) {
			HashSet<String> synced = new HashSet<String>(set.size());
			for (Integer item : set) {
				synced.add(item.toString());
			}
			editor.putStringSet(ACTIVE_POI, synced);
		}
		editor.commit();
	}

	public void setPoiTypeActive(Context context, PwPointType type,
			boolean active) {
		SharedPreferences pref = context.getSharedPreferences(
				FILTER_PREFERENCES, Activity.MODE_PRIVATE);
		Editor editor = pref.edit();
		// copy, the set returned by SharedPreferences must not be modified
		Set<String> stored = pref.getStringSet(ACTIVE_POI, null);
		Set<String> set = stored != null ? new HashSet<String>(stored) : null;
		if (active) {
			if (set == null) {
				set = new HashSet<String>(1);
			}
			set.add(Integer.toString(type.getId()));
		} else {
			// With no stored set, deactivating seeds it with every cached type id so the other
			// types stay active; if the type table was collected, the key stays absent.
			SparseArray<PwPointType> types = mPoiTypes != null ? mPoiTypes.get() : null;
			if (set == null && types != null) {
				set = new HashSet<String>(types.size());
				for (int i = 0; i < types.size(); i++) {
					set.add(Integer.toString(types.keyAt(i)));
				}
			}
			if (set != null) {
				set.remove(Integer.toString(type.getId()));
			}
		}
		if (set != null && set.size() > 0) {
			editor.putStringSet(ACTIVE_POI, set);
		} else {
			editor.remove(ACTIVE_POI);
		}
		editor.commit();
	}

	/**
	 * True when no filter is stored; otherwise true only if the id, compared as a string, is in
	 * the stored set.
	 */
	public boolean isPoiTypeActive(Context context, Integer poiTypeId) {
		boolean result = true;
		SharedPreferences pref = context.getSharedPreferences(
				FILTER_PREFERENCES, Activity.MODE_PRIVATE);
		if (pref != null && pref.contains(ACTIVE_POI)) {
			Set<String> values = pref.getStringSet(ACTIVE_POI, null);
			if (values != null) {
				result = values.contains(poiTypeId.toString());
			} else {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Returns the number of active type ids, or Integer.MAX_VALUE, the same value as ALL_FILTERS,
	 * when no filter set is stored.
	 */
	public int getTotalPoiFilters(Context ctx) {
		int total = Integer.MAX_VALUE;
		SharedPreferences pref = ctx.getSharedPreferences(FILTER_PREFERENCES,
				Activity.MODE_PRIVATE);
		if (pref != null && pref.contains(ACTIVE_POI)) {
			Set<String> values = pref.getStringSet(ACTIVE_POI, null);
			if (values != null) {
				total = values.size();
			}
		}
		return total;
	}

	private SoftReference<PwBuilding> mBuilding = null;

	/**
	 * Single-entry cache that returns null when nothing is cached, the reference was cleared, or
	 * the cached model has another id, e.g. cached 5 and asked for 6.
	 */
	private PwBuilding getBuilding(long building) {
		PwBuilding model = null;
		if (mBuilding != null) {
			model = mBuilding.get();
		}
		if (model != null && model.getId() != building) {
			model = null;
		}
		return model;
	}

	/**
	 * A fetched model replaces the cached one, so alternating between two buildings refetches each
	 * time; with a null callback the fetch still fills the cache.
	 */
	public void getBuilding(Context ctx, final long building,
			final PwOnBuildingDataListener callback) {
		PwBuilding model = getBuilding(building);
		if (model == null) {
			PwMappingModule.getInstance().getBuildingData(ctx, building,
					new PwOnBuildingDataListener() {

						@Override
						public void onSuccess(PwBuilding model) {
							mBuilding = new SoftReference<PwBuilding>(model);
							if (callback != null)
								callback.onSuccess(model);

						}

						@Override
						public void onFailed(String errorMessage) {
							if (callback != null)
								callback.onFailed(errorMessage);
						}
					});
		} else if (callback != null) {
			callback.onSuccess(model);
		}
	}
}
