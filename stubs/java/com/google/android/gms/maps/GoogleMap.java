// Stand-in for Google Maps' GoogleMap: keeps what the app adds and the camera, and answers from them; draws no imagery.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    final List<Object> shapes = new ArrayList<Object>();
    final int[] padding = new int[4];
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private MapSurface view;
    private final Runnable changed = () -> {
        if (view != null) {
            view.refresh();
        }
    };
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private boolean loaded;
    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnMapLoadedCallback mapLoadedCallback;
    InfoWindowAdapter infoWindowAdapter;

    GoogleMap() {
    }

    void attach(MapSurface view) {
        this.view = view;
    }

    int width() {
        return view == null ? 0 : view.getWidth();
    }

    int height() {
        return view == null ? 0 : view.getHeight();
    }

    float density() {
        return view == null ? 1f : view.getResources().getDisplayMetrics().density;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, shapes, changed);
        changed.run();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        return new Polyline(options, shapes, changed);
    }

    public Polygon addPolygon(PolygonOptions options) {
        return new Polygon(options, shapes, changed);
    }

    public Circle addCircle(CircleOptions options) {
        return new Circle(options, shapes, changed);
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        return new GroundOverlay(options, shapes, changed);
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        return new TileOverlay(options, shapes, changed);
    }

    public void clear() {
        shapes.clear();
        changed.run();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, width(), height(), padding, density());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Fixed here; in Google Maps the zoom limits can vary with the map type and the location
     * shown.
     */
    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    /** Moves the camera at once (clamped as Google Maps does); the change listener hears of it on the main thread. */
    public void moveCamera(CameraUpdate update) {
        CameraPosition next = update.move.apply(this);
        float bearing = ((next.bearing % 360) + 360) % 360;
        camera = new CameraPosition(new LatLng(Math.max(-85.05112878, Math.min(85.05112878, next.target.latitude)),
                next.target.longitude), Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom)),
                Math.max(0, Math.min(90, next.tilt)), bearing);
        final CameraPosition moved = camera;
        changed.run();
        handler.post(() -> {
            if (cameraChangeListener != null) {
                cameraChangeListener.onCameraChange(moved);
            }
        });
    }

    /** Animations end at once: the camera is moved and the callback's onFinish is posted. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void animateCamera(CameraUpdate update, final CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            handler.post(callback::onFinish);
        }
    }

    /**
     * The duration is ignored and the move is instant; Google Maps animates over durationMs
     * milliseconds.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        animateCamera(update, callback);
    }

    /** Camera moves finish at once, so no animation is ever left to stop. */
    public void stopAnimation() {
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
        changed.run();
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    /** No indoor imagery is drawn. */
    public void setIndoorEnabled(boolean enabled) {
    }

    /** No 3D buildings are drawn. */
    public void setBuildingsEnabled(boolean enabled) {
    }

    /**
     * Only the flag is kept: no location dot or button is drawn and no permission is checked,
     * whereas Google Maps draws that layer and throws SecurityException without location
     * permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** While the my-location layer is on: the newest last known fix of Android's location providers. */
    public Location getMyLocation() {
        if (!myLocationEnabled || view == null) {
            return null;
        }
        LocationManager manager = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    public void snapshot(SnapshotReadyCallback callback) {
        snapshot(callback, null);
    }

    /** Draws the map's view into the given bitmap (or a new one when it does not fit) and hands it on. */
    public void snapshot(final SnapshotReadyCallback callback, Bitmap bitmap) {
        int w = Math.max(1, width());
        int h = Math.max(1, height());
        final Bitmap snapshot = bitmap != null && bitmap.isMutable() && bitmap.getWidth() == w
                && bitmap.getHeight() == h ? bitmap : Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        if (view != null) {
            view.draw(new Canvas(snapshot));
        }
        handler.post(() -> callback.onSnapshotReady(snapshot));
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    /** The stand-in's plain view shows no my-location button to click. */
    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
        changed.run();
    }

    /** Called back once the map's view has been laid out (there are no tiles to wait for). */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (loaded && callback != null) {
            handler.post(callback::onMapLoaded);
        }
    }

    void onLaidOut() {
        if (!loaded) {
            loaded = true;
            if (mapLoadedCallback != null) {
                mapLoadedCallback.onMapLoaded();
            }
        }
    }

    /** The topmost visible marker whose image covers the pixel. */
    Marker markerAt(int x, int y) {
        Projection projection = getProjection();
        for (int i = shapes.size() - 1; i >= 0; i--) {
            if (shapes.get(i) instanceof Marker && ((Marker) shapes.get(i)).isVisible()
                    && view.markerBounds((Marker) shapes.get(i), projection).contains(x, y)) {
                return (Marker) shapes.get(i);
            }
        }
        return null;
    }

    /** A tap: a marker's click (by default its info window and the camera on it), else the map's click. */
    void onTap(int x, int y) {
        Marker marker = markerAt(x, y);
        if (marker != null) {
            if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                marker.showInfoWindow();
                animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
            }
            return;
        }
        for (Object shape : new ArrayList<Object>(shapes)) {
            if (shape instanceof Marker && ((Marker) shape).isInfoWindowShown()) {
                ((Marker) shape).hideInfoWindow();
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(getProjection().fromScreenLocation(new Point(x, y)));
        }
    }

    void onLongPress(int x, int y) {
        if (mapLongClickListener != null) {
            mapLongClickListener.onMapLongClick(getProjection().fromScreenLocation(new Point(x, y)));
        }
    }

    void onInfoWindowClick(Marker marker) {
        if (infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    /** A drag by dx, dy pixels moves the camera target with it. */
    void onScroll(float dx, float dy) {
        if (uiSettings.scrollGesturesEnabled) {
            Point center = getProjection().toScreenLocation(camera.target);
            Point moved = new Point(Math.round(center.x + dx), Math.round(center.y + dy));
            moveCamera(CameraUpdateFactory.newLatLng(getProjection().fromScreenLocation(moved)));
        }
    }
}
