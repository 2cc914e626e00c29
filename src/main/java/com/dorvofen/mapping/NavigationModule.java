/*
 * Builds an in-memory routing graph for one building and answers route requests against it.
 * prefetchSegments downloads segments for every floor on a background task and, only on success,
 * stores them and calls prefetchPoints. prefetchPoints keeps the active points, groups portal
 * points by portal id, and runs preprocess once both loaded flags are set. preprocess links points
 * that share a portal with fixed-length segments, measures the other segments from their points'
 * coordinates, and files both directions of each into segmentMap keyed by start point id. The
 * createRoute overloads then give segmentMap and pointsMap to RouteCalculator, either through a
 * callback or by returning the list; the location overloads first snap the position to the nearest
 * point on that floor.
 */
package com.dorvofen.mapping;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.LongSparseArray;

import com.google.android.gms.maps.model.LatLng;
import com.dorvofen.core.PwLog;
import com.dorvofen.core.exceptions.EncryptionException;
import com.dorvofen.core.exceptions.NoInternetException;
import com.dorvofen.core.internal.ServerUtilities;
import com.dorvofen.core.model.Data;
import com.dorvofen.mapping.model.PwBuilding;
import com.dorvofen.mapping.model.PwFloor;
import com.dorvofen.mapping.model.PwPoint;
import com.dorvofen.mapping.model.PwRoute;
import com.dorvofen.mapping.model.Segment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Indoor navigation module, create thie module and wait for data prefetched. It will prepare all neccessary data for
 * calcuating shortest path.
 */
public final class NavigationModule implements INavigationModule {

    private static final String TAG = "NavigationModule";
    /**
     * Created on the first getInstance call; every caller after that shares the same maps and
     * loaded flags.
     */
    private static NavigationModule mInstance;

    /**
     * Active points keyed by point id, filled by prefetchPoints; a later point with the same id
     * replaces the earlier one. Used for measuring segments, nearest-point search and routing.
     */
    private LongSparseArray<PwPoint> pointsMap = new LongSparseArray<PwPoint>();
    /**
     * Portal points grouped by portal id, each group keyed by point id; a group of two or more
     * becomes fixed-length links in connectPortalSegments.
     */
    private ArrayMap<String, LongSparseArray<PwPoint>> portalPointsMap = new ArrayMap<String, LongSparseArray<PwPoint>>();
    /**
     * Graph built by preprocess: for each start point id, the set of segments leaving that point,
     * with both directions of every portal and measured segment entered.
     */
    private LongSparseArray<HashSet<Segment>> segmentMap = new LongSparseArray<HashSet<Segment>>();
    /**
     * Set only after a non-null point list has been stored; createRoute needs this and
     * segmentsLoaded both true.
     */
    private boolean pointsLoaded;
    /**
     * Set only after a successful segment download; preprocess runs when this and pointsLoaded are
     * both true at the end of prefetchPoints.
     */
    private boolean segmentsLoaded;
    /**
     * Sorted segments from the last successful download; calculateDistanceForSegments writes their
     * distances into these same objects.
     */
    private List<Segment> segmentsList;

    /**
     * Length given to every portal link, in metres to match Location.distanceTo; 9.144 metres is
     * 10 yards.
     */
    private static final float DEFAULT_DISTANCE_FOR_PORTAL = 9.144F;// 10 yards

    /**
     * Makes the instance on the first call and returns that same one afterwards; all data arrives
     * later through prefetchSegments.
     */
    public static NavigationModule getInstance() {
        if (mInstance == null) {
            mInstance = new NavigationModule();
        }
        return mInstance;
    }

