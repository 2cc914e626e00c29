/*
 * Turns a list of route points into one polyline per run of consecutive points on the same floor,
 * and lets the caller step through those runs one at a time. Two SparseArrays share the step index
 * as key: one holds each step's polyline, the other its floor id. Keys run from 0 without gaps, so
 * a step's position in either array equals its key. mPwCurrentRouteStep selects the step shown,
 * and moving hides the current polyline before showing the new one, so these methods keep at most
 * one step visible.
 */
package com.dorvofen.mapping.library.maps;

import android.graphics.Color;
import android.util.SparseArray;

import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.dorvofen.mapping.library.ui.PwMap;
import com.dorvofen.mapping.model.PwBuilding;
import com.dorvofen.mapping.model.PwPoint;

import java.util.ArrayList;

public class MapRoute implements PwMapRoute {

    private final SparseArray<Polyline> mPwFloorPolyline = new SparseArray<Polyline>();
    private final SparseArray<Long> mPwRouteStepFloorIdMapping = new SparseArray<Long>();
    private int mPwCurrentRouteStep;
    private ArrayList<PwPoint> mRoutePoints;

    public MapRoute() {
        mPwCurrentRouteStep = 0;
    }

    /**
     * Cuts a new polyline whenever the floor changes. Example: floors A, A, B, B, A give step 0 on
     * A with two points, step 1 on B with two and step 2 on A with one. The boundary point is not
     * repeated, so the runs are not joined.
     */
    @Override
    public void addRoute(ArrayList<PwPoint> points, PwBuilding pwBuilding, PwMap googleMap, int routeColor, float routeStrokeWidth) {
        if (points == null) {
            throw new IllegalArgumentException("points can not be null");
        }
        if (pwBuilding == null) {
            throw new IllegalArgumentException("pwBuilding can not be null");
        }
        if (googleMap == null) {
            throw new IllegalArgumentException("googleMap can not be null");
        }
        if (routeStrokeWidth <= 0) {
            throw new IllegalArgumentException("routeStrokeWidth must greater than 0");
        }
        // Validate that we have not have existing routes to display
        clearRoutes();
        // An empty list only clears the previous route and leaves no steps.
        if (!points.isEmpty()) {
            // Setup Floor Id Collection
            mRoutePoints = new ArrayList<PwPoint>(points);
            int size = mRoutePoints.size();
            long previousPointFloorId = mRoutePoints.get(0).getFloorId();
            int step = 0;
            PolylineOptions options = new PolylineOptions();
            for (int i = 0; i < size; i++) {
                PwPoint point = mRoutePoints.get(i);
                long floorId = point.getFloorId();
                if (previousPointFloorId != floorId) {
                    // Created hidden; this overload shows none, and the three-argument overload
                    // reveals step 0.
                    getPwRouteStepPolylines().put(step, googleMap.addPolyline(options.visible(false).zIndex(1).color(routeColor).width(routeStrokeWidth)));
                    getPwRoutStepFloorIdMapping().put(step, previousPointFloorId);
                    options = new PolylineOptions();
                    previousPointFloorId = floorId;
                    step++;
                }
                options.add(point.getLocation());
            }
            // Flushes the last run, since no later floor change triggers it inside the loop.
            if (options.getPoints() != null && options.getPoints().size() > 0) {
                getPwRouteStepPolylines().put(step, googleMap.addPolyline(options.visible(false).zIndex(1).color(routeColor).width(routeStrokeWidth)));
                getPwRoutStepFloorIdMapping().put(step, previousPointFloorId);
            }
        }
    }

    @Override
    public void addRoute(ArrayList<PwPoint> points, PwBuilding pwBuilding, PwMap googleMap) {
        addRoute(points, pwBuilding, googleMap, Color.BLUE, DEFAULT_STROKE_WIDTH);
        if (isRouteAvailable()) {
            getCurrentPolyline().setVisible(true);
        }
    }

