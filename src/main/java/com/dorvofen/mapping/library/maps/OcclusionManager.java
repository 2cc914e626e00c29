package com.dorvofen.mapping.library.maps;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;

import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.dorvofen.core.PwLog;
import com.dorvofen.mapping.library.ui.PwBuildingMarker;
import com.dorvofen.mapping.model.PwPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Calculates which markers should be visible.
 * Does calculations in background to minimize UI thread work.
 */
public class OcclusionManager extends AsyncTask<Void, Void, Void> {

    private static final String TAG = OcclusionManager.class.getSimpleName();

    /**
     * Tolerance in degrees for matching a marker's position to a route POI or the selected marker.
     * Positions that differ by less than this in both latitude and longitude count as the same
     * point.
     */
    private static final double THRESHOLD_LAT_LONG = 0.000001;

    private final Projection projection;

    private final LatLngBounds bounds;

    private boolean terminated;

    private boolean running;

    private int mPOIWidthPX;

    private int mPOIWidthPXSquare;

    private int mPOIWidthOffset;

    private float mCurrentZoom;

    /**
     * All building markers on current floor
     */
    private List<PwBuildingMarker> allBuildingMarkers;

    /**
     * Markers within bounds
     */
    private List<PwBuildingMarker> activeBuildingMarkers;

    /**
     * Screen locations of activeBuildingMarkers.
     */
    private List<Point> activeMarkerScreenLocations;

    /**
     * List of each marker that failed the occlusion test
     * for which we will end up setting visible false
     */
    private final List<Marker> invisibleMarkers;

    /**
     * These are smaller markers not taking into account their text.
     * They are the ones to be passed along in order to go through
     * the second phase of occlusion.
     */
    private final List<PwBuildingMarker> visibleBuildingMarkers;

    /**
     * Screen locations of visibleBuildingMarkers.
     */
    private final List<Point> visibleMarkerScreenLocations;

    /**
     * Text markers associated with the first class markers in visibleBuildingMarkers.
     */
    private final List<Marker> visibleTextMarkers;

    /**
     * This is the final list of text markers that should be made visible again.
     */
    private final List<Marker> stillVisibleTextMarkers;

    /**
     * The rect of POI maker.
     */
    private final Rect mPOIMakerRect;

    /**
     * The rect of text maker.
     */
    private final Rect mTextMakerRect;

    /**
     * A set of latlngs of first class points, which cannot be occluded.
     */
    private List<LatLng> firstClassPointLatLngs;

    /**
     * A set of first class markers, which cannot be occluded.
     */
    private List<Marker> firstClassMarkers;

    /**
     * A set of screen locations of first class markers, which cannot be occluded.
     */
    private List<Point> firstClassMarkerScreenLocations;

    /**
     * whether there is route exist on map
     */
    private boolean hasRoute;

    /**
     * Create a new occlusion management instance.
     *
     * @param projection The projection provided at some moment in time by
     * the map.
     * @param bounds The bounds of the camera view at some moment in time.
     * @param poiWidthPX The width of POI marker in pixels
     * @param currentZoomLevel currentZoomLevel
     * @param allBuildingMarkers all building markers to check
     * @param routePoints points to construct route.
     * However, only POI shall be considered
     * @param selectedMarker selected marker
     */
    public OcclusionManager(Projection projection, LatLngBounds bounds,
            int poiWidthPX, float currentZoomLevel, List<PwBuildingMarker> allBuildingMarkers,
            ArrayList<PwPoint> routePoints, Marker selectedMarker) {

        this.projection = projection;
        this.bounds = bounds;

        //initialize occlusion calculations related fields
        mPOIWidthPX = poiWidthPX;
        // Squared width, so intersectCircle can compare squared distances without a square root.
        // For example, width 40 gives 1600. Centers 30 px apart in x and y give 1800, which is not
        // below 1600, so they do not overlap.
        mPOIWidthPXSquare = poiWidthPX * poiWidthPX;
        // A quarter of the width, used to shift the POI square up and left of the marker's screen
        // point. For example, width 40 gives 10, and the square spans x-10 to x+30.
        mPOIWidthOffset = poiWidthPX >> 2;
        mCurrentZoom = currentZoomLevel;
        this.allBuildingMarkers = allBuildingMarkers;

        //initialize internal holders for markers - regular lists not concurrent
        activeBuildingMarkers = new ArrayList<PwBuildingMarker>();
        // Parallel lists: index i in one always describes the same marker as index i in the other.
        // The same holds for the two visible lists below.
        activeMarkerScreenLocations = new ArrayList<Point>();//coupled with activeBuildingMarkers

        invisibleMarkers = new ArrayList<Marker>();
        visibleBuildingMarkers = new ArrayList<PwBuildingMarker>();
        visibleMarkerScreenLocations = new ArrayList<Point>();//coupled with visibleBuildingMarkers
        visibleTextMarkers = new ArrayList<Marker>();
        stillVisibleTextMarkers = new ArrayList<Marker>();
        // These are reused for every rectangle test in doInBackground to avoid allocating one per
        // pair.
        mPOIMakerRect = new Rect();
        mTextMakerRect = new Rect();

        firstClassPointLatLngs = new ArrayList<LatLng>();
        firstClassMarkers = new ArrayList<Marker>();
        firstClassMarkerScreenLocations = new ArrayList<Point>();

        if (routePoints != null && !routePoints.isEmpty()) {
            int size = routePoints.size();
            for (int i = 0; i < size; i++) {
                PwPoint pwPoint = routePoints.get(i);
                // Only POI markers on route need to be checked.
                if (pwPoint.isActive()
                        && pwPoint.isPOI()) {
                    firstClassPointLatLngs.add(pwPoint.getLocation());
                }
            }
        }

        // The selected marker is treated like a route POI, so it is never occluded.
        if (selectedMarker != null) {
            firstClassPointLatLngs.add(selectedMarker.getPosition());
        }
    }