    /*
     * Get an async task to get segments from the server
     */
    private void getSegments(final Context context, final List<Long> floorIds, final PwOnSegmentDownloadListener listener) {

        AsyncTask<Void, Void, List<Segment>> asyncTask = new AsyncTask<Void, Void, List<Segment>>() {

            @Override
            protected List<Segment> doInBackground(Void... params) {
                // -1 means no error; any other value is an index into
                // PwMappingModule.ERROR_MESSAGES.
                int errorCode = -1;
                List<Segment> listSegmentServiceDatas = new ArrayList<Segment>();
                // A null or empty floor list counts as success with an empty list, not as a
                // failure.
                if (floorIds == null || floorIds.isEmpty()) {
                    return listSegmentServiceDatas;
                }

                try {
                    // The first failing floor ends the loop, and the download fails.
                    for (long floorId : floorIds) {
                        listSegmentServiceDatas.addAll(getSegmentsFromNetwork(context, floorId,
                                PwMappingModule.getInstance().getModuleHttpCacheTtl()));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    errorCode = 0;
                } catch (NoInternetException e) {
                    e.printStackTrace();
                    errorCode = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    errorCode = 4;
                }

                if (errorCode != -1) {
                    PwLog.w(TAG, PwMappingModule.ERROR_MESSAGES[errorCode]);
                    // null is the failure signal that onPostExecute turns into listener.onFailed;
                    // segments gathered before the error are dropped.
                    return null;
                } else {
                    PwLog.p(TAG, "poi no error: " + listSegmentServiceDatas);
                }

                if (listSegmentServiceDatas != null) {
                    Collections.sort(listSegmentServiceDatas);
                }

                return listSegmentServiceDatas;
            }

            @Override
            protected void onPostExecute(List<Segment> result) {
                if (result == null) {
                    listener.onFailed();
                } else {
                    listener.onSuccess(result);
                }
            }
        };

        // Runs on the shared thread pool, so it can run alongside other AsyncTasks.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // real time load segments
    private Collection<? extends Segment> getSegmentsFromNetwork(Context context, long floorId, int ttl)
            throws EncryptionException, NoInternetException, IOException {
        assert context != null;

        // The query is a JSON object, e.g. floor 42 gives {"floorId":42}; the same string
        // configures the service and, encoded, follows the '?' of the request.
        String params = "{\"floorId\":" + floorId + "}";

        // ttl comes from the mapping module's HTTP cache setting and is handed to the service
        // builder unchanged.
        NavigationService wsService = ServerUtilities.getRestService(context, params, Config.BASE_MAPPING_URL, "GET",
                NavigationService.class, ttl);

        assert wsService != null;

        Data<List<Segment>> response = wsService.getSegments("?" + ServerUtilities.encodeString(params));
        // A null response yields null; the caller's addAll then throws, and its generic catch
        // reports that as error index 4.
        if (response != null) {
            return response.data;
        }

        return null;
    }

    /**
     * This function will request new navigation data from the server.
     * 
     * @param floorIds
     *            a list of floor ids you want to retrieve
     * @param listener
     *            a listener that will be fired when the fetch operation is complete
     */
    public void retrieveSegmentsData(Context context, final List<Long> floorIds,
            final PwOnSegmentDownloadListener listener) {
        // Load type 0 only appears in the log line of the four-argument getSegments.
        getSegments(context, floorIds, listener, 0);
    }

    @Override
    public void prefetchSegments(final Context context, final PwBuilding mPwBuilding) {
        // Only floors listed on the building are fetched; with no floors nothing is requested and
        // neither loaded flag changes.
        List<PwFloor> floors = mPwBuilding.getFloors();
        if (floors != null && !floors.isEmpty()) {
            List<Long> floorIDs = new ArrayList<Long>(floors.size());
            for (PwFloor floor : floors) {
                floorIDs.add(floor.getId());
            }

            // Points are requested only after segments arrive, so on this path preprocess finds
            // segmentsLoaded already set.
            retrieveSegmentsData(context, floorIDs, new PwOnSegmentDownloadListener() {
                @Override
                public void onSuccess(List<Segment> segments) {
                    // Replaces any earlier list; pointsMap, portalPointsMap and segmentMap are
                    // only added to in this class, never cleared.
                    segmentsList = segments;
                    segmentsLoaded = true;
                    prefetchPoints(context, mPwBuilding.getId());
                }

                @Override
                public void onFailed() {
                    // On failure no points are fetched and no preprocessing runs, so routing stays
                    // unavailable until a later prefetch succeeds.
                    PwLog.e(TAG, "retrieveSegmentsData failed.");
                }
            });
        } else {
            PwLog.w(TAG, "No floor found!");
        }
    }

    @Override
    public void prefetchPoints(Context context, long buildingId) {
        PwMappingModule.getInstance().getPoints(context, buildingId, new PwOnPOIDataListener() {

            @Override
            public void onSuccess(List<PwPoint> data) {
                // A null list is how PwOnPOIDataListener signals that points could not be loaded;
                // pointsLoaded is left as it was.
                if (data == null) {
                    PwLog.e(TAG, "prefetchPoints failed.");
                    return;
                }
                for (PwPoint p : data) {
                    // Inactive points are kept out of every map, so they can be neither a route
                    // step nor a nearest start point.
                    if (p.isActive()) {
                        pointsMap.put(p.getId(), p);
                        if (p.isPortal()) {
                            LongSparseArray<PwPoint> portalPoints;
                            // A group is made the first time a portal id is seen, e.g. three
                            // active points with portal id "A" end up in one group of size three.
                            if (portalPointsMap.containsKey(p.getPortalId())) {
                                portalPoints = portalPointsMap.get(p.getPortalId());
                            } else {
                                portalPoints = new LongSparseArray<PwPoint>();
                                portalPointsMap.put(p.getPortalId(), portalPoints);
                            }
                            portalPoints.put(p.getId(), p);
                        }
                    }
                }
                pointsLoaded = true;
                // When prefetchPoints is called before any segment download has succeeded, nothing
                // is preprocessed here.
                if (segmentsLoaded && pointsLoaded) {
                    preprocess();
                }
            }
        });
    }

    @Override
    public void createRoute(final Context context, final long startPointId, final long endPointId,
            final boolean isAccessible, final PwRouteCallback callback) {
        // Ensure all the parameters are not NULL
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }

        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null");
        }

        // Stops routing on a graph that is empty or half built; the failure goes to the callback
        // rather than being thrown.
        if (!segmentsLoaded || !pointsLoaded) {
            callback.onFail(PwMappingModule.ERROR_CODE_ROUTE_DATA_NOT_READY, PwMappingModule.ERROR_MESSAGES[PwMappingModule.ERROR_CODE_ROUTE_DATA_NOT_READY]);
            return;
        }
        // A new RouteCalculator is made for each request and given the shared maps together with
        // the callback.
        RouteCalculator calculator = new RouteCalculator();
        calculator.calculate(segmentMap, pointsMap, startPointId, endPointId, isAccessible, callback);

    }

