/*
 * Shows flight search results as a list grouped by airline. onCreate reads the intent extras into
 * fields, builds the screen, then starts SearchFlightsInfoAsync. That task queries FlightTrackerDB
 * off the main thread with those fields and, when any flights come back, also loads airline and
 * airport tables keyed by airline ID and airport code. Back on the main thread it splits the
 * flights into runs of consecutive same-airline entries. Each run is wrapped in a
 * FlightListAdapter and registered as one section of a FlightsCustomBaseAdapter, under the airline
 * name and logo URL. Tapping a row opens FlightDetailsActivity with that row's flight, airline and
 * airport.
 */
package com.syreren.ui.flighttracker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.model.flighttracker.Airline;
import com.syreren.model.flighttracker.Airport;
import com.syreren.model.flighttracker.Flight;
import com.syreren.ui.CustomFeatureActivity;
import com.syreren.ui.GeneralActivity;
import com.syreren.ui.utils.LazyImageLoader;
import com.syreren.ui.utils.ListLazyImageLoader;
import com.syreren.webservice.flighttrackerdb.FlightTrackerDB;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class FlightsSearchResultsActivity extends CustomFeatureActivity {

	public static final String EXTRA_SCREEN_TYPE = "screenType";
	public static final String EXTRA_SCREEN_TITLE = "title";
	public static final String EXTRA_FLIGHT_NUMBER = "flightNo";
	public static final String EXTRA_AIRLINE_CODE = "airlineCode";
	public static final String EXTRA_AIRPORT_CODE = "airportCode";
	/**
	 * Passed to the search query and read by initGUI; it stays -1 when the extra is absent, which
	 * keeps the departure title and leaves the bottom text unset.
	 */
	private int mScreentype = -1;
	private Activity mActivity;
	private ListView mFlightsList;
	private Typeface mTypeface;
	private TextView mBottomText;
	private FlightTrackerDB mFlightDb;
	private String mTitlePrefix = "";
	private LazyImageLoader imageLoader;
	/**
	 * Search criteria passed unchanged to getAirportsListForSearch; each stays an empty string
	 * when its extra is missing.
	 */
	private String flightNo = "", airline = "", airport = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		// Extras must be read before initGUI, which picks the titles from mScreentype, and before
		// loadData, whose task reads the search fields.
		loadExtras(getIntent());
		initGUI();
		loadData();

	}

	/**
	 * Each field is overwritten only when its extra is present, so missing extras keep the
	 * defaults set on the field declarations.
	 */
	private void loadExtras(Intent dataIntent) {
		if (dataIntent != null) {
			if (dataIntent.hasExtra(EXTRA_SCREEN_TYPE)) {
				// 1 for departure, 2 for arrival
				mScreentype = dataIntent.getIntExtra(EXTRA_SCREEN_TYPE, -1);
			}
			if (dataIntent.hasExtra(EXTRA_SCREEN_TITLE)) {
				mTitlePrefix = dataIntent.getStringExtra(EXTRA_SCREEN_TITLE);
			}
			if (dataIntent.hasExtra(EXTRA_FLIGHT_NUMBER)) {
				flightNo = dataIntent.getStringExtra(EXTRA_FLIGHT_NUMBER);
			}
			if (dataIntent.hasExtra(EXTRA_AIRLINE_CODE)) {
				airline = dataIntent.getStringExtra(EXTRA_AIRLINE_CODE);
			}
			if (dataIntent.hasExtra(EXTRA_AIRPORT_CODE)) {
				airport = dataIntent.getStringExtra(EXTRA_AIRPORT_CODE);
			}
		}

	}

	private void loadData() {
		SearchFlightsInfoAsync searchAync = new SearchFlightsInfoAsync(this);
		searchAync.execute();

	}

	private void initGUI() {
		// Departure title is the default; the arrival branch below replaces it when mScreentype is
		// 2.
		tvMainTitle.setText(R.string.departure_results);
		// The content layout must be set before the findViewById calls below, which look up views
		// inside it.
		setContentResource(R.layout.flight_tracker_results);
		updateFooter();
		imageLoader = new LazyImageLoader(mActivity);
		// The light font loaded here is applied to every text view of every row in
		// FlightListAdapter.getView.
		mTypeface = TC2Application.get(TC2Application.getAppContext(), TC2Application
				.getAppContext().getResources()
				.getString(R.string.helvetica_neue_font_light));

		mBottomText = (TextView) findViewById(R.id.results_bottom_text);
		mFlightsList = (ListView) findViewById(R.id.flight_list);
		// 1 = departures, 2 = arrivals
		if (mScreentype == 1)
			mBottomText.setText(getString(R.string.flight_tracker_depart_bottom_text));
		else if (mScreentype == 2) {
			tvMainTitle.setText(R.string.arrival_results);
			mBottomText.setText(getString(R.string.flight_tracker_arrival_bottom_text));
		}

	}

	/**
	 * Runs the search on a background thread while a non-cancelable progress dialog is shown, then
	 * builds the sectioned list or the no-results view on the main thread.
	 */
	private class SearchFlightsInfoAsync extends AsyncTask<Void, Void, Void> {
		Hashtable<String, Airline> airlines;
		Hashtable<String, Airport> airports;
		private List<Flight> flight;
		List<Flight> flights;
		private FlightTrackerDB mFlightDb = null;
		private GeneralActivity mActivity;

		public SearchFlightsInfoAsync(GeneralActivity activity) {
			mActivity = activity;
			mFlightDb = new FlightTrackerDB(activity);
		}

		@Override
		protected void onPreExecute() {
			mActivity.showProgressDialog(getString(R.string.please_wait));
			mActivity.setProgressDialogCancelable(false);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			flights = mFlightDb.getAirportsListForSearch(flightNo, airline, airport,
					mScreentype);
			// Airline and airport tables are fetched only when the search returned rows; otherwise
			// they stay null and onPostExecute takes the no-results branch without reading them.
			if (flights != null && flights.size() > 0) {
				airlines = mFlightDb.getAirLines();
				airports = mFlightDb.getAirPorts();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (flights != null && flights.size() > 0) {
				updateFlightsList();
			}

			else {
				// With a null or empty result the list is hidden and the no-results text is shown
				// in its place.
				mFlightsList.setVisibility(View.GONE);
				findViewById(R.id.no_results_tv).setVisibility(View.VISIBLE);
			}

			// Hide the progress dialog as service call is
			// complete
			mActivity.dismissProgressDialog();

		}

		private void updateFlightsList() {

			new FlightListAdapter(mActivity, flights, airlines, airports);
			FlightsCustomBaseAdapter customAdapter = new FlightsCustomBaseAdapter(
					mActivity, mActivity.getApplicationContext(), null);
			List<Flight> sectionFlightsList = new ArrayList<Flight>();
			String keyText = "";
			String urlImage = "";
			// Group consecutive flights of the same airline into one section
			for (int i = 0; i < flights.size(); i++) {
				// The first flight seeds the section name and logo, so the comparison below
				// matches and that flight joins the first section.
				if (i == 0) {
					keyText = airlines.get(flights.get(i).getAirlineID()).getName();
					urlImage = airlines.get(flights.get(i).getAirlineID()).getLogoURL();

				}
				// When the airline name changes (compared ignoring case), the collected run is
				// closed as a section under the previous name and logo, and a new run starts with
				// this flight. Example: airlines A, A, B, A give three sections: A with two
				// flights, B with one, A with one, so non-adjacent flights of one airline are not
				// merged.
				if (!keyText.equalsIgnoreCase(airlines.get(flights.get(i).getAirlineID())
						.getName())) {
					FlightListAdapter adapter = new FlightListAdapter(mActivity,
							sectionFlightsList, airlines, airports);
					customAdapter.addSection(keyText, adapter, urlImage);
					sectionFlightsList = new ArrayList<Flight>();
					sectionFlightsList.add(flights.get(i));
					keyText = airlines.get(flights.get(i).getAirlineID()).getName();
					urlImage = airlines.get(flights.get(i).getAirlineID()).getLogoURL();
				} else
					sectionFlightsList.add(flights.get(i));

			}
			// The last run is never closed inside the loop, so it is added here; this path runs
			// only with a non-empty list, so the section holds at least one flight.
			FlightListAdapter adapter = new FlightListAdapter(mActivity,
					sectionFlightsList, airlines, airports);
			customAdapter.addSection(keyText, adapter, urlImage);
			mFlightsList.setAdapter(customAdapter);

		}
	}

	/**
	 * Rows for one airline section; each flight's airline is looked up by airline ID and its
	 * airport by airport code in the tables the task loaded.
	 */
	private class FlightListAdapter extends BaseAdapter {
		private Activity mActivity;
		List<Flight> mFlights;
		Hashtable<String, Airline> mAirlines;
		Hashtable<String, Airport> mAirports;
		private ListLazyImageLoader imageLoader;

		public FlightListAdapter(Activity activity, List<Flight> flights,
				Hashtable<String, Airline> airlines, Hashtable<String, Airport> airports) {

			mActivity = activity;
			mFlights = flights;
			mAirlines = airlines;
			mAirports = airports;
			imageLoader = TC2Application.imageLoader;

		}

		@Override
		public int getCount() {
			return mFlights.size();
		}

		@Override
		public Flight getItem(int position) {
			return mFlights.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int i = 0;
			ViewHolder holder = null;
			if (convertView == null) {
				// A recycled row is reused; only when none is given is a new one inflated from
				// item_flight_tracker.
				convertView = View.inflate(mActivity, R.layout.item_flight_tracker, null);
			}
			if (i == 0) {
				// The holder's six text views are looked up again on every call, for both inflated
				// and recycled rows.
				holder = new ViewHolder();
				holder.timeTV = (TextView) convertView.findViewById(R.id.left_text);
				holder.cityTV = (TextView) convertView.findViewById(R.id.center_text);
				holder.gateTV = (TextView) convertView.findViewById(R.id.right_text);
				holder.statusTV = (TextView) convertView.findViewById(R.id.left_text_btm);
				holder.flightNumberTV = (TextView) convertView
						.findViewById(R.id.center_text_btm);
				holder.airlinesTV = (TextView) convertView
						.findViewById(R.id.right_text_btm);
			}

			final Flight flight = mFlights.get(position);
			final Airline airline = mAirlines.get(flight.getAirlineID());
			final Airport airport = mAirports.get(flight.getAirportCode());
			holder.timeTV.setText(flight.getScheduled());
			// The city label is the city followed by the airport code in parentheses, e.g. city
			// Oslo with code OSL shows "Oslo (OSL)".
			holder.cityTV.setText(airport.getCity() + " (" + airport.getCode() + ")");
			holder.gateTV.setText(flight.getGate());
			holder.statusTV.setText(flight.getStatus());
			holder.flightNumberTV.setText(flight.getFlightNumber());
			holder.airlinesTV.setText(airline.getName());

			// Rows alternate backgrounds by their position in this adapter: even positions get the
			// gray bar, odd ones the blue bar.
			if (position % 2 == 0) {
				((LinearLayout) convertView.findViewById(R.id.ll_item))
						.setBackgroundDrawable(mActivity.getResources().getDrawable(
								R.drawable.light_gray_bar));

			} else {
				((LinearLayout) convertView.findViewById(R.id.ll_item))
						.setBackgroundDrawable(mActivity.getResources().getDrawable(
								R.drawable.light_blue_bar));
			}
			holder.timeTV.setTypeface(mTypeface);
			holder.cityTV.setTypeface(mTypeface);
			holder.gateTV.setTypeface(mTypeface);
			holder.statusTV.setTypeface(mTypeface);
			holder.flightNumberTV.setTypeface(mTypeface);
			holder.airlinesTV.setTypeface(mTypeface);
			// The listener captures this row's flight, airline and airport as finals, so a
			// recycled view gets a new listener bound to its current data.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent detailsIntent = new Intent(mActivity,
							FlightDetailsActivity.class);
					// If a FlightDetailsActivity is already on the task stack, the activities
					// above it are cleared instead of stacking another copy.
					detailsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					detailsIntent.putExtra("AIRPORT", airport);
					detailsIntent.putExtra("AIRLINE", airline);
					detailsIntent.putExtra("flight", flight);
					detailsIntent.putExtra(EXTRA_PAGE, "20ca5e4b-00f5-11e2-8026-866b845727bf");
					mActivity.startActivity(detailsIntent);
					// Fade in and fade out replace the default transition for this launch.
					mActivity.overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);

				}
			});
			return convertView;
		}
	}

	/**
	 * Holds the six text views of a row that getView fills with time, city, gate, status, flight
	 * number and airline.
	 */
	private static class ViewHolder {
		public TextView timeTV;
		public TextView cityTV;
		public TextView gateTV;
		public TextView statusTV;
		public TextView flightNumberTV;
		public TextView airlinesTV;

	}
}
