/*
 * Finds the shortest route between two points of a directed graph with Dijkstra's algorithm.
 * segmentMap maps a start point id to its outgoing segments, and pointsMap maps ids to points.
 * Both public calculate methods clone these maps and, when asked, strip non-accessible points and
 * the segments touching them. They then run the private calculate, which fills distanceMap and
 * predecessors and walks predecessors back from the end point. One variant runs on an AsyncTask
 * and reports through PwRouteCallback, the other blocks and returns the list; the working fields
 * are reset per search but shared by all calls on one instance.
 */
package com.dorvofen.mapping;

import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.LongSparseArray;
import android.util.Log;

import com.dorvofen.core.PwLog;
import com.dorvofen.core.exceptions.PwException;
import com.dorvofen.mapping.model.PwPoint;
import com.dorvofen.mapping.model.PwRoute;
import com.dorvofen.mapping.model.Segment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

final class RouteCalculator {

    private static final String TAG = "RouteCalculator";

    /**
     * Points already taken out of unSettledNodes during the current search.
     */
    private HashSet<PwPoint> settledNodes = new HashSet<>();
    private HashSet<PwPoint> unSettledNodes = new HashSet<>();
    /**
     * Best known distance from the source for each reached point; a point missing here counts as
     * Float.MAX_VALUE through getShortestDistance.
     */
    private ArrayMap<PwPoint, Float> distanceMap = new ArrayMap<>();
    /**
     * Maps each reached point to the point before it on its best path; the source has no entry,
     * which is how getPath knows where to stop.
     */
    private ArrayMap<PwPoint, PwPoint> predecessors = new ArrayMap<>();

    private LongSparseArray<HashSet<Segment>> mSegmentMap;
    private LongSparseArray<PwPoint> mPointsMap;

    public RouteCalculator() {
        settledNodes = new HashSet<>();
        unSettledNodes = new HashSet<>();
        distanceMap = new ArrayMap<>();
        predecessors = new ArrayMap<>();
    }

    /**
     * Runs the search in the background and reports to callback on the main thread through
     * onPostExecute. A null result (no path) becomes ERROR_CODE_ROUTE_GENERAL, a PwException
     * becomes its own error code, an empty list becomes ERROR_CODE_ROUTE_NO_DATA, and a non-empty
     * list goes to onSuccess. Cloning and filtering happen on the calling thread, before the task
     * starts.
     */
    public void calculate(LongSparseArray<HashSet<Segment>> segmentMap,
                          LongSparseArray<PwPoint> pointsMap, final long startPointId,
                          final long endPointId, final boolean isAccessible, final PwRouteCallback callback) {
        // Filtering below removes entries from these copies (and from copies of their segment
        // sets) rather than from the caller's maps.
        mSegmentMap = segmentMap.clone();
        mPointsMap = pointsMap.clone();
        if (isAccessible) {
            filterNonAccessibleData();
        }
        AsyncTask<Void, Void, Object> asyncTask = new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... voids) {
                try {
                    return calculate(startPointId, endPointId, isAccessible);
                } catch (PwException e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                if (result == null) {
                    callback.onFail(PwMappingModule.ERROR_CODE_ROUTE_GENERAL,
                            PwMappingModule.ERROR_MESSAGES[PwMappingModule.ERROR_CODE_ROUTE_GENERAL]);
                } else if (result instanceof Exception) {
                    // doInBackground returns only a PwException as its exception case, so this
                    // cast holds.
                    PwException exception = (PwException) result;
                    callback.onFail(exception.getErrorCode(),
                            PwMappingModule.ERROR_MESSAGES[exception.getErrorCode()]);
                } else if (result instanceof ArrayList<?>) {
                    ArrayList<PwRoute> routes = (ArrayList<PwRoute>) result;
                    if (routes.isEmpty()) {
                        callback.onFail(PwMappingModule.ERROR_CODE_ROUTE_NO_DATA,
                                PwMappingModule.ERROR_MESSAGES[PwMappingModule.ERROR_CODE_ROUTE_NO_DATA]);
                    } else {
                        callback.onSuccess(routes);
                    }
                }
            }
        };

