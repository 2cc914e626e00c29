/*
 * Draws the device's position on a PwMap as a marker with an accuracy circle and, when built with
 * a Context, tracks a compass heading from the rotation-vector sensor. Location fixes arrive
 * through onLocationChanged. Each fix may be snapped to the nearest point of the current route
 * polyline when that point is within the fix's accuracy, and is then handed to updateLocation,
 * which smooths it, creates the marker and circle on first use, and animates both. The same
 * location is forwarded to the client listener. Sensor events become a true-north heading,
 * corrected with the declination at the last smoothed location, and go to SensorChangedCallback.
 * enableMyLocation and requestSensorUpdates start the two streams; disableMyLocation and
 * removeSensorUpdates stop them.
 */
package com.dorvofen.mapping.library.maps;

import android.content.Context;
import android.graphics.Color;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.dorvofen.core.PwLog;
import com.dorvofen.location.PwLocationListener;
import com.dorvofen.location.PwLocationUpdateResult;
import com.dorvofen.location.provider.PwLocationProvider;
import com.dorvofen.mapping.Utils;
import com.dorvofen.mapping.library.R;
import com.dorvofen.mapping.library.ui.PwMap;
import com.dorvofen.mapping.model.PwPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the location of the device on the {@link PwMap}. It will show the
 * blue dot, accuracy circle and animate the blue dot to new positions when
 * locations are reported.<br>
 * <br>
 * Optionally, this can provide snap to route functionality that will constrain
 * the blue dot to the current route.
 */
public class MyLocationLayer implements PwLocationListener
{

    public static final int MODE_NORMAL = 0;

    public static final int MODE_LOCATE_ME = 1;

    public static final int MODE_FOLLOW_ME = 3;

    /**
     * Passed unchanged as the duration argument of every SensorChangedCallback.onSensorChanged
     * call.
     */
    private static final int CAMERA_MOVE_DURATION = 16;

    /**
     * Used for both anchor coordinates, so the centre of the blue-dot icon sits on the reported
     * position.
     */
    private static final float MARKER_ANCHOR_DEFAULT = 0.5f;

    private static final String TAG = MyLocationLayer.class.getSimpleName();

    /**
     * Sampling period handed to registerListener in microseconds; 16667 µs is about 60 events per
     * second.
     */
    private static final int SENSOR_UPDATE_RATE_US = 16667;

    private final PwMap mPwMap;

    private Circle mMyLocationAccuracyCircle;

    private Marker mMyLocationMarker;

    private PwLocationProvider mLocationProvider;

    private PwLocationListener mLocationListener;

    /**
     * Most recent smoothed (and possibly snapped) location. It stays null until the smoother first
     * returns a value, and it is kept when a later fix yields null from the smoother.
     */
    private Location mLastLocation;

    /**
     * Set only by the Context constructor and null otherwise, which is why removeSensorUpdates
     * checks it.
     */
    private SensorManager mSensorManager;

    /**
     * Scratch buffers reused on every sensor event; both this and mOrientation are allocated only
     * by the Context constructor.
     */
    private float[] mRotationMatrix;

    private float[] mOrientation;

    /**
     * Rebuilt on each sensor event from the last location; supplies the declination added in
     * computeTrueNorth.
     */
    private GeomagneticField mGeomagneticField;

    /**
     * Route whose current polyline is used for snapping; null turns snapping off.
     */
    private MapRoute mMapRoute;

    private PwOnSnapToRouteCallback mSnapToRouteCallback;

    /**
     * Non-null only via the Context constructor; requestSensorUpdates does nothing without it.
     */
    private SensorChangedCallback mSensorChangedCallback;

    /**
     * Is the location currently snapped to a route?
     */
    private boolean mSnappingToRoute;

    /**
     * Last computed heading in degrees, kept within 0 to 360 by mod; reset to 0 when sensor
     * updates are requested.
     */
    private double mHeading;

    private boolean mTrackingSensors;

    /**
     * Created on the first drawn fix and then reused; disableMyLocation does not clear it.
     */
    private BlueDotAnimator mBlueDotAnimator;