    /**
     * Runs on the UI thread, so every Marker and Projection call happens here. doInBackground only
     * reads the lists and screen points filled in this method. If the list is empty or null, all
     * lists stay empty and onPostExecute toggles nothing.
     */
    @Override
    protected void onPreExecute() {
        try {
            running = true;
            if (allBuildingMarkers == null || allBuildingMarkers.isEmpty())
            {
                return;
            }

            int size = allBuildingMarkers.size();

            // This is also true when there is no route but a marker is selected, because the
            // selected position was added to the same list.
            hasRoute = firstClassPointLatLngs != null && !firstClassPointLatLngs.isEmpty();

            for (int i = 0; i < size; i++) {
                PwBuildingMarker buildingMarker = allBuildingMarkers.get(i);
                if (buildingMarker == null) {
                    continue;
                }
                Marker marker = buildingMarker.getMarker();
                if (marker == null) {
                    continue;
                }
                LatLng latLng = marker.getPosition();
                if (latLng == null) {
                    continue;
                }
                Point location = projection.toScreenLocation(latLng);
                // First-class markers skip the zoom, bounds and phase-one checks. They go straight
                // to the visible lists, ahead of every marker added in phase one.
                if (hasRoute && isRoutePOIMarker(latLng)) {
                    firstClassMarkers.add(buildingMarker.getMarker());
                    firstClassMarkerScreenLocations.add(location);
                    //both building maker and its text maker are qualified,
                    // we don't need to do phase one occlusion for it,
                    // but add its text marker to visibleTextMarkers,
                    // and add this marker to visibleBuildingMarkers, ready for phase two occlusion
                    visibleBuildingMarkers.add(buildingMarker);
                    visibleMarkerScreenLocations.add(location);
                    visibleTextMarkers.add(allBuildingMarkers.get(i).getTextMarker());
                } else {
                    if (shouldMarkerDisplay(buildingMarker.getMinMarkerZoomLevel())
                            && bounds.contains(latLng)) {
                        activeBuildingMarkers.add(buildingMarker);
                        activeMarkerScreenLocations.add(location);
                    } else {
                        // A marker that is below its zoom level or off screen loses both its icon
                        // and its text.
                        invisibleMarkers.add(marker);
                        invisibleMarkers.add(allBuildingMarkers.get(i).getTextMarker());
                    }
                }
            }
        } catch (Exception e) {
            PwLog.e(TAG, "Error occurs in onPreExecute", e);
        }
    }