    @Override
    public void createRoute(final Context context, final long floorId, final LatLng latLng, final long endPointId,
            final boolean isAccessible, final PwRouteCallback callback) {
        // Ensure all the parameters are not NULL
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }

        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null");
        }

        // A negative floor id or a null position returns at once without calling the callback.
        if (floorId < 0 || latLng == null) {
            return;
        }
        // Snaps the position to the closest active point on that floor; -1 means no such point was
        // found.
        long startPointId = findNearestPoint(floorId, latLng);
        if (startPointId == -1) {
            callback.onFail(PwMappingModule.ERROR_CODE_ROUTE_NO_DATA, PwMappingModule.ERROR_MESSAGES[PwMappingModule.ERROR_CODE_ROUTE_NO_DATA]);
        } else {
            // Delegates to the point-to-point overload, which repeats the null checks and the
            // data-ready check.
            createRoute(context, startPointId, endPointId, isAccessible, callback);
        }
    }

    @Override
    public List<PwRoute> createRoute(final Context context, final long startPointId, final long endPointId,
            boolean isAccessible) {

        // Ensure all the parameters are not NULL
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }

        // Unlike the callback overload, missing data only logs a warning; the calculation still
        // runs, on the caller's thread, against whatever the maps hold.
        if (!segmentsLoaded || !pointsLoaded) {
            PwLog.w(TAG, PwMappingModule.ERROR_MESSAGES[PwMappingModule.ERROR_CODE_ROUTE_DATA_NOT_READY]);
        }

        List<PwRoute> routes = null;
        // Any exception from the calculation is logged and turned into a null result, the same
        // value returned for bad input.
        try {
            RouteCalculator calculator = new RouteCalculator();
            routes = calculator.calculate(segmentMap, pointsMap, startPointId, endPointId, isAccessible);
        } catch (Exception ex) {
            PwLog.e(TAG, ex.getMessage(), ex);
        }
        return routes;
    }

    @Override
    public List<PwRoute> createRoute(Context context, long floorId, LatLng latLng, long endPointId,
            boolean isAccessible) {
        // Ensure all the parameters are not NULL
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }

        List<PwRoute> routes = null;
        // A negative floor id or a null position gives null.
        if (floorId < 0 || latLng == null) {
            return routes;
        }

        long startPointId = findNearestPoint(floorId, latLng);

        // With no start point found this only logs and returns null, as this overload has no
        // callback to report to.
        if (startPointId == -1) {
            PwLog.e(TAG, PwMappingModule.ERROR_MESSAGES[PwMappingModule.ERROR_CODE_ROUTE_NO_DATA]);
        } else {
            routes = createRoute(context, startPointId, endPointId, isAccessible);
        }
        return routes;
    }

    /**
     * This function will request new mapping data from the server asynchronously. It is mostly used by the application
     * to info fetching while acting in background.
     * 
     * @param floorIds
     *            a list of floor ids you want to retrieve
     * @param listener
     *            a listener that will be fired when the fetch operation is complete
     * @param loadType
     *            the type of load, only used for logging
     */
    private void getSegments(final Context context, final List<Long> floorIds,
            final PwOnSegmentDownloadListener listener, final int loadType) {

        AsyncTask<Void, Void, List<Segment>> asyncTask = new AsyncTask<Void, Void, List<Segment>>() {

            @Override
            protected List<Segment> doInBackground(Void... params) {
                // loadType only tags this log line.
                PwLog.d(TAG, "Loading map segments data by type: " + loadType);

                int errorCode = -1;
                List<Segment> listSegment = new ArrayList<Segment>();
                if (floorIds == null || floorIds.isEmpty()) {
                    return listSegment;
                }

                try {
                    // Floors are fetched one after another in list order; the first exception
                    // stops the loop and discards every segment gathered so far.
                    for (long floorId : floorIds) {
                        listSegment.addAll(getSegmentsFromNetwork(context, floorId, PwMappingModule.getInstance().getModuleHttpCacheTtl()));
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    errorCode = 0;
                } catch (NoInternetException e) {
                    e.printStackTrace();
                    errorCode = 1;

                } catch (Exception e) {
                    e.printStackTrace();
                    errorCode = 4;
                }

                if (errorCode != -1) {
                    PwLog.w(TAG, PwMappingModule.ERROR_MESSAGES[errorCode]);
                    // null tells onPostExecute to call listener.onFailed.
                    return null;
                }

                if (listSegment != null) {
                    // The merged list from all floors is sorted by Segment's own ordering before
                    // delivery.
                    Collections.sort(listSegment);
                }

                return listSegment;
            }

            @Override
            protected void onPostExecute(List<Segment> result) {
                // onPostExecute runs on the main thread, so listeners such as the one in
                // prefetchSegments update module state there.
                if (result == null) {
                    listener.onFailed();
                } else {
                    listener.onSuccess(result);
                }
            }
        };

        // executeOnExecutor exists only from API 11, the release after GINGERBREAD_MR1; older
        // devices fall back to execute().
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            asyncTask.execute();
        }

    }

    private void preprocess() {
        // Each early return leaves segmentMap without new entries while both loaded flags stay
        // true.
        if (segmentsList == null || segmentsList.isEmpty()) {
            PwLog.e(TAG, "No segments, then no route.");
            return;
        }
        if (pointsMap.size() == 0) {
            PwLog.e(TAG, "No points, then no route.");
            return;
        }

        PwLog.e(TAG, "Segments and points are ready, starting pre-process.");

        try {
            // Portal links are added first, then measured segments; an exception in either is
            // logged and ends preprocessing, keeping whatever was already added.
            connectPortalSegments();

            calculateDistanceForSegments();
        } catch (Exception ex) {
            PwLog.e(TAG, ex.getMessage(), ex);
        }

    }

    /**
     * connect every pair of points sharing a portal id with segments
     */
    private void connectPortalSegments() {
        final int portalTotal = portalPointsMap.size();
        if (portalTotal <= 0) {// no portal
            return;
        }

        // A group of n points gives n*(n-1) ordered pairs; e.g. 3 points make 6 calls to
        // connectPortalPoints, each adding both directions, so each direction is added twice.
        for (int i = 0; i < portalTotal; i++) {

            LongSparseArray<PwPoint> points = portalPointsMap.valueAt(i);
            final int size = points.size();

            // prefetchPoints makes a group only while adding a point to it, so an empty group is
            // only logged and skipped.
            if (size == 0) {
                PwLog.w(TAG, portalPointsMap.keyAt(i) + " have no point with this portal id, should not happen");
                continue;
            }
            // A single point has no partner through its portal, so it gets no link.
            if (size == 1) {
                PwLog.d(TAG, portalPointsMap.keyAt(i) + " only have one point with this portal id");
                continue;
            }

            PwLog.d(TAG, portalPointsMap.keyAt(i) + " only have " + size + " points with this portal id");

            for (int j = 0; j < size; j++) {
                PwPoint startPoint = points.valueAt(j);
                for (int k = 0; k < size; k++) {
                    if (j == k) {
                        continue;
                    }
                    PwPoint endPoint = points.valueAt(k);
                    connectPortalPoints(startPoint, endPoint);
                }
            }
        }
    }

    private void connectPortalPoints(PwPoint startPoint, PwPoint endPoint) {
        // The link gets the fixed DEFAULT_DISTANCE_FOR_PORTAL, not a coordinate distance, so
        // crossing any portal costs 9.144 metres in the graph.
        Segment segment = new Segment();
        segment.setStartPointId(startPoint.getId());
        segment.setEndPointId(endPoint.getId());
        segment.setDistance(DEFAULT_DISTANCE_FOR_PORTAL);

        putSegmentIntoMap(segment);
        putSegmentIntoMap(swap(segment));// build segment for the other side

    }

    private void calculateDistanceForSegments() {
        // calculate distance
        Location startLocation = new Location(LocationManager.PASSIVE_PROVIDER);
        // This and startLocation are reused for every segment; only their coordinates change on
        // each pass.
        Location endLocation = new Location(LocationManager.PASSIVE_PROVIDER);
        LatLng startLatLng;
        LatLng endLatLng;
        long startPointId;
        long endPointId;
        PwPoint startPoint;
        PwPoint endPoint;
        for (Segment s : segmentsList) {
            startPointId = s.getStartPointId();
            endPointId = s.getEndPointId();
            // Segments with a negative id, a point missing from pointsMap or a point without
            // coordinates are skipped and never enter segmentMap, so routing cannot use them.
            if (startPointId < 0 || endPointId < 0) {
                continue;
            }

            startPoint = pointsMap.get(startPointId);
            endPoint = pointsMap.get(endPointId);
            if (startPoint == null || endPoint == null) {
                continue;
            }

            startLatLng = startPoint.getLocation();
            endLatLng = endPoint.getLocation();
            if (startLatLng == null || endLatLng == null) {
                continue;
            }

            startLocation.setLatitude(startLatLng.latitude);
            startLocation.setLongitude(startLatLng.longitude);
            endLocation.setLatitude(endLatLng.latitude);
            endLocation.setLongitude(endLatLng.longitude);
            // Distance in metres from Location.distanceTo, written into the downloaded Segment
            // itself, which segmentMap then holds as well.
            s.setDistance(distance(startLocation, endLocation));

            putSegmentIntoMap(s);
            // Every measured segment is stored in both directions, e.g. 5→9 of 12 m is also filed
            // under point 9 as 9→5 of 12 m.
            putSegmentIntoMap(swap(s));

        }
    }

    /**
     * change start point and end point for segment, then we don't have duplicated segments.
     * 
     * @param segment
     * @return new segment
     */
    private Segment swap(Segment segment) {
        if (segment == null) {
            return null;
        }

        // The original is left untouched; the copy carries only the distance and the two swapped
        // ids.
        Segment newSegment = new Segment();
        newSegment.setDistance(segment.getDistance());
        newSegment.setStartPointId(segment.getEndPointId());
        newSegment.setEndPointId(segment.getStartPointId());

        return newSegment;
    }

    /**
     * put one segment into map. After this operation, repeated segments will be removed.
     * 
     * @param segment
     */
    private void putSegmentIntoMap(Segment segment) {
        // Keyed by start point id, so each set holds the segments leaving that point.
        long pointId = segment.getStartPointId();
        HashSet<Segment> segments;
        if (segmentMap.indexOfKey(pointId) >= 0) {// contains key
            segments = segmentMap.get(pointId);
        } else {
            segments = new HashSet<Segment>();
            segmentMap.put(pointId, segments);
        }
        // Whether an equal segment already in the set is merged depends on Segment's equals and
        // hashCode.
        segments.add(segment);
    }

    private final float distance(Location start, Location end) {
        // -1 marks a missing Location; calculateDistanceForSegments always passes non-null ones.
        if (start != null && end != null) {
            return start.distanceTo(end);
        }

        return -1.0f;
    }

    private long findNearestPoint(long currentFloorId, LatLng currentLatLng) {
        long nearestPointId = -1;
        if (pointsMap != null) {
            Location currentLocation = new Location(LocationManager.PASSIVE_PROVIDER);
            currentLocation.setLatitude(currentLatLng.latitude);
            currentLocation.setLongitude(currentLatLng.longitude);

            // Starting at Float.MAX_VALUE lets the first located point on the floor win its
            // comparison.
            float minDistance = Float.MAX_VALUE;
            Location pointLocation = new Location(LocationManager.PASSIVE_PROVIDER);
            int pointMapSize = pointsMap.size();
            float distance;
            long pointFloorId;
            for (int i = 0; i < pointMapSize; i++) {
                PwPoint point = pointsMap.valueAt(i);
                pointFloorId = point.getFloorId();
                // Only points on the requested floor are candidates, so a closer point on another
                // floor is never chosen.
                if (currentFloorId != pointFloorId) {
                    continue;
                }
                LatLng latLng = point.getLocation();
                if (latLng == null) {
                    continue;
                }
                pointLocation.setLatitude(latLng.latitude);
                pointLocation.setLongitude(latLng.longitude);
                distance = currentLocation.distanceTo(pointLocation);
                // Strict less-than keeps the earlier point on a tie; LongSparseArray iterates in
                // ascending key order, so 4 m to point 3 and 4 m to point 7 pick point 3.
                if (distance < minDistance) {
                    minDistance = distance;
                    nearestPointId = point.getId();
                }
            }
        }

        // Stays -1 when the floor has no active point with coordinates.
        return nearestPointId;
    }

}