    /**
     * Sets up location-only use: without a Context there is no sensor manager, so heading tracking
     * stays off. snapToRouteCallback may be null; the other arguments may not.
     */
    public MyLocationLayer(PwLocationProvider locationProvider, PwLocationListener locationListener,
            PwMap pwMap, PwOnSnapToRouteCallback snapToRouteCallback)
    {
        if (locationProvider == null)
        {
            throw new IllegalArgumentException("locationProvider can not be null");
        }
        if (locationListener == null)
        {
            throw new IllegalArgumentException("locationListener can not be null");
        }
        if (pwMap == null)
        {
            throw new IllegalArgumentException("pwMap can not be null");
        }

        mLocationProvider = locationProvider;
        mLocationListener = locationListener;
        mPwMap = pwMap;
        mSnapToRouteCallback = snapToRouteCallback;
    }

    public MyLocationLayer(PwLocationProvider locationProvider, PwLocationListener locationListener,
            PwMap pwMap, Context context, SensorChangedCallback sensorChangedCallback,
            PwOnSnapToRouteCallback snapToRouteCallback)
    {
        // Delegating first means the four shared arguments are validated before the
        // sensor-specific ones.
        this(locationProvider, locationListener, pwMap, snapToRouteCallback);

        if (context == null)
        {
            throw new IllegalArgumentException("context can not be null");
        }
        if (sensorChangedCallback == null)
        {
            throw new IllegalArgumentException("sensorChangedCallback can not be null");
        }

        mRotationMatrix = new float[9];
        mOrientation = new float[9];
        mSensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        mSensorChangedCallback = sensorChangedCallback;
    }

    /**
     * Floored modulo that never returns a negative value, unlike Java's %. For example, mod(-30,
     * 360) = (-30 + 360) % 360 = 330, and mod(370, 360) = 10.
     */
    protected double mod(double x, double m)
    {
        return (x % m + m) % m;
    }

    /**
     * Turns a rotation-vector reading into a heading: first a rotation matrix, then the azimuth
     * from getOrientation, in radians within [-π, π]. A null array is ignored.
     */
    protected void onSensorRotationVectorChanged(float[] eventValues)
    {
        if (eventValues != null)
        {
            // Convert to orientations
            SensorManager.getRotationMatrixFromVector(mRotationMatrix, eventValues);
            SensorManager.remapCoordinateSystem(mRotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Y, mRotationMatrix);
            SensorManager.getOrientation(mRotationMatrix, mOrientation);

            // Check if we have location to create new geomagnetic field
            Location location = getMyLocation();
            if (location != null)
            {
                // Uses the current time and the last smoothed location's altitude. Until a
                // location exists, the previous field (or none) remains and the heading stays
                // magnetic.
                mGeomagneticField = new GeomagneticField(Double.valueOf(location.getLatitude()).floatValue(), Double
                        .valueOf(location.getLongitude()).floatValue(), Double.valueOf(location.getAltitude())
                        .floatValue(), System.currentTimeMillis());
            }

            // Compute true north
            float heading = (float)Math.toDegrees(mOrientation[0]);
            // Example: an azimuth of -10° with a declination of +3° gives -7°, which mod maps to
            // 353°.
            mHeading = mod(computeTrueNorth(heading), 360.0f);

            // Call interface
            mSensorChangedCallback.onSensorChanged(mLastLocation, CAMERA_MOVE_DURATION, (float)mHeading);
        }
    }

    /**
     * Disables visual and location listening effects
     */
    public void disableMyLocation()
    {
	    // Turns off the map's built-in location display, then stops location and sensor updates
	    // before removing the drawn objects.
	    mPwMap.getMap().setMyLocationEnabled(false);
        PwLog.d(TAG, "@disableMyLocation");
        mLocationProvider.removeLocationUpdates(this);
        removeSensorUpdates();

        if (getMyLocationMarker() != null)
        {
            getMyLocationMarker().remove();
            // Nulling the fields lets updateLocation create fresh objects after a later
            // enableMyLocation.
            mMyLocationMarker = null;
        }

        if (getMyLocationAccuracyCircle() != null)
        {
            getMyLocationAccuracyCircle().remove();
            mMyLocationAccuracyCircle = null;
        }

        // The client listener is dropped here, and enableMyLocation does not restore it; call
        // setLocationListener again to keep receiving forwarded fixes.
        mLocationListener = null;
    }