    @Override
    public boolean clearRoutes() {
        boolean isRouteCleared = false;
        // With no steps nothing is touched and false is returned.
        if (isRouteAvailable()) {
            int count = getPwRouteStepPolylines().size();
            for (int j = 0; j < count; j++) {
                Polyline polyline = getPwRouteStepPolylines().valueAt(j);
                if (polyline != null) {
                    polyline.remove();
                }
            }
            getCurrentPolyline().setVisible(false);
            getPwRouteStepPolylines().clear();
            getPwRoutStepFloorIdMapping().clear();
            // A copy of the list passed to addRoute, so the caller's list is left as it was.
            mRoutePoints.clear();
            mPwCurrentRouteStep = 0;
            isRouteCleared = true;
        }
        return isRouteCleared;
    }

    @Override
    public boolean isRouteAvailable() {
        return (getPwRouteStepPolylines().size() > 0);
    }

    @Override
    public int getCurrentRouteStep() {
        return mPwCurrentRouteStep;
    }

    @Override
    public Polyline getCurrentPolyline() {
        return getPwRouteStepPolylines().get(getCurrentRouteStep());
    }

    @Override
    public long getCurrentFloorId() {
        return getPwRoutStepFloorIdMapping().get(getCurrentRouteStep());
    }

    @Override
    public long getPreviousFloorId() {
        // Returns FLOOR_ID_NOT_AVAILABLE at step 0.
        return isPreviousRouteStepAvailable() ? getPwRoutStepFloorIdMapping().get(getCurrentRouteStep() - 1) : FLOOR_ID_NOT_AVAILABLE;
    }

    @Override
    public boolean isPreviousRouteStepAvailable() {
        // True for steps 1 through size minus 1; step 0 has no previous step.
        return getCurrentRouteStep() > 0 && (getCurrentRouteStep() + 1) <= getPwRoutStepFloorIdMapping().size();
    }

    @Override
    public long getNextFloorId() {
        return isNextRouteStepAvailable() ? getPwRoutStepFloorIdMapping().get(getCurrentRouteStep() + 1) : FLOOR_ID_NOT_AVAILABLE;
    }

    @Override
    public boolean isNextRouteStepAvailable() {
        // With three steps, steps 0 and 1 qualify and step 2 does not.
        return getCurrentRouteStep() >= 0 && (getCurrentRouteStep() + 1) < getPwRoutStepFloorIdMapping().size();
    }

    @Override
    public void moveToNextRouteStep() {
        // Does nothing on the last step, so the index never passes the highest key.
        if (isNextRouteStepAvailable()) {
            getCurrentPolyline().setVisible(false);
            mPwCurrentRouteStep = mPwCurrentRouteStep + 1;
            getCurrentPolyline().setVisible(true);
        }
    }

    @Override
    public void moveToPreviousRouteStep() {
        if (isPreviousRouteStepAvailable()) {
            getCurrentPolyline().setVisible(false);
            mPwCurrentRouteStep = mPwCurrentRouteStep - 1;
            getCurrentPolyline().setVisible(true);
        }
    }

    public SparseArray<Polyline> getPwRouteStepPolylines() {
        return mPwFloorPolyline;
    }

    public SparseArray<Long> getPwRoutStepFloorIdMapping() {
        return mPwRouteStepFloorIdMapping;
    }

    public ArrayList<PwPoint> getRoutePoints() {
        return mRoutePoints;
    }

    /**
     * Returns the first step on the given floor, or -1; a route that revisits a floor reports only
     * its earliest step, e.g. floor A in the example above gives 0, not 2.
     */
    protected int findPwFloorIdIndex(long currentPwFloorId) {
        if (currentPwFloorId < 0) {
            throw new IllegalArgumentException("currentPwFloorId can not be negative");
        }
        SparseArray<Long> mapping = getPwRoutStepFloorIdMapping();
        for (int i = 0; i < mapping.size(); i++) {
            if (mapping.valueAt(i) == currentPwFloorId) {
                return i;
            }
        }
        return -1;
    }
}
