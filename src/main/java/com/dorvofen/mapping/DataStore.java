/*
 * Stores and fetches map data in three independent ways. SVG text is cached in app-private files
 * named from the SVG's address. Buildings, POI types and map points are fetched through a REST
 * MappingService that ServerUtilities builds against Config.BASE_MAPPING_URL. Deprecated copies of
 * buildings and point lists are also kept as Gson JSON in one SharedPreferences file per id.
 * Points are fetched by first asking for a count, then requesting pages of MAX_NUMBER_PER_PAGE at
 * growing offsets. The implementations share no state beyond their constants, so each can be used
 * without setup or call order.
 */
package com.dorvofen.mapping;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvofen.core.exceptions.EncryptionException;
import com.dorvofen.core.exceptions.NoInternetException;
import com.dorvofen.core.internal.ServerUtilities;
import com.dorvofen.core.model.Data;
import com.dorvofen.mapping.model.Count;
import com.dorvofen.mapping.model.PwBuilding;
import com.dorvofen.mapping.model.PwPoint;
import com.dorvofen.mapping.model.PwPointType;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

/**
 * Only groups the nested interfaces and implementations; being abstract, it cannot be instantiated
 * itself.
 */
abstract class DataStore {

    /**
     * Contract for caching SVG text keyed by its address, so a later read can skip the network.
     */
    static interface SVGStore {
        public String getSVGFromStorage(Context context, String address) throws IOException;
        public void writeSVGToStorage(Context context, String address, String svg);
        public boolean deleteSVGFromStorage(Context context, String address);
    }

    static interface MapDataStore {
        public PwBuilding getMapDataFromNetwork(Context context, long buildingId) throws IOException, NoInternetException, EncryptionException, RetrofitError;
        public PwBuilding getMapDataFromNetwork(Context context, long buildingId, int cacheTtl) throws IOException, NoInternetException, EncryptionException, RetrofitError;
        @Deprecated
        public void putMapDataInStorage(Context context, PwBuilding pwBuilding);
        @Deprecated
        public PwBuilding getMapDataFromStorage(Context context, long buildingId);
        @Deprecated
        public void deleteFromStorage(Context context, long buildingId);
        public List<PwPointType> getPOITypes(Context context, int cacheTtl) throws IOException, NoInternetException, EncryptionException, RetrofitError;
    }

    static interface POIDataStore {
        public List<PwPoint> getFromNetwork(Context context, long mapId, boolean poiOnly, int cacheTtl) throws IOException, NoInternetException, EncryptionException, RetrofitError;
        public List<PwPoint> getFromNetwork(Context context, long buildingId, boolean poiOnly, long mapId) throws IOException, NoInternetException, EncryptionException, RetrofitError;
        @Deprecated
        public List<PwPoint> getFromStorage(Context context, long buildingId);
        @Deprecated
        public void putInStorage(Context context, List<PwPoint> listToStore, long buildingId);
        @Deprecated
        public boolean deleteFromStorage(Context context, long mapId);
    }

    /**
     * Page size: sent as "limit" in each page request, and used to compute the page count and each
     * page's offset.
     */
    final static int MAX_NUMBER_PER_PAGE = 100;
    
    static class SVGStoreImp implements SVGStore {

        /**
         * The file name is the decimal String.hashCode of the address and may start with "-". Any
         * two addresses with equal hash codes share one file.
         */
        public static String getHashedUrl(String svgAddr) {
            // Asserts run only when assertions are enabled; otherwise a null address throws a
            // NullPointerException at hashCode.
            assert svgAddr != null;
            final int hashCode = svgAddr.hashCode();
            final String hashedUrl = String.valueOf(hashCode);
            return hashedUrl;
        }