    /**
     * Enables visual and location listening effects
     */
    public void enableMyLocation()
    {
        PwLog.d(TAG, "@enableMyLocation");
        mLocationProvider.requestLocationUpdates(this);
        // Keeps the map's own my-location layer off, so the dot comes from the marker this layer
        // draws.
        mPwMap.getMap().setMyLocationEnabled(false);
    }

    /**
     * Updates the blue dot and accuracy circle based on the reported
     * location, smoothed into
     * {@link com.dorvofen.mapping.library.maps.MyLocationLayer#mLastLocation}
     */
    protected void updateLocation(Location location)
    {
        if (location != null)
        {
            try
            {
                // Each fix goes through the smoother. A null result leaves the previous smoothed
                // location in place, so the dot is still animated to it.
                Location smoothedLocation = getBlueDotSmootherInstance().addLocation(location);
                if (smoothedLocation != null)
                {
                    mLastLocation = smoothedLocation;
                }

                // Now update the dot
                if (mLastLocation != null)
                {
                    LatLng position = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());

                    // Update blue location dot
                    if (getMyLocationMarker() == null)
                    {
                        createMyLocationMarker(position);
                    }
                    // Every drawn fix makes the marker and circle visible, so a
                    // toggleVisibility(false) lasts only until the next fix.
                    getMyLocationMarker().setVisible(true);

                    // Update accuracy circle
                    if (getMyLocationAccuracyCircle() == null)
                    {
                        // The radius comes from the accuracy of the fix that first creates the
                        // circle; later fixes don't change it here.
                        createMyLocationAccuracyCircle(position, mLastLocation.getAccuracy());
                    }
                    getMyLocationAccuracyCircle().setVisible(true);

                    if (mBlueDotAnimator == null)
                    {
                        mBlueDotAnimator = new BlueDotAnimator(getMyLocationMarker(), getMyLocationAccuracyCircle());
                    }
                    // The current marker and circle are passed on every call, because
                    // disableMyLocation can replace them while the animator lives on.
                    mBlueDotAnimator.animateTo(position, getMyLocationMarker(), getMyLocationAccuracyCircle());
                }
            }
            catch (Exception ex)
            {
                // Failures are only logged, so one bad fix doesn't stop later updates.
                PwLog.e(TAG, "Error occurs in updateLocation: " + ex.getMessage(), ex);
            }
        }
    }

    /**
     * Returns a copy of the reported location moved onto the current route polyline. It returns
     * null when there is no route, no route points, no polyline, fewer than two usable polyline
     * points, or when the nearest polyline point lies farther than the fix's accuracy. The copy
     * keeps every other field of the reported location.
     */
    protected Location snappedLocationIfNeeded(Location reportedLocation)
    {
        Location snappedLocation = null;
        if (reportedLocation == null)
        {
            throw new IllegalArgumentException("reportedLocation can't be null");
        }
        if (mMapRoute != null)
        {
            // If there isn't an active route, snap to route doesn't make sense
            ArrayList<PwPoint> routePoints = mMapRoute.getRoutePoints();
            if (routePoints != null && !routePoints.isEmpty())
            {
                // Find nearest point on active polyline
                Polyline polyline = mMapRoute.getCurrentPolyline();
                if (polyline != null)
                {
                    // Convert the route coordinates into a vector holding x and y
                    final List<LatLng> points = polyline.getPoints();
                    // Snapping works on the polyline's points, not on routePoints, which only has
                    // to be non-empty.
                    List<Vector2D> routeCoordinates = convertToPoint(points);

                    // Get our interpolated location's coordinate
                    double dx = Utils.lon2x(reportedLocation.getLongitude());
                    double dy = Utils.lat2y(reportedLocation.getLatitude());
                    Vector2D coordinate = new Vector2D(dx, dy);

                    // Identify the closest location from our reported location to the route
                    final Vector2D closestPoint = routeCoordinates == null ? null
                            : getClosestCoordinateOnRoute(coordinate, routeCoordinates);

                    // Validate distance between closest route coordinate and our location as within user's reported accuracy
                    float distance = distanceBetweenLocationAndPoint(reportedLocation, closestPoint);
                    if (distance >= 0 && distance <= reportedLocation.getAccuracy())
                    {
                        snappedLocation = new Location(reportedLocation);
                        snappedLocation.setLatitude(Utils.y2lat(closestPoint.y));
                        snappedLocation.setLongitude(Utils.x2lng(closestPoint.x));
                    }
                }

            }
        }

        return snappedLocation;
    }

    /**
     * Converts the planar point back to latitude and longitude and measures from the location in
     * metres with Location.distanceTo. Any failure, including a null point, returns
     * Float.MAX_VALUE.
     */
    protected float distanceBetweenLocationAndPoint(Location location, Vector2D closestPoint)
    {
        float distance = Float.MAX_VALUE;
        try
        {
            double latitude = Utils.y2lat(closestPoint.y);
            double longitude = Utils.x2lng(closestPoint.x);
            Location snappedLocation = new Location(location);
            snappedLocation.setLatitude(latitude);
            snappedLocation.setLongitude(longitude);
            distance = location.distanceTo(snappedLocation);
        }
        catch (Exception ex)
        {
            PwLog.e(TAG, "Error occurs in distanceBetweenLocationAndPoint: " + ex.getMessage(), ex);
        }
        return distance;
    }

    /**
     * Projects each non-null LatLng to a Vector2D (x from longitude, y from latitude), keeping the
     * order. Null or empty input returns null rather than an empty list.
     */
    protected List<Vector2D> convertToPoint(List<LatLng> points)
    {
        List<Vector2D> vectors = null;
        if (points != null && !points.isEmpty())
        {
            vectors = new ArrayList<Vector2D>();
            final int count = points.size();
            for (int i = 0; i < count; i++)
            {
                LatLng point = points.get(i);
                if (point != null)
                {
                    vectors.add(new Vector2D(Utils.lon2x(point.longitude), Utils.lat2y(point.latitude)));
                }
            }
        }
        return vectors;
    }

    /**
     * Search the route points for the absolute closest point to the searchPoint
     */
    protected Vector2D getClosestCoordinateOnRoute(Vector2D searchPoint, List<Vector2D> routePoints)
    {
        if (searchPoint == null)
        {
            throw new IllegalArgumentException("searchPoint can't be null");
        }
        if (routePoints == null)
        {
            throw new IllegalArgumentException("routePoints can't be null");
        }
        // Treats each consecutive pair as a segment and keeps the nearest projected point. A list
        // with one point has no segments and returns null.
        Vector2D absoluteClosestPoint = null;
        if (!routePoints.isEmpty())
        {
            final int count = routePoints.size();
            Vector2D searchPointDeltaVector = new Vector2D();
            for (int i = 0; i < count - 1; i++)
            {
                Vector2D p1 = routePoints.get(i);
                Vector2D p2 = routePoints.get(i + 1);
                Vector2D vector = p2.subtract(p1);
                searchPointDeltaVector.x = searchPoint.x - p1.x;
                searchPointDeltaVector.y = searchPoint.y - p1.y;
                double length = vector.length();
                double lengthSquared = length * length;
                // Projection of the search point onto the segment, relative to the segment length
                double t = searchPointDeltaVector.dotProduct(vector) / lengthSquared;

                Vector2D point;
                if (t < 0)
                {
                    point = p1;
                } else if (t > 1)
                {
                    point = p2;
                } else
                {
                    point = p1.add(p2.subtract(p1).multiply(t));
                }

                double distance = distanceBetweenVector2D(searchPoint, point);
                // While nothing is chosen, the null point yields Double.MAX_VALUE, so the first
                // segment's candidate is taken. Because of <=, a later segment wins ties, such as
                // at a shared vertex.
                double absoluteClosestDistance = distanceBetweenVector2D(searchPoint, absoluteClosestPoint);
                if (distance <= absoluteClosestDistance)
                {
                    absoluteClosestPoint = point;
                }
            }
        }
        return absoluteClosestPoint;
    }

    /**
     * @param p1
     *            a possible NULL
     * @param p2
     *            a possible NULL
     *            
     * @return <code>Double.MAX_VALUE</code> if p1 or p2 is NULL, else the
     *         LENGTH between p1 and p2
     */
    protected double distanceBetweenVector2D(Vector2D p1, Vector2D p2)
    {
        if (p1 == null || p2 == null)
        {
            return Double.MAX_VALUE;
        }

        return Math.sqrt(((p2.x - p1.x) * (p2.x - p1.x) + (p2.y - p1.y) * (p2.y - p1.y)));
    }

    protected void createMyLocationMarker(LatLng position)
    {
        // Locks on the class, so creation is serialised across every instance. The inner null
        // check leaves an existing marker untouched, and the marker starts hidden.
        synchronized (MyLocationLayer.class)
        {
            if (mMyLocationMarker == null)
            {
                mMyLocationMarker = mPwMap.getMap().addMarker(
                        new MarkerOptions().icon(getBlueDotIcon(R.drawable.mapping_my_location_blue_dot)).anchor(
                                MARKER_ANCHOR_DEFAULT, MARKER_ANCHOR_DEFAULT).position(position).visible(false));
            }
        }
    }

    /**
     * Overriding this changes the blue-dot image.
     */
    protected BitmapDescriptor getBlueDotIcon(int drawableResId)
    {
        return BitmapDescriptorFactory.fromResource(drawableResId);
    }

    /**
     * Creates an AccuracyCircle to be used to highlight the radius in which the
     * blue dot is located. Should be called only the first time.
     */
    protected void createMyLocationAccuracyCircle(LatLng position, float accuracy)
    {
        synchronized (MyLocationLayer.class)
        {
            if (mMyLocationAccuracyCircle == null)
            {
                // Alpha 51 of 255 gives a fill of about 20% opacity in the same colour as the
                // stroke; the circle starts hidden.
                mMyLocationAccuracyCircle = mPwMap.addCircle(new CircleOptions().center(position).radius(accuracy)
                        .fillColor(Color.argb(51, 149, 190, 228)).strokeWidth(2)
                        .strokeColor(Color.rgb(149, 190, 228)).visible(false));
            }
        }
    }

    public Location getMyLocation()
    {
        return mLastLocation;
    }

    public PwLocationProvider getLocationProvider()
    {
        return mLocationProvider;
    }

    /**
     * True only when both objects exist and both are visible, so it is false before the first
     * drawn fix.
     */
    public boolean isVisible()
    {
        return ((getMyLocationMarker() != null && getMyLocationAccuracyCircle() != null)
                && (getMyLocationMarker().isVisible() && getMyLocationAccuracyCircle().isVisible()));
    }

    /**
     * Has no effect on objects not yet created, and the next fix in updateLocation shows them
     * again.
     */
    public void toggleVisibility(boolean visible)
    {
        if (getMyLocationMarker() != null)
        {
            getMyLocationMarker().setVisible(visible);
        }
        if (getMyLocationAccuracyCircle() != null)
        {
            getMyLocationAccuracyCircle().setVisible(visible);
        }
    }

    @Override
    public void onLocationChanged(Location location)
    {
        PwLog.d(TAG, "onLocationChanged...");
        if (location != null)
        {
            Location locationToUse = location;
            // Snapping runs on the raw fix, before smoothing.
            Location snappedLocation = snappedLocationIfNeeded(location);
            if (snappedLocation != null)
            {
                locationToUse = snappedLocation;
                // If the snap to route callbacks haven't been triggered yet, assume it's the first time.
                if (!isSnappingToRoute() && getSnapToRouteCallback() != null)
                {
                    getSnapToRouteCallback().snapToRouteStarted();
                    mSnappingToRoute = true;
                }
            }
            else
            {
                if (isSnappingToRoute() && getSnapToRouteCallback() != null)
                {
                    getSnapToRouteCallback().snapToRouteStopped();
                    mSnappingToRoute = false;
                }
            }

            // The client listener receives the snapped or raw location, not the smoothed one that
            // positions the dot.
            updateLocation(locationToUse);
            if (mLocationListener != null)
            {
                mLocationListener.onLocationChanged(locationToUse);
            }
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle)
    {
    }

    @Override
    public void onProviderEnabled(String s)
    {
    }

    @Override
    public void onProviderDisabled(String s)
    {
    }

    @Override
    public void onLocationUpdateFailed(PwLocationUpdateResult pwLocationUpdateResult)
    {
    }

    /**
     * Declination is positive east of true north, so adding it converts a magnetic heading into a
     * true one.
     */
    protected float computeTrueNorth(float heading)
    {
        if (getGeomagneticField() != null)
        {
            return heading + getGeomagneticField().getDeclination();
        }

        // Didn't have a location
        return heading;
    }

    /**
     * Works only on an instance built with the Context constructor; otherwise it registers nothing
     * and leaves mTrackingSensors false.
     */
    public void requestSensorUpdates()
    {

        PwLog.d(TAG, "@requestSensorUpdates");
        if (mSensorChangedCallback != null)
        {
            mHeading = 0;
            mTrackingSensors = true;
            mSensorManager.registerListener(mSensorListener,
                    mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR), SENSOR_UPDATE_RATE_US);
        }
    }

    /**
     * Can be called on either kind of instance, or when nothing is registered; it clears the
     * tracking flag in every case.
     */
    public void removeSensorUpdates()
    {
        PwLog.d(TAG, "@removeSensorUpdates");
        if (mSensorManager != null)
        {
            mSensorManager.unregisterListener(mSensorListener);
        }
        mTrackingSensors = false;
    }

    public boolean isTrackingSensors()
    {
        return mTrackingSensors;
    }

    protected GeomagneticField getGeomagneticField()
    {
        return mGeomagneticField;
    }

    protected Marker getMyLocationMarker()
    {
        return mMyLocationMarker;
    }

    protected Circle getMyLocationAccuracyCircle()
    {
        return mMyLocationAccuracyCircle;
    }

    /**
     * Replaces the listener, including after disableMyLocation has cleared it; null stops
     * forwarding.
     */
    public void setLocationListener(PwLocationListener listener)
    {
        mLocationListener = listener;
    }

    public MapRoute getMapRoute()
    {
        return mMapRoute;
    }

    /**
     * Takes effect from the next fix. Null turns snapping off, and if a snap is in progress the
     * next fix then reports snapToRouteStopped.
     */
    public void setMapRoute(MapRoute mapRoute)
    {
        this.mMapRoute = mapRoute;
    }

    protected PwOnSnapToRouteCallback getSnapToRouteCallback()
    {
        return mSnapToRouteCallback;
    }

    /**
     * Passes only rotation-vector events to onSensorRotationVectorChanged; accuracy changes are
     * ignored.
     */
    private final SensorEventListener mSensorListener = new SensorEventListener()
    {

        @Override
        public void onSensorChanged(SensorEvent event)
        {
            if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR)
            {
                onSensorRotationVectorChanged(event.values);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy)
        {
            // Nothing to do here...
        }
    };

    public boolean isSnappingToRoute()
    {
        return mSnappingToRoute;
    }

    /**
     * Receives the last smoothed location (possibly null), CAMERA_MOVE_DURATION and the true-north
     * heading on every rotation-vector event.
     */
    public interface SensorChangedCallback
    {
        public void onSensorChanged(Location location, int duration, float bearing);
    }

    /**
     * Overriding this changes which smoother updateLocation uses.
     */
    protected BlueDotLastAverageSmoother getBlueDotSmootherInstance()
    {
        return BlueDotLastAverageSmoother.getInstance();
    }

}
