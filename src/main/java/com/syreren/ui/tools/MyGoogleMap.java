/*
 * Shows a Google map whose overlay marks each point of interest from a DynamicGoogleMap with a
 * translucent circle and the point's icon. Every constructor attaches one MapPointOverlay,
 * setDataModel hands it the model's points, and the overlay projects them to screen pixels on each
 * draw. resize reads the model, so setDataModel must run before it.
 */
package com.syreren.ui.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.syreren.model.dyncontent.DynamicGoogleMap;
import com.syreren.model.dyncontent.DynamicGoogleMapPOI;
import com.syreren.ui.utils.RelationSizeUtils;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;

import java.util.ArrayList;
import java.util.List;

public class MyGoogleMap extends MapView implements CustomView<DynamicGoogleMap> {

	private DynamicGoogleMap dataModel;
	
	private MapPointOverlay pointOverlay;
	
	public MyGoogleMap(Context context, String apiKey) {
		super(context, apiKey);
		initContent();
	}

	public MyGoogleMap(Context context, AttributeSet attrs) {
		super(context, attrs);
		initContent();
	}

	public MyGoogleMap(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initContent();
	}
	
	private void initContent() {
		List<Overlay> overlays = getOverlays();
		pointOverlay = new MapPointOverlay();
		overlays.add(pointOverlay);
	}
	
	@Override
	public void setDataModel(DynamicGoogleMap dataModel) {
		this.dataModel = dataModel;
		// Points are appended, so a second call adds to the points already shown rather than
		// replacing them.
		pointOverlay.addPoints(dataModel.getPOIList());
	}

	@Override
	public DynamicGoogleMap getDataModel() {
		return dataModel;
	}

	@Override
	public void resize(int maxWidth, int maxHeight) {
		// The existing layout params are reused; width and height come from the model, measured
		// against the maximums by RelationSizeUtils.
		ViewGroup.LayoutParams lp = getLayoutParams();
		RelationSizeUtils sizeUtils = new RelationSizeUtils(maxWidth, maxHeight);
		
		lp.width = sizeUtils.getAbsoluteSize(dataModel.getWidth(), RelationSizeUtils.Orientation.HORIZONTAL);
		lp.height = sizeUtils.getAbsoluteSize(dataModel.getHeight(), RelationSizeUtils.Orientation.VERTICAL);
		setLayoutParams(lp);
	}
	
	private class MapPointOverlay extends Overlay {
		
		/**
		 * Circle radius in meters, and also the pixel span that getScale samples.
		 */
		private final static int RADIUS = 100;
		
		private List<DynamicGoogleMapPOI> pointList;
		private Paint paintArea; 
		
		public MapPointOverlay() {
			pointList = new ArrayList<DynamicGoogleMapPOI>();
			paintArea = new Paint();
			paintArea.setARGB(70, 127, 174, 255);
		}
		
		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow) {
			// Points are drawn only on the non-shadow pass, so they appear once per frame.
			if (!shadow) {
				Projection projection = mapView.getProjection();
				Point screenPoint = new Point();
				double scale = getScale(projection);
				double currentRadius = RADIUS * scale;
				
				for (DynamicGoogleMapPOI googleMapPOI : pointList) {
					// GeoPoint takes microdegrees, so degrees are multiplied by a million and
					// truncated; 12.5 becomes 12500000.
					GeoPoint geoPoint = new GeoPoint((int)(googleMapPOI.getLatitude() * 1E6), (int)(googleMapPOI.getLongitude() * 1E6));
					projection.toPixels(geoPoint, screenPoint);
					
					Matrix matrix = canvas.getMatrix();

					Bitmap icon = googleMapPOI.getBitmapIcon();
					// These offsets put the icon's bottom centre on the point: a 20x30 icon at
					// (100, 200) is drawn from (90, 170).
					int centerX = screenPoint.x - icon.getWidth() / 2;
					int centerY = screenPoint.y - icon.getHeight();
					
					canvas.drawCircle(screenPoint.x, screenPoint.y, (float)currentRadius, paintArea);
					
					// setTranslate replaces the copied canvas matrix with a pure translation.
					matrix.setTranslate(centerX, centerY);
					
					canvas.drawBitmap(icon, matrix, null);
				}
			}
			
			super.draw(canvas, mapView, shadow);
		}
		
		/**
		 * Returns pixels per meter by measuring how many meters the first RADIUS pixels of the top
		 * edge span; if 100 pixels span 50 meters, the scale is 2 and the circle is 200 pixels
		 * wide in radius, i.e. 100 meters.
		 */
		private double getScale(Projection projection) {
			GeoPoint gpStart = projection.fromPixels(0, 0);
			GeoPoint gpFinish = projection.fromPixels(RADIUS, 0);
			Location locStart = new Location("gps");
			
			locStart.setLatitude(gpStart.getLatitudeE6() / 1E6);
			locStart.setLongitude(gpStart.getLongitudeE6() / 1E6);
			
			Location locFinish = new Location("gps");
			
			locFinish.setLatitude(gpFinish.getLatitudeE6() / 1E6);
			locFinish.setLongitude(gpFinish.getLongitudeE6() / 1E6);
			
			double quantityMeters = locStart.distanceTo(locFinish);
			return (RADIUS / quantityMeters);
		}
		
		public void addPoints(List<DynamicGoogleMapPOI> points) {
			pointList.addAll(points);
		}
	}
}
