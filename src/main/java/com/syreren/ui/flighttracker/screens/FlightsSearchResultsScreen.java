/*
 * Builds the results screen for a flight search. execute inflates the layout, sets the header, the
 * typeface and a bottom caption chosen by screen type, then starts a background task that queries
 * the flight database with the flight number, airline code and airport code given to the
 * constructor. When flights come back, the airline and airport tables are loaded too and handed
 * with the list to an adapter that fills each row. Tapping a row slides in a detail screen and
 * records a history node. initGUI must run before loadData, because the task's completion writes
 * into mFlightsList and the adapter reads mTypeface.
 */
package com.syreren.ui.flighttracker.screens;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.model.flighttracker.Airline;
import com.syreren.model.flighttracker.Airport;
import com.syreren.model.flighttracker.Flight;
import com.syreren.ui.DefaultScreen;
import com.syreren.ui.DynamicPageActivity;
import com.syreren.ui.GeneralActivity;
import com.syreren.ui.frame.animation.SlidePage2;
import com.syreren.ui.frame.history.HistoryFramePage;
import com.syreren.ui.frame.history.HistoryNode;
import com.syreren.ui.utils.ListLazyImageLoader;
import com.syreren.webservice.flighttrackerdb.FlightTrackerDB;

import java.util.Hashtable;
import java.util.List;

/**
 * Shows the arrival or departure flights matching a search and opens the
 * details of a flight when it is tapped.
 */

public class FlightsSearchResultsScreen extends DefaultScreen {

		public static final String EXTRA_FLIGHT_NUMBER = "flightNo";
		public static final String EXTRA_AIRLINE_CODE = "airlineCode";
		public static final String EXTRA_AIRPORT_CODE = "airportCode";
		public static final String EXTRA_SCREEN_TITLE = "title";
		public static final String 	EXTRA_SCREEN_TYPE = "screenType";

		private String flightNo = "";
		private String airline = "";
		private String airport = "";
		/**
		 * mScreentype picks the bottom caption in initGUI and is passed unchanged to the search
		 * query; any other value leaves the layout's default caption text.
		 */
		public static final int DEPARTURES_SCREEN = 1;
		public static final int ARRIVALS_SCREEN = 2;
		private int mScreentype = -1;
		private String mTitlePrefix = "";
		private Context mActivityTest;
		private DynamicPageActivity mActivity;
		private TextView mBottomText;
		private ListView mFlightsList;
		private FlightTrackerDB mFlightDb;
		private Typeface mTypeface;
		/**
		 * Identifies the content frame that the detail screen is slid into and is passed on to
		 * FlightDetailsScreen.
		 */
		private String mContentFrameUUID;

    public FlightsSearchResultsScreen(DynamicPageActivity activity, String contentFrameUUID, int currentScreen, String title, String flightNumber,String airlineCode, String airportCode) {

		mActivity = activity;

	    mContentFrameUUID = contentFrameUUID;
		mScreentype = currentScreen;
		mTitlePrefix = title;
		flightNo =flightNumber;
		airline = airlineCode;
		airport = airportCode;
	}



    /**
     * The order matters: the views are created synchronously and returned at once, while the list
     * is filled later when the task finishes.
     */
    public View execute() {
    	View view = initGUI();

		loadData();

		return view;
    }


    /**
     * A new task is created on each call, because an AsyncTask instance can be executed only once.
     */
    private void loadData() {
    	SearchFlightsInfoAsync searchAync = new SearchFlightsInfoAsync(mActivity);
    	searchAync.execute();
	}



	/**
	 * The progress dialog is shown on the UI thread, the database reads run on a background
	 * thread, and the list is bound back on the UI thread.
	 */
	private class SearchFlightsInfoAsync extends AsyncTask<Void, Void, Void>{

    	private GeneralActivity mActivity;
    	Hashtable<String,Airline> airlines;
    	Hashtable<String,Airport> airports;
    	private List<Flight> flight;

    	/**
    	 * This task opens its own FlightTrackerDB on the activity and shadows the outer mFlightDb
    	 * field.
    	 */
    	private FlightTrackerDB mFlightDb = null;



    	public SearchFlightsInfoAsync(GeneralActivity activity){
    		mActivity = activity;
    		mFlightDb = new FlightTrackerDB(activity);
    	}

    	@Override
    	protected void onPreExecute() {

    		// The dialog is made non-cancelable, so it stays up until onPostExecute dismisses it.
    		mActivity.showProgressDialog("Please wait...");
    		mActivity.setProgressDialogCancelable(false);


    		super.onPreExecute();
    	}

    	/**
    	 * Written in doInBackground and read in onPostExecute; AsyncTask makes results set on the
    	 * worker thread visible to the UI-thread callback.
    	 */
    	List <Flight> flights;
    	@Override
    	protected Void doInBackground(Void... params) {

    		flights = mFlightDb.getAirportsListForSearch(flightNo, airline, airport, mScreentype);
    		// The lookup tables are fetched only when at least one flight matched; otherwise they
    		// stay null, which is harmless because the adapter is only built in the non-empty
    		// case.
    		if(flights!=null && flights.size()>0) {
        		airlines = mFlightDb.getAirLines();
        		airports = mFlightDb.getAirPorts();
    		}
    		return null;
    	}