    private boolean isRoutePOIMarker(LatLng latLng) {
        int size = firstClassPointLatLngs.size();
        for (int i = 0; i < size; i++) {
            LatLng l = firstClassPointLatLngs.get(i);
            if ((Math.abs(l.latitude - latLng.latitude) < THRESHOLD_LAT_LONG)
                    && (Math.abs(l.longitude - latLng.longitude) < THRESHOLD_LAT_LONG)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // phase one occlusion, remove some Markers
            int size = activeBuildingMarkers.size();
            if (size != 0 || !visibleBuildingMarkers.isEmpty()) {
                for (int i = 0; i < size; i++) {

                    PwBuildingMarker buildingMarker = activeBuildingMarkers.get(i);
                    Point outerPoint = activeMarkerScreenLocations.get(i);

                    boolean showMarker = true;
                    if (hasRoute) {
                        int routePOIMarkerPointsSize = firstClassMarkerScreenLocations.size();
                        for (int j = 0; j < routePOIMarkerPointsSize; j++) {
                            Point innerPoint = firstClassMarkerScreenLocations.get(j);
                            // Any marker whose circle overlaps a first-class marker is hidden,
                            // regardless of zoom levels.
                            if (intersectCircle(outerPoint, innerPoint)) {
                                showMarker = false;
                                break;
                            }
                        }
                    }

                    if (showMarker) {
                        for (int j = 0; j < size; j++) {
                            if (i != j) {
                                //If innerPoint is within the marker radius of outerPoint
                                //and its marker has no higher min zoom level,
                                //hide the outerPoint marker
                                Point innerPoint = activeMarkerScreenLocations.get(j);
                                PwBuildingMarker innerBuildingMarker = activeBuildingMarkers.get(j);
                                // Only an overlapping marker with a lower min zoom level, or an
                                // equal one earlier in the list, can hide this one. A marker that
                                // appears only at higher zoom never hides one that appears earlier.
                                if ((buildingMarker.getMinMarkerZoomLevel()>innerBuildingMarker.getMinMarkerZoomLevel()
                                        || (buildingMarker.getMinMarkerZoomLevel()==innerBuildingMarker.getMinMarkerZoomLevel() && j < i))&&
                                        intersectCircle(outerPoint, innerPoint)) {
                                    showMarker = false;
                                    break;
                                }
                            }
                        }
                    }

                    if (showMarker) {
                        visibleBuildingMarkers.add(buildingMarker);
                        visibleMarkerScreenLocations.add(outerPoint);
                    } else {
                        invisibleMarkers.add(buildingMarker.getMarker());
                        invisibleMarkers.add(activeBuildingMarkers.get(i).getTextMarker());
                    }

                }

                // phase two occlusion, remove some text of markers
                size = visibleBuildingMarkers.size();//markerScreenLocations in the same order
                // visibleBuildingMarkers starts with the first-class markers, in the same order as
                // firstClassMarkerScreenLocations.
                int visiblePOISize = visibleMarkerScreenLocations.size();
                for (int i = 0; i < size; i++) {
                    PwBuildingMarker buildingMarker = visibleBuildingMarkers.get(i);
                    Point outerPoint = visibleMarkerScreenLocations.get(i);
                    // The text rectangle starts at the marker's screen point and extends right and
                    // down by this size. A null size never overlaps, so that text stays shown.
                    Point textMarkerSize = buildingMarker.getTextMarkerSize();
                    boolean showMarker = true;
                    // Priority to Route POI Markers
                    if (hasRoute) {
                        int routePOIMarkerPointsSize = firstClassMarkerScreenLocations.size();
                        for (int j = 0; j < routePOIMarkerPointsSize; j++) {
                            // Because first-class markers come first in both lists and in the same
                            // order, i == j here is the marker itself, so it skips testing its own
                            // text against its own icon.
                            if (i != j) {
                                //If the text of outerPoint overlaps the POI marker
                                //at innerPoint, hide the text marker
                                Point innerPoint = firstClassMarkerScreenLocations.get(j);
                                if (intersectRectCircle(outerPoint, textMarkerSize, innerPoint)) {
                                    showMarker = false;
                                    break;
                                }
                            }
                        }
                    }

                    if (showMarker) {
                        for (int j = 0; j < visiblePOISize; j++) {
                            if (i != j) {
                                //If the text of outerPoint overlaps the POI marker
                                //at innerPoint, hide the text marker
                                Point innerPoint = visibleMarkerScreenLocations.get(j);
                                if (intersectRectCircle(outerPoint, textMarkerSize, innerPoint)) {
                                    showMarker = false;
                                    break;
                                }
                            }
                        }
                    }

                    if (showMarker) {
                        stillVisibleTextMarkers.add(buildingMarker.getTextMarker());
                    } else {
                        // Only the text is hidden. The marker icon stays in the visible set.
                        invisibleMarkers.add(buildingMarker.getTextMarker());
                    }
                }
            }

        } catch (Exception e) {
            PwLog.e(TAG, "Error occurs in doInBackground", e);
        }

        return null;
    }

    /**
     * Runs on the UI thread. Hiding is issued first, then showing. A first-class marker can be
     * shown here while its text stays hidden from phase two.
     */
    @Override
    protected void onPostExecute(Void nothing) {
        try {
            // hide invisible markers
            toggleMarkers(invisibleMarkers, false);
            toggleMarkers(firstClassMarkers, true);
            // show visible markers
            List<Marker> markers = new ArrayList<Marker>(visibleBuildingMarkers.size());
            int size = visibleBuildingMarkers.size();
            for (int i = 0; i < size; i++) {
                markers.add(visibleBuildingMarkers.get(i).getMarker());
            }
            toggleMarkers(markers, true);
            // show still visible text markers
            toggleMarkers(stillVisibleTextMarkers, true);
            // running becomes false only after all toggles have been issued.
            running = false;
        } catch (Exception e) {
            PwLog.e(TAG, "Error occurs in onPostExecute", e);
        }
    }

    /**
     * Sets all of the associated map markers to be visible or not
     * according to the given list of markers.
     *
     * @param markers The list of markers to toggle
     * @param visible false to hide, true to show
     */
    private void toggleMarkers(final List<Marker> markers, final boolean visible) {
        if (markers == null || markers.isEmpty()) return;
        int size = markers.size();
        for (int i = 0; i < size; i++) {
            final Marker marker = markers.get(i);
            // Markers already in the requested state are left alone, so repeated passes do not
            // restart fades. A shown marker counts as shown only at full alpha.
            if (marker.isVisible() != visible || (visible && marker.getAlpha() < 1.0f)) {
                // Property animation does not exist below API 11, so visibility is switched
                // directly with no fade.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    marker.setVisible(visible);
                } else {
                    ObjectAnimator objectAnimator = null;
                    if (visible) {
                        // Animates the marker's alpha property over 300 ms: 0 to 1 when showing, 1
                        // to 0 when hiding.
                        objectAnimator = ObjectAnimator.ofFloat(marker, "alpha", 0.0f, 1.0f);
                    } else {
                        objectAnimator = ObjectAnimator.ofFloat(marker, "alpha", 1.0f, 0.0f);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        // setAutoCancel exists from API 18. It cancels a running fade on the same
                        // marker and property, so the newest fade wins.
                        objectAnimator.setAutoCancel(true);
                    }
                    objectAnimator.setDuration(300);
                    objectAnimator.addListener(new Animator.AnimatorListener() {
                        @Override public void onAnimationStart(Animator animation) {
                            // A shown marker becomes visible at the start so the fade-in can be
                            // seen. A hidden one becomes invisible only after the fade-out ends.
                            // After terminate() the alpha still animates, but visibility is not
                            // changed.
                            if (!terminated && visible) {
                                marker.setVisible(true);
                            }
                        }
                        @Override public void onAnimationRepeat(Animator animation) { }
                        @Override public void onAnimationEnd(Animator animation) {
                            if (!terminated && !visible) {
                                marker.setVisible(false);
                            }
                        }
                        @Override public void onAnimationCancel(Animator animation) { }
                    });
                    objectAnimator.start();
                }
            }
        }
    }

