/*
 * Lets the user drop a pin at the centre of a map view and keeps it in the app's private
 * SharedPreferences file, which the parking note activity also uses. The drop-pin button starts
 * disabled and is enabled only once the map has loaded. At that point a saved location is pinned,
 * or else the camera moves to the device's current location if one is known. Clicking the button
 * toggles between saving the camera target as a pin and clearing both the stored coordinates and
 * the marker. The static hasSavedLocation lets other screens ask whether a pin is stored without
 * opening this one.
 */
package com.syreren.ui.parking;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.ui.DefaultGeneralActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class PinMyLocationActivity extends DefaultGeneralActivity {

    private static final float DEFAULT_ZOOM_LEVEL = 16.0f;	

	private static final String LOCATION_LATITUDE = "latitude";
	private static final String LOCATION_LONGITUDE = "longitude";
	private GoogleMap mMap;
	/**
	 * Non-null exactly while a pin is on the map, and the click handler uses it to decide between
	 * dropping and clearing.
	 */
	private Marker mMarker = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pin_my_location);

		setBackButtonWithTitle(getResources().getString(R.string.title_activity_pin_my_location));
		mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		
		setupMap();
	}
	
	
	private void setupMap() {
		final TextView tv = (TextView) findViewById(R.id.drop_pin_button);
		if (tv != null) {
			tv.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					// The button can only be clicked after onMapLoaded enables it, and that
					// callback is registered only when mMap is non-null, so mMap is set in both
					// branches.
					if (mMarker != null) {
						clearLocation();						
						mMarker.remove();
						mMarker = null;
						tv.setText(R.string.drop_pin);
					} else {
						// The pin goes at the centre of the current camera view, not at the
						// device's GPS fix.
						CameraPosition cp = mMap.getCameraPosition();
						saveLocation(cp.target.latitude, cp.target.longitude);
						addLocationPin(cp.target);
					}
				}
			});
			// Disabled until the map finishes loading, so no pin is dropped against a map that has
			// not loaded yet.
			tv.setEnabled(false);
		}
		
		if (mMap != null) {
			mMap.setMyLocationEnabled(true);
			mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
				
				@Override
				public void onMapLoaded() {
					if (tv != null) {
						tv.setEnabled(true);
					}
					
					// A stored pin takes priority over the current location when the screen opens.
					LatLng ll = getSavedLocation(PinMyLocationActivity.this);
					if (ll != null) {
						addLocationPin(ll);
					} else {
						Location l = mMap.getMyLocation();
						if (l != null) {
							mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(l.getLatitude(), l
				                            .getLongitude()), DEFAULT_ZOOM_LEVEL));
						}
					}
				}
			});
		}
	}
	
	private void addLocationPin(LatLng location) {
		// Stores the new marker in mMarker so the next button click clears it. It then zooms to
		// the pin and relabels the button as the clear action.
		mMarker = mMap.addMarker(new MarkerOptions()
				.position(location)
				.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
		mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, DEFAULT_ZOOM_LEVEL));
		TextView tv = (TextView) findViewById(R.id.drop_pin_button);
		if (tv != null) {
			tv.setText(R.string.clear_action);
		}
	}
	
	private void saveLocation(double latitude, double longitude) {
        SharedPreferences sharedPref = getSharedPreferences(TC2Application.APP_DIRECTORY_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Coordinates are narrowed from double to float because SharedPreferences has no double
        // type.
        editor.putFloat(LOCATION_LATITUDE, (float) latitude);
        editor.putFloat(LOCATION_LONGITUDE, (float) longitude);
        editor.commit();
	}

	private void clearLocation() {
        SharedPreferences sharedPref = getSharedPreferences(TC2Application.APP_DIRECTORY_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove(LOCATION_LATITUDE);
        editor.remove(LOCATION_LONGITUDE);
        editor.commit();
	}
	
	private static LatLng getSavedLocation(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(TC2Application.APP_DIRECTORY_NAME, Context.MODE_PRIVATE);
		// Both keys must be present. If either is missing, no location is reported.
		if (sharedPref == null || !sharedPref.contains(LOCATION_LATITUDE) || !sharedPref.contains(LOCATION_LONGITUDE)) {
			return null;
		}
		double latitude = sharedPref.getFloat(LOCATION_LATITUDE, -1f);
		double longitude = sharedPref.getFloat(LOCATION_LONGITUDE, -1f);		
		// The -1 defaults are never returned when both keys exist, but a stored coordinate equal
		// to -1 is also reported as no location.
		if (latitude == -1 || longitude == -1) {
			return null;
		}
		return new LatLng(latitude, longitude);
	}
	
	public static boolean hasSavedLocation(Context context) {
		return getSavedLocation(context) != null;
	}
}