        /**
         * Return the SVG String for this URL from storage
         * @param context Context used to open the stored file
         * @param svgAddress URL of the SVG
         * @return the SVG File contents as a String
         * @throws IOException 
         */
        @Override
        public String getSVGFromStorage(final Context context, final String svgAddress) throws IOException {
            assert context != null;
            assert svgAddress != null;
            final String hashedUrl = getHashedUrl(svgAddress);
            // Throws FileNotFoundException, an IOException, when nothing was written for this
            // address, so a cache miss reaches the caller as an exception.
            final BufferedReader inputReader = new BufferedReader(new InputStreamReader(context.openFileInput(hashedUrl)));
            try {
            StringBuilder stringBuffer = new StringBuilder();
            // A "\n" is put only between lines, and readLine strips line terminators. So
            // "a\r\nb\n" reads back as "a\nb", with the trailing newline dropped.
            boolean firstPass = true;
            while (true) {
                String inputString = inputReader.readLine();
                if (inputString != null) {
                    if (!firstPass) {
                        stringBuffer.append("\n");
                    } else {
                        firstPass = false;
                    }
                    stringBuffer.append(inputString);
                } else {
                    break;
                }
            }
            return stringBuffer.toString();
            } finally {
                // Runs on success and on failure, and closing the BufferedReader also closes the
                // file stream under it.
                inputReader.close();
            }
        }

