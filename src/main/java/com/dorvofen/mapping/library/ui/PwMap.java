/*
 * Wraps a GoogleMap, passing most calls straight through, and adds building markers that each
 * consist of an icon marker and a rotated text-label marker. addMarker places both markers and
 * starts an asynchronous icon download through a Picasso instance built on a shared OkHttp
 * downloader. It records the result in three indexes: by floor, by point id, and from map marker
 * id to point id. clear cancels the pending downloads and empties the indexes and the map
 * together, while onDestroy empties the indexes and shuts the loader down. The label bitmaps are
 * drawn with one Canvas and two Paints set up once in the constructor and reused for every marker.
 */
package com.dorvofen.mapping.library.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.maps.android.ui.IconGenerator;
import com.dorvofen.core.PwLog;
import com.dorvofen.mapping.library.R;
import com.dorvofen.mapping.library.maps.POIOkHttpDownloader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PwMap {

    private final static String TAG = PwMap.class.getSimpleName();
    /**
     * Alpha for the label outline on Paint's 0 to 255 scale, so the stroke is drawn at about 87
     * percent opacity (222 / 255).
     */
    private static final int TEXT_LABEL_STROKE_ALPHA = 222;

    // Rotation and padding constant values for text markers on this map.
    private static final int DEFAULT_TEXT_MARKER_CONTENT_VERTICAL_PADDING = 0;
    /**
     * The generator turns the icon by 90 degrees and its content by -90; the anchor that addMarker
     * reads back from the same generator is computed under these settings.
     */
    private static final int DEFAULT_TEXT_MARKER_ROTATION = 90;
    private static final int DEFAULT_TEXT_MARKER_CONTENT_ROTATION = -90;

    private final GoogleMap map;
    // floor id to the building markers on that floor
    private final LongSparseArray<List<PwBuildingMarker>> mMarkersFloor;
    /**
     * Point id to marker; a later marker with the same point id replaces the earlier entry.
     */
    private final LongSparseArray<PwBuildingMarker> mPwBuildingMarkers;
    /**
     * Map marker id to point id, filled in addMarker and read by getPointIdForMarkerId.
     */
    private final ArrayMap<String, Long> mMarkersToPoiIdsMap;
    private final Context mContext;

    // Fields for rendering text labels on markers
    private IconGenerator mIconFactory;
    private int poiLabelPaddingHorizontal;
    private int poiLabelOffsetY;
    /**
     * A single drawing surface that addMarker rebinds to each new label bitmap rather than
     * allocating one per marker.
     */
    private Canvas mCanvas;
    private Paint mTextLabelPaint;
    private Paint mTextLabelStrokePaint;

    private final Picasso mPicasso;

    /**
     * Package-private, so instances are made inside this package; it builds the image loader and
     * all label-drawing state before any marker is added.
     */
    PwMap(Context context, GoogleMap map) {
        this.mContext = context;
        this.map = map;
        mMarkersFloor = new LongSparseArray<List<PwBuildingMarker>>();
        mPwBuildingMarkers = new LongSparseArray<PwBuildingMarker>();
        mMarkersToPoiIdsMap = new ArrayMap<String, Long>();
        mPicasso = new Picasso.Builder(context)
                .downloader(POIOkHttpDownloader.getInstance(context).getOkHttpDownloader()).build();

        mIconFactory = new IconGenerator(context);

        // No background, because the generated bitmap is used only for its size and anchor;
        // addMarker erases its pixels and redraws the text itself.
        mIconFactory.setBackground(null);
        mIconFactory.setRotation(DEFAULT_TEXT_MARKER_ROTATION);
        mIconFactory.setContentRotation(DEFAULT_TEXT_MARKER_CONTENT_ROTATION);
        mIconFactory.setTextAppearance(R.style.Mapping_TextAppearance_Small_Shadow_Map_Text);

        // getDimension returns pixels as a float and the cast truncates, so for example 12.75
        // becomes 12.
        poiLabelPaddingHorizontal =
                (int) context.getResources().getDimension(R.dimen.mapping_poi_label_horizontal_padding);

        poiLabelOffsetY =
                (int) context.getResources().getDimension(R.dimen.mapping_poi_label_offset_y);

        // Only horizontal padding is applied, and the same horizontal value is the x offset where
        // addMarker starts drawing the title, so the text begins inside that padding.
        mIconFactory.setContentPadding(poiLabelPaddingHorizontal, DEFAULT_TEXT_MARKER_CONTENT_VERTICAL_PADDING,
                poiLabelPaddingHorizontal, DEFAULT_TEXT_MARKER_CONTENT_VERTICAL_PADDING);

        mCanvas = new Canvas();

        // Paints for drawing the text label (stroke and fill) onto the marker bitmap.
        int textSize =
                (int) (context.getResources().getDimension(R.dimen.mapping_poi) / 2);

        // The text size is half the mapping_poi dimension, truncated: a 45 px dimension gives
        // 22.5, stored as 22.
        mTextLabelPaint = new Paint();
        mTextLabelPaint.setColor(context.getResources().getColor(R.color.mapping_poi_text_color));
        mTextLabelPaint.setTextSize(textSize);
        mTextLabelPaint.setAntiAlias(true);

        // Outline paint with the same text size as the fill, drawn in STROKE style so only the
        // glyph edges are painted.
        mTextLabelStrokePaint = new Paint();
        mTextLabelStrokePaint.setColor(context.getResources().getColor(
                R.color.mapping_poi_text_stroke_color));
        mTextLabelStrokePaint.setAlpha(TEXT_LABEL_STROKE_ALPHA);
        mTextLabelStrokePaint.setTextSize(textSize);

        int textStrokeWidth =
                (int) context.getResources().getDimension(R.dimen.mapping_poi_label_stroke);

        mTextLabelStrokePaint.setStrokeWidth(textStrokeWidth);
        mTextLabelStrokePaint.setStyle(Paint.Style.STROKE);
        mTextLabelStrokePaint.setAntiAlias(true);
    }

    /**
     * @return the map
     */
    public GoogleMap getMap() {
        return map;
    }

    /**
     * @param floorId the floor id
     * @return the list of  markers attached to a floor id. It returns null if there are no markers attached to the floor id
     */
    public List<PwBuildingMarker> getBuildingMarkers(long floorId) {
        // Returns null both when no floor has markers and when the given floor has none, so
        // callers must check for null.
        return (mMarkersFloor != null && mMarkersFloor.size() != 0) ? mMarkersFloor.get(floorId) : null;
    }

    /**
     * Empties the indexes and shuts the image loader down but leaves the markers on the GoogleMap;
     * an exception is logged and skips the remaining steps.
     */
    public void onDestroy() {

        try {
            mMarkersFloor.clear();
            mPwBuildingMarkers.clear();
            mMarkersToPoiIdsMap.clear();
            mPicasso.shutdown();
        } catch (Exception e) {
            PwLog.e(TAG, "Error occurs in onDestroy", e);
        }
    }

    public long getPointIdForMarkerId(String markerId) {
        Long pointId = mMarkersToPoiIdsMap.get(markerId);
        // Unknown marker ids give -1 instead of null.
        return pointId == null ? -1 : pointId;
    }

    /**
     * @param pointId the pointId for which to obtain the building point
     * @return building point for the identifier
     */
    public PwBuildingMarker getBuildingMarkerByPointId(long pointId) {
        return mPwBuildingMarkers.get(pointId);
    }

    public Circle addCircle(CircleOptions options) {
        return map.addCircle(options);
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        return map.addGroundOverlay(options);
    }

    public void animateCamera(CameraUpdate update, int durationMs, GoogleMap.CancelableCallback callback) {
        map.animateCamera(update, durationMs, callback);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        map.setPadding(left, top, right, bottom);
    }

    public void animateCamera(CameraUpdate update) {
        map.animateCamera(update);
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        return map.addTileOverlay(options);
    }

    public int getMapType() {
        return map.getMapType();
    }

    public CameraPosition getCameraPosition() {
        return map.getCameraPosition();
    }


    public void setOnInfoWindowClickListener(GoogleMap.OnInfoWindowClickListener listener) {
        map.setOnInfoWindowClickListener(listener);
    }

    public void setOnMapLongClickListener(GoogleMap.OnMapLongClickListener listener) {
        map.setOnMapLongClickListener(listener);
    }

    public void setOnMapClickListener(GoogleMap.OnMapClickListener listener) {
        map.setOnMapClickListener(listener);
    }

    public void stopAnimation() {
        map.stopAnimation();
    }

    public float getMaxZoomLevel() {
        return map.getMaxZoomLevel();
    }

    public void setInfoWindowAdapter(GoogleMap.InfoWindowAdapter adapter) {
        map.setInfoWindowAdapter(adapter);
    }

    public float getMinZoomLevel() {
        return map.getMinZoomLevel();
    }

    public void setMapType(int type) {
        map.setMapType(type);
    }

    public Polyline addPolyline(PolylineOptions options) {
        return map.addPolyline(options);
    }

    public void moveCamera(CameraUpdate update) {
        map.moveCamera(update);
    }

    public Polygon addPolygon(PolygonOptions options) {
        return map.addPolygon(options);
    }

    public void invalidate() {
        // Sent as a local broadcast, so only receivers registered with LocalBroadcastManager in
        // this process for this action get it.
        Intent intent = new Intent("com.dorvofen.mapping.FORCE_REDRAW");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Adds a marker to the map
     *
     * @param markerOptions markerOptions with options necessary for placing the marker on the map.
     * @return — The added PwMarker object.
     */
    public PwBuildingMarker addMarker(PwMarkerOptions markerOptions) {

        PwBuildingMarker pwMarker = new PwBuildingMarker(this);
        long floorId = markerOptions.getFloorId();
        long pointId = markerOptions.getPointId();
        pwMarker.setFloorId(floorId);
        pwMarker.setMinMarkerZoomLevel(markerOptions.getMinMarkerZoomLevel());
        pwMarker.setMarkerOptions(markerOptions);
        // The icon marker must be on the map before the next line, because its map-assigned id is
        // the key stored for the point id.
        pwMarker.setMarker(map.addMarker(markerOptions.getMarkerOptions()));
        mMarkersToPoiIdsMap.put(pwMarker.getId(), pointId);
        String imageURL = markerOptions.getImageURL();
        // With no URL, no download starts and the marker keeps the icon from its options; with
        // one, the image reaches the marker later through its target, resized to the mapping_poi
        // dimension on both sides.
        if (!TextUtils.isEmpty(imageURL)) {
            mPicasso.load(imageURL).resizeDimen(R.dimen.mapping_poi, R.dimen.mapping_poi)
                    .into(pwMarker.target);
        }

        // Create a text label marker
        String title = markerOptions.getTitle();
        // makeIcon sizes the bitmap for the title using the generator's padding and rotation; only
        // that size is kept, since the next step erases the pixels.
        Bitmap textLabelBitmap = mIconFactory.makeIcon(title);

        // Clear the generated bitmap to fully transparent pixels
        textLabelBitmap.eraseColor(Color.TRANSPARENT);

        // Draw the title's stroke, then its fill, onto the bitmap
        mCanvas.setBitmap(textLabelBitmap);
        // Stroke first and fill second, so the fill covers the inner part of the outline and the
        // text shows with a border; the y value is the text baseline.
        mCanvas.drawText(title, poiLabelPaddingHorizontal, poiLabelOffsetY, mTextLabelStrokePaint);
        mCanvas.drawText(title, poiLabelPaddingHorizontal, poiLabelOffsetY, mTextLabelPaint);

        pwMarker.setTextMarkerSize(new Point(textLabelBitmap.getWidth(),
                textLabelBitmap.getHeight()));

        // The label starts hidden at the same position as the icon; PwBuildingMarker.setVisible
        // shows it.
        MarkerOptions textMarkerOptions =
                new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(textLabelBitmap))
                        .position(markerOptions.getPosition()).visible(false)
                        .anchor(mIconFactory.getAnchorU(), mIconFactory.getAnchorV());

        pwMarker.setTextMarker(map.addMarker(textMarkerOptions));

        // Creates the floor's list the first time a marker is added to that floor.
        if (null == mMarkersFloor.get(floorId)) {
            mMarkersFloor.put(floorId, new ArrayList<PwBuildingMarker>());
        }

        mMarkersFloor.get(floorId).add(pwMarker);

        // Replaces any earlier marker with the same point id in this index; that earlier marker
        // stays on the map and in its floor list.
        mPwBuildingMarkers.put(pointId, pwMarker);

        return pwMarker;
    }

    /**
     * Removes all markers, polylines, polygons, overlays, etc from the map.
     */
    public void clear() {

        try {

            // Walks every floor list to cancel each marker's pending icon download before
            // map.clear removes the markers, so no late image is applied to a removed marker.
            final int floorSize = mMarkersFloor.size();

            for (int i = 0; i < floorSize; i++) {

                List<PwBuildingMarker> floorMarkers = mMarkersFloor.valueAt(i);

                if (floorMarkers != null) {
                    final int markersSize = floorMarkers.size();
                    for (int j = 0; j < markersSize; j++) {
                        PwBuildingMarker pwMarker = floorMarkers.get(j);
                        mPicasso.cancelRequest(pwMarker.target);
                    }
                }
            }

            // All three indexes are emptied together with the map so lookups don't return markers
            // that map.clear has removed; an exception is logged and stops the remaining steps.
            mPwBuildingMarkers.clear();

            mMarkersToPoiIdsMap.clear();

            mMarkersFloor.clear();

            map.clear();
        } catch (Exception e) {
            PwLog.e(TAG, "Error occurs in clear", e);
        }
    }

    public Projection getProjection() {
        return map.getProjection();
    }

    public void snapshot(GoogleMap.SnapshotReadyCallback callback, Bitmap bitmap) {
        map.snapshot(callback, bitmap);
    }

    public void setOnMyLocationButtonClickListener(GoogleMap.OnMyLocationButtonClickListener listener) {
        map.setOnMyLocationButtonClickListener(listener);
    }

    public void setOnMapLoadedCallback(
            GoogleMap.OnMapLoadedCallback callback) {
        map.setOnMapLoadedCallback(callback);
    }

    public void animateCamera(CameraUpdate update,
                              GoogleMap.CancelableCallback callback) {
        map.animateCamera(update, callback);
    }

    public UiSettings getUiSettings() {
        return map.getUiSettings();
    }

    public void setOnCameraChangeListener(GoogleMap.OnCameraChangeListener listener) {
        map.setOnCameraChangeListener(listener);

    }

    public void setOnMarkerClickListener(GoogleMap.OnMarkerClickListener listener) {
        map.setOnMarkerClickListener(listener);
    }

    public void snapshot(GoogleMap.SnapshotReadyCallback callback) {
        map.snapshot(callback);
    }
}
