/*
 * Loads mapping data for the SDK on the AsyncTask thread pool and reports results on the main
 * thread through listener callbacks. The data covers buildings, points, POI types and SVG images.
 * Each background loader asks a MappingFactory store or an HTTP connection for data, using the TTL
 * from the PwMappingModule singleton. Exceptions become an index into ERROR_MESSAGES, which is
 * logged, and onPostExecute picks the success or failure callback from the returned object. Hashed
 * MAC address calls delegate to a new Mapping instance each time, so this module keeps no state of
 * its own between calls.
 */
package com.dorvofen.mapping;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.SparseArray;

import com.dorvofen.core.CoreModule;
import com.dorvofen.core.OkHttpClientCached;
import com.dorvofen.core.PwLog;
import com.dorvofen.core.exceptions.NoInternetException;
import com.dorvofen.core.exceptions.PwException;
import com.dorvofen.mapping.model.PwBuilding;
import com.dorvofen.mapping.model.PwPoint;
import com.dorvofen.mapping.model.PwPointType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;

/**
 * Internal use Mapping sdk, which used to support functions in the Mapping sdk.
 */
class MappingModule extends CoreModule {
    private static final String TAG = MappingModule.class.getSimpleName();
    private static final String PACKAGE_NAME = "MaaSMapping";
    /**
     * Each error code is the index of its text in ERROR_MESSAGES, so codes must stay dense from 0
     * and match the array order.
     */
    public static final int ERROR_CODE_NETWORK = 0;
    public static final int ERROR_CODE_NO_CONNECTION = 1;
    public static final int ERROR_CODE_MAP_DATA_GENERAL = 2;
    public static final int ERROR_CODE_MAP_IMAGE_GENERAL = 3;
    public static final int ERROR_CODE_MAP_POI_DATA_GENERAL = 4;
    public static final int ERROR_CODE_ROUTE_GENERAL = 5;
    public static final int ERROR_CODE_ROUTE_NO_DATA = 6;
    public static final int ERROR_CODE_ROUTE_DATA_NOT_READY = 7;

    /**
     * Indexed directly by error code, so a new code needs its message appended at the same
     * position; for example ERROR_CODE_MAP_IMAGE_GENERAL = 3 selects the fourth entry.
     */
    public static final String[] ERROR_MESSAGES = {
            "There was a network error.",
            "No connection is available at this time",
            "There was a problem loading map data.",
            "There was a problem loading a map image.",
            "There was a problem loading map POI data.",
            "There was a problem loading Route data.",
            "No routes available.",
            "Route data is not ready yet, try it latter."
    };

    /**
     * Package-level constructor for Mapping module
     */
    MappingModule() {
        super(PACKAGE_NAME, Config.SDK_VERSION, Config.CORE_REQUIRED_VERSION, Config.ENVIRONMENT);
    }

    @Override
    protected void onCoreInitialized(Context context, boolean firstInitOnInstall, boolean firstInitOnUpdate) {
        // Core initialization runs first, then the stored hashed MAC address is cleared on every
        // core init, so a value from an earlier run is not kept.
        super.onCoreInitialized(context, firstInitOnInstall, firstInitOnUpdate);

        //remove hashed mac address when app starts
        new Mapping().removeHashedMacAddressFromSharedPreferences(context);
    }

    /**
     * Prepare or update hashed mac address for Locationing Based Services
     * @param context
     * @param venueGuid
     */
    public void prepareLocationBasedServices(Context context, String venueGuid) {
        Mapping mapping = new Mapping();
        // The boolean from Mapping is only logged; callers of this method get no result and must
        // ask isHashedMacAddressAvailable afterwards.
        if (mapping.processMacAddressForLocationBasedServices(context, venueGuid)) {
            PwLog.d(TAG, "Hashed mac address is in SharedPreferences");
        } else {
            PwLog.d(TAG, "Hashed mac address is NOT in SharedPreferences");
        }
    }