        /**
         * Write the SVG contents to a file in internal storage.
         * @param context Context used to open the file
         * @param svgAddress URL of the SVG
         * @param svg SVG contents
         */
        @Override
        public void writeSVGToStorage(final Context context, final String svgAddress, final String svg) {
            assert context != null;
            assert svgAddress != null;
            assert svg != null;
            final String hashedUrl = getHashedUrl(svgAddress);
            FileOutputStream fos = null;
            try {
                // MODE_PRIVATE replaces any existing file of the same name, so a rewrite
                // overwrites the old SVG.
                fos = context.openFileOutput(hashedUrl, Context.MODE_PRIVATE);
                // getBytes uses the platform default charset, which is the same charset the reader
                // decodes with, so the text round-trips.
                fos.write(svg.getBytes());
                fos.close();
            } catch (Exception e) {
                // On any failure the stream is closed and the partly written file is deleted, so a
                // later read cannot return a truncated SVG. The exception is swallowed and printed
                // only when core Config.DEBUG is set.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ignored) {
                    }
                }
                context.deleteFile(hashedUrl);
                if(com.dorvofen.core.Config.DEBUG)e.printStackTrace();
            }
        }

        @Override
        public boolean deleteSVGFromStorage(final Context context, final String svgAddress) {
            // Returns false when no file existed for this address, as Context.deleteFile does.
            final String hashedUrl = getHashedUrl(svgAddress);
            return context.deleteFile(hashedUrl);
        }
    }

    static class MapDataStoreImp implements MapDataStore {

        /**
         * Prefix plus the id names a separate preferences file per building; inside it, the key is
         * the id itself.
         */
        private static final String SHARED_PREFERENCES_NAME_PREFIX = "MapData##";

        @Override
        public PwBuilding getMapDataFromNetwork(final Context context, final long buildingId) throws IOException, NoInternetException, EncryptionException, RetrofitError {
            // Passes empty params and a cache TTL of 0; the overload below passes the caller's TTL
            // instead.
            MappingService mappingService = 
                    ServerUtilities.getRestService(context, "", Config.BASE_MAPPING_URL, "GET", MappingService.class, 0);
            assert mappingService != null;
            return mappingService.getMapData(buildingId);
        }

        @Override
        public PwBuilding getMapDataFromNetwork(final Context context, final long buildingId, int cacheTtl) throws IOException, NoInternetException, EncryptionException, RetrofitError {
            MappingService mappingService = 
                    ServerUtilities.getRestService(context, "", Config.BASE_MAPPING_URL, "GET", MappingService.class, cacheTtl);
            assert mappingService != null;
            return mappingService.getMapData(buildingId);
        }

        @Deprecated
        @Override
        public PwBuilding getMapDataFromStorage(final Context context, final long mapId){
            // The id is used both in the preferences file name and as the key. The result is null
            // when nothing was stored under it.
            final String stringMapId = String.valueOf(mapId);
            final SharedPreferences prefs = com.dorvofen.core.internal.Utils.getSharedPreferences(context, SHARED_PREFERENCES_NAME_PREFIX + stringMapId);
            final PwBuilding result;
            if (prefs.contains(stringMapId)) {
                result = new Gson().fromJson(prefs.getString(stringMapId, ""), PwBuilding.class);
            } else {
                result = null;
            }
            return result;
        }

        @Deprecated
        @Override
        public void putMapDataInStorage(final Context context, final PwBuilding pwBuilding) {
            assert context != null;
            assert pwBuilding != null;
            // The building's own id becomes the key, so a later getMapDataFromStorage must pass
            // that same id to find it.
            final String mapId = String.valueOf(pwBuilding.getId());
            final SharedPreferences prefs = com.dorvofen.core.internal.Utils.getSharedPreferences(context, SHARED_PREFERENCES_NAME_PREFIX + mapId);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString(mapId, new Gson().toJson(pwBuilding));
            // commit writes synchronously before returning.
            edit.commit();
        }

        @Deprecated
        @Override
        public void deleteFromStorage(final Context context, final long mapId) {
            final String mapIdStr = String.valueOf(mapId);
            final SharedPreferences prefs = com.dorvofen.core.internal.Utils.getSharedPreferences(context, SHARED_PREFERENCES_NAME_PREFIX + mapIdStr);
            // Clears the whole per-id preferences file, not just the one key.
            prefs.edit().clear().commit();
        }

        @Override
        public List<PwPointType> getPOITypes(Context context, int cacheTtl) throws IOException, NoInternetException, EncryptionException, RetrofitError {
            MappingService mappingService = 
                    ServerUtilities.getRestService(context, "", Config.BASE_MAPPING_URL, "GET", MappingService.class, cacheTtl);
            assert mappingService != null;
            Data<List<PwPointType>> poiTypesData = mappingService.getPOITypes();
            // Unwraps the Data envelope; a null response yields null rather than an empty list.
            return poiTypesData != null ? poiTypesData.data : null;
        }
    }

    static class POIDataStoreImp implements POIDataStore {

        private static final String TAG = POIDataStoreImp.class.getSimpleName();

        private static final String SHARED_PREFERENCES_NAME_PREFIX = "MapPOIs##";

        /* Delegates to the cache-ttl variant for mapId without caching; buildingId is not used. */
        @Override
        public List<PwPoint> getFromNetwork(final Context context, long buildingId, boolean poiOnly, long mapId) throws IOException, NoInternetException, EncryptionException, RetrofitError {
            assert context != null;
            return getFromNetwork(context, mapId, poiOnly, 0);
        }

        @Override
        public List<PwPoint> getFromNetwork(final Context context, long mapId, boolean poiOnly, int cacheTtl) throws IOException, NoInternetException, EncryptionException, RetrofitError {
            assert context != null;
            // The count request comes first. A count of 0, including a null count response,
            // returns null rather than an empty list.
            final int count = getCountFromNetwork(context, mapId, poiOnly, cacheTtl);
            if(count == 0){
                return null;
            }
            List<PwPoint> returnList = new ArrayList<PwPoint>();
            // This is a ceiling division. For count 250, 250 % 100 = 50 > 0, so 2 + 1 = 3 pages at
            // offsets 0, 100 and 200. For count 200 there are exactly 2 pages, at offsets 0 and
            // 100.
            int pageCount;
            //Make requests for all the pages!
            if(count % MAX_NUMBER_PER_PAGE > 0)
            {
                pageCount = (count / MAX_NUMBER_PER_PAGE) + 1;
            }
            else
            {
                pageCount = (count / MAX_NUMBER_PER_PAGE);
            }
            for(int i = 0; i < pageCount; i++)
            {
                // One request per page, made one after another. A null page is skipped, so the
                // result can hold fewer than count points.
                List<PwPoint> unitList = getFromNetworkByPage(context, mapId, poiOnly, cacheTtl, (i * MAX_NUMBER_PER_PAGE));
                if(unitList != null)
                {
                    returnList.addAll(unitList);
                }
            }
            return returnList;
        }

        public int getCountFromNetwork(final Context context, long mapId, boolean poiOnly, int cacheTtl) throws IOException, NoInternetException, EncryptionException, RetrofitError {
            assert context != null;
            // Builds, for example, {"poiOnly":true}. The same text goes to getRestService and,
            // URL-encoded after "?", into the count request.
            final String params = "{\"poiOnly\":" + poiOnly + "}";
            final MappingService mappingService = getMappingService(context, cacheTtl, params);
            final Data<Count> countData = mappingService.getMapPOICount(mapId, "?" + ServerUtilities.encodeString(params));
            return countData != null ? countData.data.count : 0;
        }

        /**
         * Builds a new service for each request from that request's params. It is protected so a
         * subclass can supply its own service.
         */
        protected MappingService getMappingService(final Context context, int cacheTtl, final String params)
                throws EncryptionException, IOException, NoInternetException {
            return ServerUtilities.getRestService(context, params, Config.BASE_MAPPING_URL, "GET", MappingService.class, cacheTtl);
        }

        public List<PwPoint> getFromNetworkByPage(final Context context, long mapId, boolean poiOnly, int cacheTtl, int offset) throws IOException, NoInternetException, EncryptionException, RetrofitError {
            assert context != null;
            final Data<List<PwPoint>> pageData;
            // There are two request shapes. With poiOnly, the map-scoped endpoint gets limit,
            // offset and poiOnly; at offset 200 that is {"limit":100,"offset":200,"poiOnly":true}.
            // Otherwise the unscoped endpoint gets the mapId sent as "buildingId", plus a filter
            // that limits each point to the eight listed fields.
            if (poiOnly) {
                final String params = "{\"limit\":" + MAX_NUMBER_PER_PAGE + ",\"offset\":" + offset + ",\"poiOnly\":" + poiOnly + "}";
                final MappingService mappingService = getMappingService(context, cacheTtl, params);
                pageData = mappingService.getMapPOIs(mapId, "?" + ServerUtilities.encodeString(params));
            } else {
                final String params = "{\"buildingId\":" + mapId + ",\"limit\":" + MAX_NUMBER_PER_PAGE + ",\"offset\":" + offset + ",\"poiOnly\":" + poiOnly
                        + ",\"filter\":{\"include\":[\"id\",\"poiType\",\"isActive\",\"isAccessible\",\"portalId\",\"floorId\",\"location\",\"buildingId\"]}}";
                final MappingService mappingService = getMappingService(context, cacheTtl, params);
                pageData = mappingService.getMapPOIs("?" + ServerUtilities.encodeString(params));
            }
            // Same unwrapping as for the count: a null response gives a null page, which the
            // caller skips.
            return pageData != null ? pageData.data : null;
        }

        @Deprecated
        @Override
        public List<PwPoint> getFromStorage(final Context context, final long mapId) {
            assert context != null;
            final String strMapId = String.valueOf(mapId);
            final SharedPreferences prefs = com.dorvofen.core.internal.Utils.getSharedPreferences(context, SHARED_PREFERENCES_NAME_PREFIX + strMapId);
            if (prefs.contains(strMapId)) {
                String storedMapsString = prefs.getString(strMapId, "");
                // A stored empty string is treated like a missing entry and returns null.
                if(!storedMapsString.isEmpty()) {
                    return new Gson().fromJson(storedMapsString, new TypeToken<List<PwPoint>>(){}.getType());
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }

        @Deprecated
        @Override
        public void putInStorage(final Context context, final List<PwPoint> listToStore, final long mapId) {
            assert context != null;
            // nothing to store for a null or empty list
            if (listToStore == null || listToStore.size() == 0)
                return;

            // One preferences file per map id, keyed by that id; each call overwrites the previous
            // list.
            final String stringMapId = String.valueOf(mapId);
            final SharedPreferences sharedPrefs = com.dorvofen.core.internal.Utils.getSharedPreferences(context, SHARED_PREFERENCES_NAME_PREFIX + stringMapId);
            final String storedPoisString = new Gson().toJson(listToStore, new TypeToken<List<PwPoint>>(){}.getType());

            final SharedPreferences.Editor edit = sharedPrefs.edit();
            edit.putString(stringMapId, storedPoisString).commit();

            // When assertions are enabled, these check that commit stored exactly the JSON just
            // written.
            assert sharedPrefs.contains(stringMapId);
            assert sharedPrefs.contains(stringMapId) && storedPoisString.equals(sharedPrefs.getString(stringMapId, ""));
        }

        @Deprecated
        @Override
        public boolean deleteFromStorage(final Context context, final long mapId) {
            assert context != null;
            final String strMapId = String.valueOf(mapId);
            final SharedPreferences sharedPrefs = com.dorvofen.core.internal.Utils.getSharedPreferences(context, SHARED_PREFERENCES_NAME_PREFIX + strMapId);
            // Removes only this key and reports whether it is now absent, so the result is true
            // even if nothing was stored.
            sharedPrefs.edit().remove(strMapId).commit();
            return !sharedPrefs.contains(strMapId);
        }
    }
}