    /**
     * Checks if there is an intersection between two circles.
     *
     * @param pointA The center of the first circle.
     * @param pointB The center of the second circle.
     * @return true if the centers are closer than the POI marker width
     */
    private boolean intersectCircle(Point pointA, Point pointB) {
        return (((pointA.x - pointB.x) * (pointA.x - pointB.x))
                + ((pointA.y - pointB.y) * (pointA.y - pointB.y))) < mPOIWidthPXSquare;
    }

    /**
     * Tests whether a text rectangle overlaps the square around a POI point. Null arguments count
     * as no overlap.
     */
    private boolean intersectRectCircle(Point textMarkerPoint, Point textMarkerSize,
            Point poiPoint) {

        if (textMarkerPoint == null || textMarkerSize == null || poiPoint == null) {
            return false;
        }

        mTextMakerRect.set(textMarkerPoint.x,
                textMarkerPoint.y,
                textMarkerPoint.x + textMarkerSize.x,
                textMarkerPoint.y + textMarkerSize.y);

        mPOIMakerRect.set(poiPoint.x - mPOIWidthOffset, poiPoint.y - mPOIWidthOffset,
                poiPoint.x + mPOIWidthPX - mPOIWidthOffset, poiPoint.y + mPOIWidthPX - mPOIWidthOffset);

        // Rect.intersect also overwrites mTextMakerRect, which is safe because it is reset on
        // every call. Rectangles that only share an edge do not count as intersecting.
        return mTextMakerRect.intersect(mPOIMakerRect);
    }

    /**
     * A marker shows once the map zoom, converted to the Pw scale, reaches its min level. For
     * example, min level 3 shows at converted level 3 or more.
     */
    protected boolean shouldMarkerDisplay(float pwZoomLevel) {
        //hide markers when the converted zoom level is 0
        int googleMapZoomLevelInPw = MapUtils.convertToPwZoomLevel(getCurrentZoom());
        // At converted level 0, every marker that goes through this check is hidden.
        if (googleMapZoomLevelInPw == 0) {
            return false;
        }
        return pwZoomLevel <= googleMapZoomLevelInPw;
    }

    protected float getCurrentZoom() {
        return mCurrentZoom;
    }

    /**
     * Terminates this instance of occlusion manager.
     * Marker visibility changes from running animations are skipped.
     */
    public void terminate() {
        terminated = true;
    }

    /**
     *
     * @return <code>true</code> if this instance of occlusion manager
     * is still running in background/executing occlusion calculations.
     */
    public boolean isRunning() {
        return running;
    }

}