    /**
     * returns true if hashed mac address is available
     * @param context
     * @return
     */
    public boolean isHashedMacAddressAvailable(Context context) {
        Mapping mapping = new Mapping();
        return mapping.isHashedMacAddressAvailable(context);
    }

    /**
     * get hashed mac address.
     * @param context
     * @return Hashed mac address
     */
    public String retrieveHashedMacAddress(Context context) {
        Mapping mapping = new Mapping();
        return mapping.getHashedMacAddressFromSharedPreferences(context);
    }

    /**
     * Intents delivered to this module are ignored.
     */
    @Override
    public void onReceive(Context context, Intent queryIntent) {

    }

    /**
     * Loads the building data from the network in the background and reports the result to the listener.
     *
     * @param context
     * @param objectId
     * @param listener
     * @param loadType
     */
    void getBuildingDataByIdInBackground(final Context context, final long objectId, final PwOnBuildingDataListener listener, final int loadType) {
        // executeOnExecutor with THREAD_POOL_EXECUTOR lets several loads run in parallel instead
        // of queuing on AsyncTask's serial default executor.
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                PwLog.d(TAG, "Loading map data by type: " + loadType);

                PwBuilding networkMap = null;
                // -1 marks "no error"; it can never index ERROR_MESSAGES, so it is checked before
                // any lookup.
                int errorCode = -1;

                try {
                    PwLog.d(TAG, "Trying to load map data (" + String.valueOf(objectId) + ")from network");
                    // loadType is only logged; every load goes to the network store, which applies
                    // the module's HTTP cache TTL.
                    networkMap = MappingFactory.getMapDataStore().getMapDataFromNetwork(context, objectId, PwMappingModule.getInstance().getModuleHttpCacheTtl());
                    PwLog.d(TAG, "Successfully loaded map data (" + String.valueOf(objectId) + ") from network");
                } catch (IOException e) {
                    e.printStackTrace();
                    errorCode = ERROR_CODE_NETWORK;
                } catch (NoInternetException e) {
                    e.printStackTrace();
                    errorCode = ERROR_CODE_NO_CONNECTION;
                } catch (Exception e) {
                    e.printStackTrace();
                    errorCode = ERROR_CODE_MAP_DATA_GENERAL;
                }

                // If we got an error, log it.
                if (errorCode != -1) {
                    // The error code stays inside this task; the listener only receives a fixed
                    // failure string, whatever the cause.
                    PwLog.w(TAG, ERROR_MESSAGES[errorCode]);
                }

                // If successful, sort and return the data
                if (networkMap != null) {
                    PwLog.p(TAG, "returning network data");
                    // The building is sorted in place on the background thread, so the main thread
                    // receives it already ordered.
                    networkMap.sort();
                    return networkMap;
                }

                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result == null) {
                    listener.onFailed("Retrieve building data failed");
                } else {
                    if (result instanceof PwBuilding) { // Map Data retrieved successfully
                        PwBuilding map = (PwBuilding) result;
                        listener.onSuccess(map);
                        // Once the map data has been loaded into memory, start prefetching the segment data for the map
                        NavigationModule.getInstance().prefetchSegments(context, map);
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    void getPOIDataInBackground(final Context context, final long mObjectId, final PwOnPOIDataListener listener, final int loadType) {
        // POI-only variant of getPointsDataInBackground, with isPoiOnly set to true.
        getPointsDataInBackground(context, mObjectId, true, listener, loadType);
    }

    void getPointsDataInBackground(final Context context, final long mObjectId,
                                   final boolean isPoiOnly,
                                   final PwOnPOIDataListener listener, final int loadType) {
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                PwLog.d(TAG, "Loading map poi data by type: " + loadType);

                List<PwPoint> networkPOIs = null;
                int errorCode = -1;

                try {
                    networkPOIs = MappingFactory.getPOIDataStore()
                            .getFromNetwork(context, mObjectId, isPoiOnly,
                                    PwMappingModule.getInstance().getModuleHttpCacheTtl());
                    PwLog.p(TAG, "POI from network: " + networkPOIs);
                } catch (IOException e) {
                    e.printStackTrace();
                    errorCode = ERROR_CODE_NETWORK;
                } catch (NoInternetException e) {
                    e.printStackTrace();
                    errorCode = ERROR_CODE_NO_CONNECTION;
                } catch (Exception e) {
                    e.printStackTrace();
                    errorCode = ERROR_CODE_MAP_POI_DATA_GENERAL;
                }

                // If we got an error, log it.
                if (errorCode != -1) {
                    PwLog.w(TAG, ERROR_MESSAGES[errorCode]);
                }

                // If successful, sort the data
                if (networkPOIs != null) {
                    // Uses PwPoint's natural ordering and sorts off the main thread; null is
                    // skipped, so a failed load returns null.
                    Collections.sort(networkPOIs);
                }

                return networkPOIs;
            }

            @Override
            protected void onPostExecute(Object result) {
                // A failed or empty load reaches the listener as null, which its callers take as
                // "no POI data".
                if (result == null || result instanceof List<?>) {
                    listener.onSuccess((List<PwPoint>) result);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Downloads SVG text from url in the background. On success the text reaches loader.onSuccess;
     * an empty url or any exception ends in loader.onFail with ERROR_CODE_MAP_IMAGE_GENERAL.
     */
    void loadSvgImage(final Context context, final String url, final PwOnSvgDownloadCallback loader) {
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... voids) {

                String svgString = null;
                int errorCode = -1;

                // TextUtils.isEmpty is true for both null and "", so neither one attempts a
                // network request.
                if (TextUtils.isEmpty(url)) {
                    errorCode = ERROR_CODE_MAP_IMAGE_GENERAL;
                } else {
                    // Try to load the image from the web.
                    try {
                        PwLog.d(TAG, "Trying to load image from network");
                        // Surrounding whitespace is trimmed first; a malformed URL throws here and
                        // is caught below as a general image error.
                        URL imageUrl = new URL(url.trim());
                        svgString = getSvg(imageUrl, context,
                                PwMappingModule.getInstance().getModuleHttpCacheTtl());
                        PwLog.d(TAG, "Success: loaded image from network, writing to storage.");
                    } catch (Exception e) {
                        // Unlike the other loaders, the stack trace is printed only when the core
                        // debug flag is on.
                        if (com.dorvofen.core.Config.DEBUG) {
                            e.printStackTrace();
                        }
                        PwLog.w(TAG, "Couldn't load map image from network");
                        errorCode = ERROR_CODE_MAP_IMAGE_GENERAL;
                    }
                }

                // If we got an error, log it and return the error code.
                if (errorCode != -1) {
                    PwLog.e(TAG, ERROR_MESSAGES[errorCode]);
                    // Returning the boxed Integer through the Object result type lets
                    // onPostExecute tell an error code apart from SVG text.
                    return errorCode;
                } else {
                    PwLog.p(TAG, "Preparing to set image into map");
                }

                return svgString;
            }

            @Override
            protected void onPostExecute(Object result) {
                // A null result is treated as a general image failure rather than being passed to
                // onSuccess.
                if (result == null) {
                    loader.onFail(ERROR_CODE_MAP_IMAGE_GENERAL, ERROR_MESSAGES[ERROR_CODE_MAP_IMAGE_GENERAL]);
                } else {
                    if (result instanceof PwException) {
                        PwException exception = (PwException) result;
                        // The exception's own code indexes ERROR_MESSAGES, so it must lie between
                        // 0 and 7.
                        loader.onFail(exception.getErrorCode(), ERROR_MESSAGES[exception.getErrorCode()]);
                    } else if (result instanceof Integer) { // Error code returned by doInBackground
                        int errorCode = (Integer) result;
                        loader.onFail(errorCode, ERROR_MESSAGES[errorCode]);
                    } else if (result instanceof String) { // Map Data retrieved successfully
                        loader.onSuccess((String) result);
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private String getSvg(URL url, Context context, int defaultCacheInSeconds) throws IOException {
        // Builds a client whose cache TTL, in seconds, is set for this specific URL; the
        // connection below comes from that client.
        OkHttpClientCached okHttpClientCached = new OkHttpClientCached.Builder()
                .setContext(context)
                .setTTL(url, defaultCacheInSeconds).build();

        HttpURLConnection connection = okHttpClientCached.getTTLedConnection();
        // Allows the connection to answer from the HTTP cache, so the TTL set above can take
        // effect.
        connection.setUseCaches(true);

        return getSvgResponse(connection);
    }

    private String getSvgResponse(HttpURLConnection connection) throws IOException {
        InputStream is = null;
        try {
            is = connection.getInputStream();
            byte[] content = readFully(is);

            // The body is decoded as UTF-8 whatever charset the response declares.
            return new String(content, "UTF-8");
        } finally {
            // Closing in finally releases the stream even when reading or decoding throws.
            if (is != null) is.close();
        }
    }

    private byte[] readFully(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads 1024-byte chunks until read returns -1 and writes only count bytes each time. For
        // example, a 2500-byte body may arrive as 1024, 1024 and 452 bytes with no padding.
        byte[] buffer = new byte[1024];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    /**
     * Loads all POI types from the network store and indexes them by id in a SparseArray. Any
     * failure or an empty list reaches listener.onFailed.
     */
    void getPOITypes(final Context context, final PwOnPOITypesDownloadListener listener, final int loadType) {
        new AsyncTask<Void, Void, SparseArray<PwPointType>>() {

            @Override
            protected SparseArray<PwPointType> doInBackground(Void... params) {
                PwLog.d(TAG, "Loading map segments data by type: " + loadType);

                SparseArray<PwPointType> pointTypeSparseArray = null;
                List<PwPointType> networkPointTypes = null;
                int errorCode = -1;

                try {
                    // Only try to load from network, return error on failure
                    networkPointTypes = MappingFactory.getMapDataStore().getPOITypes(context, PwMappingModule.getInstance().getModuleHttpCacheTtl());

                    // A null list from the store throws here and is caught as a general POI data
                    // error.
                    int networkPointTypeSize = networkPointTypes.size();
                    // The array is created only for a non-empty list, so zero types leaves it null
                    // and the listener gets onFailed instead of an empty array.
                    if (networkPointTypeSize > 0) {
                        pointTypeSparseArray = new SparseArray<PwPointType>(networkPointTypeSize);
                    }
                    for (int i = 0; i < networkPointTypeSize; i++) {
                        PwPointType pointType = networkPointTypes.get(i);
                        // put replaces an existing key, so with duplicate ids the later type wins;
                        // for example, two types with id 5 leave only the second one.
                        pointTypeSparseArray.put(pointType.getId(), pointType);
                    }

                    PwLog.p(TAG, "POI type from network: " + pointTypeSparseArray);
                } catch (IOException e) {
                    e.printStackTrace();
                    errorCode = ERROR_CODE_NETWORK;
                } catch (NoInternetException e) {
                    e.printStackTrace();
                    errorCode = ERROR_CODE_NO_CONNECTION;
                } catch (Exception e) {
                    e.printStackTrace();
                    errorCode = ERROR_CODE_MAP_POI_DATA_GENERAL;
                }

                // If we got an error, log it.
                if (errorCode != -1) {
                    // The code is only logged; listener.onFailed takes no arguments, so callers
                    // cannot tell a network failure from a data failure.
                    PwLog.w(TAG, ERROR_MESSAGES[errorCode]);
                } else {
                    PwLog.p(TAG, "poi type no error: " + pointTypeSparseArray);
                }

                return pointTypeSparseArray;
            }

            @Override
            protected void onPostExecute(SparseArray<PwPointType> result) {
                if (result == null) {
                    // A null result covers both thrown errors and an empty type list.
                    listener.onFailed();
                } else { // Map Data retrieved successfully
                    listener.onSuccess(result);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