    	@Override
    	protected void onPostExecute(Void result) {
    		super.onPostExecute(result);

    		// A null list and an empty list are both shown as no results: the list is hidden and
    		// the screen's no_results_tv is shown.
    		if(flights!=null && flights.size() >0 ){
    			FlightListAdapter adapter = new FlightListAdapter(flights, airlines, airports);
    			mFlightsList.setAdapter(adapter);
    		}else{
    			mFlightsList.setVisibility(View.GONE);

    			// The no-results view is looked up through the list's parent, and the null check
    			// lets layouts without that view skip it.
    			if(((View) mFlightsList.getParent()).findViewById(R.id.no_results_tv) != null)
    				((View) mFlightsList.getParent()).findViewById(R.id.no_results_tv).setVisibility(View.VISIBLE);
    		}
    		// The dialog is dismissed in both branches.
    		mActivity.dismissProgressDialog();

    	}
    }

    private class FlightListAdapter extends BaseAdapter{

    	List<Flight> mFlights;
    	private ListLazyImageLoader imageLoader;
    	Hashtable<String,Airline> mAirlines;
    	Hashtable<String,Airport> mAirports;

    	public FlightListAdapter(List<Flight>flights, Hashtable<String,Airline> airlines, Hashtable<String,Airport> airports){
    		mFlights = flights;

    		mAirlines = airlines;
    		mAirports = airports;
    		imageLoader = TC2Application.imageLoader;
    	}

		public int getCount() {
			return mFlights.size();
		}

		public Flight getItem(int position) {
			return mFlights.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
			 ViewHolder holder = null;
			 if(convertView == null){
				 // A layout is inflated only when there is no recycled row to reuse.
				 convertView = View.inflate(mActivity, R.layout.item_flight_tracker,null);
			 }
			 // a fresh holder is looked up for every call
			 holder = new ViewHolder();
			 holder.timeTV = (TextView) convertView.findViewById(R.id.left_text);
			 holder.cityTV = (TextView) convertView.findViewById(R.id.center_text);
			 holder.gateTV = (TextView) convertView.findViewById(R.id.right_text);
			 holder.statusTV = (TextView) convertView.findViewById(R.id.left_text_btm);
			 holder.flightNumberTV = (TextView)convertView.findViewById(R.id.center_text_btm);
			 holder.airlinesTV = (TextView) convertView.findViewById(R.id.right_text_btm);


			 final Flight flight = mFlights.get(position);
			 // Both lookups can return null when an id or code is not in the tables; the texts
			 // below fall back for that case.
			 final Airline airline = mAirlines.get(flight.getAirlineID());
			 final Airport airport = mAirports.get(flight.getAirportCode());

			 holder.timeTV.setText(flight.getScheduled());
			 // An airport with city "Oslo" and code "OSL" shows "Oslo(OSL)"; an unknown airport
			 // shows the flight's raw airport code.
			 holder.cityTV.setText(airport != null ? airport.getCity() +"("+airport.getCode()+")" : flight.getAirportCode());
			 holder.gateTV.setText(flight.getGate());
			 holder.statusTV.setText(flight.getStatus());
			 holder.flightNumberTV.setText(flight.getFlightNumber());
			 holder.airlinesTV.setText(airline != null ? airline.getName() : "");

			 // Rows alternate by position: 0 is gray, 1 is blue, 2 is gray again.
			 if(position%2==0){
				 convertView.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.light_gray_bar));
			 }else{
				 convertView.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.light_blue_bar));
			 }

			 holder.timeTV.setTypeface(mTypeface);
			 holder.cityTV.setTypeface(mTypeface);
			 holder.gateTV.setTypeface(mTypeface);
			 holder.statusTV.setTypeface(mTypeface);
			 holder.flightNumberTV.setTypeface(mTypeface);
			 holder.airlinesTV.setTypeface(mTypeface);

			 // The listener is set again on every bind, so a recycled row opens the flight now
			 // shown at its position, not the one it held before.
			 convertView.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {

								FlightDetailsScreen screen = new FlightDetailsScreen(mActivity, mContentFrameUUID, flight, airline, airport);
								HistoryNode historyNode = new HistoryNode();
								// screen.execute builds the detail view; the same history node is
								// given to the slide and then appended to the shared
								// HistoryFramePage list.
								SlidePage2 slide = new SlidePage2(mActivity, mContentFrameUUID, null, screen.execute());
								slide.execute(new HistoryNode[] {historyNode});
								HistoryFramePage.getInstance().add(historyNode);

							}
						});
	            return convertView;
		}

    }

    /**
     * Groups the text views of one flight row.
     */
    private static class ViewHolder {
    	ImageView image;
    	TextView timeTV;
    	TextView cityTV;
    	TextView gateTV;
    	TextView statusTV;
    	TextView flightNumberTV;
		public TextView airlinesTV;
		public LinearLayout ll_item;
    }

	private View initGUI() {
		View view = View.inflate(mActivity, R.layout.flight_tracker_results, null);
		setDefaultHeader(mActivity, view, mTitlePrefix, true, false);

		// The font name comes from a string resource and is resolved through TC2Application using
		// the application context.
		mTypeface = TC2Application.get(TC2Application.getAppContext(),TC2Application.getAppContext().getResources().getString(R.string.helvetica_neue_font_light));

		mBottomText = (TextView) view.findViewById(R.id.results_bottom_text);
		mFlightsList = (ListView) view.findViewById(R.id.flight_list);

		if(mScreentype == DEPARTURES_SCREEN){

			mBottomText.setText(mActivity.getString(R.string.flight_tracker_depart_bottom_text));

		}else if(mScreentype == ARRIVALS_SCREEN){

			mBottomText.setText(mActivity.getString(R.string.flight_tracker_arrival_bottom_text));

		}

		return view;
	}






}