        // From API 11 on, execute() queues tasks on one serial executor, so the thread pool is
        // requested explicitly; executeOnExecutor is not available below API 11, hence the
        // fallback.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            asyncTask.execute();
        }
    }

    /**
     * Same steps as the asynchronous variant, but blocks the caller and returns the routes; it
     * returns null both when no path exists and when the search throws PwException, which is only
     * logged.
     */
    public ArrayList<PwRoute> calculate(LongSparseArray<HashSet<Segment>> segmentMap,
                                        LongSparseArray<PwPoint> pointsMap, final long startPointId,
                                        final long endPointId, final boolean isAccessible) {
        mSegmentMap = segmentMap.clone();
        mPointsMap = pointsMap.clone();
        if (isAccessible) {
            filterNonAccessibleData();
        }
        ArrayList<PwRoute> result = null;
        try {
            result = calculate(startPointId, endPointId, isAccessible);
        } catch (PwException ex) {
            PwLog.e(TAG, "Error occurs in calculate", ex);
        }
        return result;
    }

    private ArrayList<PwRoute> calculate(final long startPointId,
                                         final long endPointId, final boolean isAccessible) throws PwException {
        long start = System.currentTimeMillis();

        ArrayList<PwRoute> result = new ArrayList<PwRoute>();
        // Clearing here lets one instance run several searches in turn, discarding everything the
        // previous search left behind.
        settledNodes.clear();
        unSettledNodes.clear();
        distanceMap.clear();
        predecessors.clear();

        // The source starts at distance 0 as the only unsettled point, so the loop grows outward
        // from it.
        PwPoint source = mPointsMap.get(startPointId);
        distanceMap.put(source, 0f);
        unSettledNodes.add(source);
        // Each pass settles the unsettled point with the smallest known distance and relaxes its
        // outgoing segments. Example: segments A→B 5, A→C 2 and C→B 1 from source A: settling A
        // gives B=5 and C=2, settling C lowers B to 3 with predecessor C, and settling B changes
        // nothing.
        while (unSettledNodes.size() > 0) {
            PwPoint node = getMinimum(unSettledNodes);
            settledNodes.add(node);
            unSettledNodes.remove(node);
            findMinimalDistances(node);
        }

        // An end point without a predecessor was never reached, and the whole result becomes null
        // rather than an empty list; this also happens when the end point is the start point
        // itself.
        ArrayList<PwPoint> pathPoints = getPath(mPointsMap.get(endPointId));
        if (pathPoints == null) {
            result = null;
        } else {
            PwRoute route = new PwRoute(startPointId, endPointId, isAccessible, pathPoints);
            result.add(route);
            long cost = System.currentTimeMillis() - start;
            Log.d("Costs", "costs " + cost + "ms");
        }
        return result;
    }

    /**
     * Follows predecessors from target back to the source, then reverses the list; in the example
     * above the walk B, C, A becomes [A, C, B].
     */
    private ArrayList<PwPoint> getPath(PwPoint target) {
        ArrayList<PwPoint> path = new ArrayList<PwPoint>();
        PwPoint step = target;
        // check if a path exists
        if (predecessors.get(step) == null) {
            return null;
        }
        path.add(step);
        while (predecessors.get(step) != null) {
            step = predecessors.get(step);
            path.add(step);
        }
        // Put it into the correct order
        Collections.reverse(path);
        return path;
    }

    /**
     * Relaxation step: when reaching a neighbour through node is shorter than its current
     * distance, the new distance and node as predecessor are recorded and the neighbour is queued
     * as unsettled. Unreached neighbours count as Float.MAX_VALUE, so the first path found to them
     * replaces it.
     */
    private void findMinimalDistances(PwPoint node) {
        if (node == null) {
            return;
        }
        List<PwPoint> adjacentNodes = getNeighbors(node);
        for (PwPoint target : adjacentNodes) {
            if (target == null) {
                continue;
            }
            Float shortestDistance = getShortestDistance(node);
            float distance = getDistance(node, target);
            if (getShortestDistance(target) > shortestDistance + distance) {
                distanceMap.put(target, shortestDistance + distance);
                predecessors.put(target, node);
                unSettledNodes.add(target);
            }
        }
    }

    /**
     * Looks up the length of the segment from start to end among start's outgoing segments;
     * getNeighbors builds its list from the same segment set, so each neighbour it returns has a
     * matching segment here.
     */
    private float getDistance(PwPoint start, PwPoint end) {
        HashSet<Segment> segments = mSegmentMap.get(start.getId());
        if (!segments.isEmpty()) {
            for (Segment segment : segments) {
                if (end.getId() == segment.getEndPointId()) {
                    return segment.getDistance();
                }
            }
        }
        // should not happen
        throw new RuntimeException("Should not happen");
    }

    /**
     * Collects the end points of node's outgoing segments that are still in mPointsMap, so after
     * filtering, removed points are skipped; a point without segments yields an empty list.
     */
    private List<PwPoint> getNeighbors(PwPoint node) {
        if (node == null) {
            return null;
        }
        List<PwPoint> neighbors = new ArrayList<PwPoint>();
        HashSet<Segment> segments = mSegmentMap.get(node.getId());
        if (segments == null || segments.isEmpty()) {
            return neighbors;
        }
        for (Segment segment : segments) {
            PwPoint pwPoint = mPointsMap.get(segment.getEndPointId());
            if (pwPoint != null) {
                neighbors.add(pwPoint);
            }
        }
        return neighbors;
    }

    /**
     * Linear scan for the point with the smallest known distance, which makes each search
     * quadratic in the number of points; on a tie the first point met in set iteration order is
     * kept.
     */
    private PwPoint getMinimum(Set<PwPoint> nodes) {
        PwPoint minimum = null;
        for (PwPoint node : nodes) {
            if (minimum == null) {
                minimum = node;
            } else {
                if (getShortestDistance(node) < getShortestDistance(minimum)) {
                    minimum = node;
                }
            }
        }
        return minimum;
    }

    private Float getShortestDistance(PwPoint destination) {
        Float distance = distanceMap.get(destination);
        if (distance == null) {
            distance = Float.MAX_VALUE;
        }
        return distance;
    }

    /**
     * Removes from the cloned maps every start entry whose point is missing or not accessible,
     * every segment ending at such a point, and every start entry left without segments, then
     * every non-accessible point.
     */
    private void filterNonAccessibleData() {
        int size = mSegmentMap.size();
        for (int i = 0; i < size; i++) {
            long segmentStartPointId = mSegmentMap.keyAt(i);
            // check if start point is accessible
            if (mPointsMap.get(segmentStartPointId) == null
                    || !mPointsMap.get(segmentStartPointId).isAccessible()) {
                // Removing shifts later entries down one index, so i and size are decremented to
                // revisit the slot. Example: keys [1, 2, 3] with 2 removed at i=1 leave 3 at index
                // 1, which the next pass reads.
                mSegmentMap.removeAt(i);
                i--;
                size--;
                continue;
            }
            HashSet<Segment> segments = mSegmentMap.valueAt(i);
            if (segments == null) {
                mSegmentMap.removeAt(i);
                i--;
                size--;
                continue;
            }
            // The clone above shares its sets with the module's graph: filter a copy.
            segments = new HashSet<Segment>(segments);
            mSegmentMap.setValueAt(i, segments);
            if (segments.size() > 0) {
                Iterator<Segment> it = segments.iterator();
                while (it.hasNext()) {
                    Segment segment = it.next();
                    long segmentEndPointId = segment.getEndPointId();
                    // remove segments ending at a non accessible point
                    if (mPointsMap.get(segmentEndPointId) == null
                            || !mPointsMap.get(segmentEndPointId).isAccessible()) {
                        it.remove();
                    }
                }
            }
            if (segments.size() == 0) {
                mSegmentMap.removeAt(i);
                i--;
                size--;
            }
        }

        // Runs only after the segment pass, which still needs every point in mPointsMap to check
        // the accessibility of both segment ends.
        size = mPointsMap.size();
        for (int i = 0; i < size; i++) {
            if (!mPointsMap.valueAt(i).isAccessible()) {
                mPointsMap.removeAt(i);
                i--;
                size--;
            }
        }
    }
}
