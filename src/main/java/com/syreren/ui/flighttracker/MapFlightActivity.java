/*
 * Shows one flight's path on a Google map. onCreate reads the flight number, flight type and
 * airline logo URL from the intent, sets up the map fragment and header, queues the logo for lazy
 * loading, then runs MapFlightTask. That task asks the application's client to load flight map
 * points in the background. Back on the main thread it reads the points for this flight and type
 * from FlightTrackerDB, draws them as a black polyline, and moves the camera to one position where
 * an airplane marker shows speed and altitude.
 */
package com.syreren.ui.flighttracker;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.model.MobilsoftClient;
import com.syreren.model.ResponseException;
import com.syreren.model.flighttracker.FlightPosition;
import com.syreren.ui.CustomFeatureActivity;
import com.syreren.ui.GeneralActivity;
import com.syreren.ui.utils.LazyImageLoader;
import com.syreren.webservice.flighttrackerdb.FlightTrackerDB;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class MapFlightActivity extends CustomFeatureActivity {
	public static final String EXTRA_FLIGHT_NUMBER = "flightNumber";
	public static final String EXTRA_FLIGHT_TYPE = "flightType";
	public static final String EXTRA_AIRLINE_LOGO = "airlineLogo";
	private TextView mFlightNumberTV;
	private ImageView mFlightLogo;
	private String m_sFlightNumber = "";
	/**
	 * Flight type from the intent; it stays -1 when absent, and the route is drawn only when it is
	 * positive.
	 */
	private int m_iFlightType = -1;
	private LazyImageLoader imageLoader;
	private String m_sAirlineLogo = "";
	private List<FlightPosition> mFlightPositions;
	private GoogleMap googleMap;
	private GroundOverlay mGroundOverlay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		imageLoader = new LazyImageLoader(this);
		// Extras must be read before updateGUI, which shows the flight number and queues the logo
		// URL.
		loadExtras(getIntent());
		initGUI();
		updateGUI();
		loadData();
	}

	private void loadExtras(Intent dataIntent) {
		if (dataIntent != null) {
			if (dataIntent.hasExtra(EXTRA_FLIGHT_NUMBER)) {
				m_sFlightNumber = dataIntent.getStringExtra(EXTRA_FLIGHT_NUMBER);
			}
			if (dataIntent.hasExtra(EXTRA_FLIGHT_TYPE)) {
				m_iFlightType = dataIntent.getIntExtra(EXTRA_FLIGHT_TYPE, -1);
			}
			if (dataIntent.hasExtra(EXTRA_AIRLINE_LOGO)) {
				m_sAirlineLogo = dataIntent.getStringExtra(EXTRA_AIRLINE_LOGO);
			}
		}
	}

	private void initGUI() {
		tvMainTitle.setText(R.string.map_flight);
		// Initialize the Google Map object
		if (null == googleMap) {
			setContentResource(R.layout.flight_map_flight);
			googleMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(
					R.id.map)).getMap();
			googleMap.getUiSettings().setZoomControlsEnabled(false);

		}
		updateFooter();
		mFlightNumberTV = (TextView) findViewById(R.id.flight_number);
		mFlightLogo = (ImageView) findViewById(R.id.flight_icon);

	}

	private void updateGUI() {

		mFlightNumberTV.setText(m_sFlightNumber);
		addLazyImage(mFlightLogo, m_sAirlineLogo);
		try {
			imageLoader.start();
		}
		catch (IllegalThreadStateException e){
			// loader thread already running
		}
	}

	/**
	 * Queues the URL for loading into the view and makes the view visible; with a null url the
	 * view is hidden instead.
	 */
	protected void addLazyImage(ImageView imageView, CharSequence url) {
		if (imageView != null && url != null) {
			imageLoader.add(new LazyImageLoader.Task(url.toString(), imageView));
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.GONE);
		}
	}

	private void loadData() {
		new MapFlightTask(this).execute();
	}


	private class MapFlightTask extends AsyncTask<String, Void, Void> {

		private GeneralActivity mContext;
		private Exception ex;

		public MapFlightTask(GeneralActivity context) {
			mContext = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Show progress dialog
			mContext.showProgressDialog(getString(R.string.please_wait));
			mContext.setProgressDialogCancelable(false);
		}

		@Override
		protected Void doInBackground(String... params) {
			// The network load runs off the main thread; a ResponseException is kept in ex so
			// onPostExecute can report it on the main thread.
			MobilsoftClient client = mContext.getTC2Application().getClient();

			try {
				client.loadFlightMapPoints();
			} catch (ResponseException e) {
				ex = e;
				e.printStackTrace();
			}

			return null;
		}



		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// On error only a message dialog titled "Error" is shown and nothing is drawn on the
			// map.
			if (ex != null) {
				mContext.dismissProgressDialog();
				mContext.showMessageDialog("Error", "" + ex.getMessage());
			} else {
				// Drawing needs a non-empty flight number and a positive flight type; otherwise
				// the no-data message is shown.
				if (m_sFlightNumber != null && !m_sFlightNumber.equalsIgnoreCase("")
						&& m_iFlightType > 0) {
					ArrayList<LatLng> points = new ArrayList<LatLng>();
					PolylineOptions lineOptions = new PolylineOptions();

					FlightTrackerDB flightDB = new FlightTrackerDB(mContext);
					// Points are read from the local database on the main thread, after the
					// background load has finished.
					mFlightPositions = flightDB.getMapPointsForFlightByType(
							m_sFlightNumber, m_iFlightType);
					List<FlightPosition> flightPositions = new ArrayList<FlightPosition>();
					// Both lists are filled in the same order, so index k in points and in
					// flightPositions refers to the same position.
					for (int i = 0; i < mFlightPositions.size(); i++) {
						FlightPosition flightPosition = mFlightPositions.get(i);
						double lat = flightPosition.getLatitude();
						double lng = flightPosition.getLongitude();
						LatLng position = new LatLng(lat, lng);
						points.add(position);
						flightPositions.add(flightPosition);
					}
					lineOptions.addAll(points);
					lineOptions.width(10);
					lineOptions.color(Color.BLACK);
					googleMap.addPolyline(lineOptions);
					// With two or more positions the camera goes to the second one (index 1); with
					// exactly one it goes to that one; with none only the empty polyline is added
					// and no marker is drawn.
					if (flightPositions.size() > 1)
						markLocation(points.get(1), flightPositions.get(1));
					else if (!flightPositions.isEmpty())
						markLocation(points.get(0), flightPositions.get(0));
				} else {
					showMessageDialog(getString(R.string.map_flight),
							getString(R.string.map_flight_nodata));
				}
			}

			// Hide the progress dialog as service call is
			// complete
			mContext.dismissProgressDialog();
		}

	}

	/**
	 * Adds one airplane-icon marker; the title is "Flight: " plus title, and speed 450 with alt
	 * 32000 gives the snippet "Speed: 450    Alt: 32000".
	 */
	private void drawMarker(LatLng point, String title, int speed, int alt) {
		// Creating an instance of MarkerOptions
		MarkerOptions markerOptions = new MarkerOptions();

		// Setting latitude and longitude for the marker
		markerOptions.position(point);
		markerOptions.title("Flight: " + title);
		markerOptions.snippet("Speed: " + String.valueOf(speed) + "    Alt: "
				+ String.valueOf(alt));

		// Setting Custom Icon
		markerOptions.icon(BitmapDescriptorFactory
				.fromResource(R.drawable.airplane_icon));

		// Adding marker on the Google Map
		googleMap.addMarker(markerOptions);
	}

	private void markLocation(LatLng point, FlightPosition flightPosition) {

		// Animates the camera to the point at zoom level 15 before the marker is added.
		CameraPosition cameraPosition = new CameraPosition.Builder()
				.target(point).zoom(15).build();
		googleMap.animateCamera(CameraUpdateFactory
				.newCameraPosition(cameraPosition));

		// The position's ID serves as the flight title of the marker.
		drawMarker(point, flightPosition.getId(), flightPosition.getSpeed(), flightPosition.getAltitude());

	}
}
