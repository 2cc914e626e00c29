/*
 * Shows one marker on a map at the coordinates passed in the intent, with a window title. onCreate
 * reads the extras first, because createGUI builds the point from them. createGUI centres the map
 * there at zoom 18 and adds a one-item overlay. updateGUI only sets the title.
 */
package com.syreren.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;

import com.syreren.R;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

public class MyMapActivity extends MapActivity {
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_LATITUDE = "latitude";
	public static final String EXTRA_LONGITUDE = "longitude";

	private MapView mapView;
	private String title;
	private double latitude;
	private double longitude;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		loadExtras();
		
		createGUI();
		updateGUI();
	}

	private boolean loadExtras() {
		Intent intent = getIntent();
		
		title = intent.getStringExtra(EXTRA_TITLE);
		// Missing coordinates fall back to Double.MIN_VALUE, the smallest positive double, which
		// truncates to 0 when converted to microdegrees below.
		latitude = intent.getDoubleExtra(EXTRA_LATITUDE, Double.MIN_VALUE);
		longitude = intent.getDoubleExtra(EXTRA_LONGITUDE, Double.MIN_VALUE);

		// A missing title is replaced by a fixed default before updateGUI uses it.
		if (title == null) title = "Google Maps";
		
		return latitude != Double.MIN_VALUE && longitude != Double.MIN_VALUE;
	}
	
	private void createGUI() {
		setContentView(R.layout.map);
		mapView = (MapView) findViewById(R.id.mapview);
		mapView.setBuiltInZoomControls(true);
	
		MapController mapControl = mapView.getController();
		
		// GeoPoint takes integer microdegrees, so latitude 19.4326 becomes 19432600. The cast
		// truncates toward zero.
		int latitudeE6 = (int) (latitude * 1E6);
		int longitudeE6 = (int) (longitude * 1E6);
		
		Log.d("MyMapActivity", "latitudeE6=" + latitudeE6 + ", longitudeE6=" + longitudeE6);
		
		GeoPoint geoPoint = new GeoPoint(
				latitudeE6, 
				longitudeE6);
		Drawable drawable = this.getResources().getDrawable(android.R.drawable.ic_notification_overlay);
		MyItemizedOverlay itemizedOverlay = new MyItemizedOverlay(drawable, geoPoint);
		mapControl.setZoom(18);
		mapControl.setCenter(geoPoint);
		mapView.getOverlays().add(itemizedOverlay);
	}

	private void updateGUI() {
		setTitle(title);
	}
	
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	
	private class MyItemizedOverlay extends ItemizedOverlay<OverlayItem> {
		private GeoPoint geoPoint;

		public MyItemizedOverlay(Drawable defaultMarker, GeoPoint geoPoint) {
			// boundCenterBottom anchors the marker's bottom centre on the point.
			super(boundCenterBottom(defaultMarker));

			this.geoPoint = geoPoint;
			
			// populate() reads size() and createItem(), so geoPoint must be assigned before this
			// call.
			populate();
		}

		@Override
		protected OverlayItem createItem(int i) {
			// Every index gets the same point with fixed title and snippet texts. size() keeps the
			// overlay to that single item.
			return new OverlayItem(geoPoint, "Hola, Mundo!", "I'm in Mexico City!");
		}

		@Override
		public int size() {
			return 1;
		}
	}

	
}
