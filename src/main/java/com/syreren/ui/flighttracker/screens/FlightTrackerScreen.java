/*
 * Shows a flight search screen with departure and arrival tabs, and a list of saved flight alerts.
 * execute inflates the layout, opens a FlightTrackerDB and starts FlightTrackerTask. That task
 * loads flight tracker data through the application client in the background, then fills the six
 * editable spinners from the database. The Search button reads the three fields of whichever tab
 * mCurrentScreen marks. It turns airline names and city names into codes and slides a
 * FlightsSearchResultsScreen in, recording it in the history frame. SearchFlightsInfoAsync fills
 * the alert list through FlightListAdapter, and tapping a row opens a TrackFlightScreen the same
 * way.
 */
package com.syreren.ui.flighttracker.screens;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.model.MobilsoftClient;
import com.syreren.model.MobilsoftStorage;
import com.syreren.model.ResponseException;
import com.syreren.model.flighttracker.Airline;
import com.syreren.model.flighttracker.Airport;
import com.syreren.model.flighttracker.AlertFlight;
import com.syreren.model.flighttracker.Flight;
import com.syreren.ui.DefaultScreen;
import com.syreren.ui.DynamicPageActivity;
import com.syreren.ui.GeneralActivity;
import com.syreren.ui.frame.animation.SlidePage2;
import com.syreren.ui.frame.history.HistoryFramePage;
import com.syreren.ui.frame.history.HistoryNode;
import com.syreren.ui.tools.EditableSpinnerView;
import com.syreren.ui.utils.ListLazyImageLoader;
import com.syreren.utils.Utils;
import com.syreren.webservice.flighttrackerdb.FlightTrackerDB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public class FlightTrackerScreen extends DefaultScreen implements RadioGroup.OnCheckedChangeListener {
	
	private DynamicPageActivity mActivity;
	private String mContentFrameUUID;
	private RadioGroup mFlightsGroup;
	private View view;
	
	public static final int DEPARTURES_SCREEN = 1;
	public static final int ARRIVALS_SCREEN = 2;
	/**
	 * Selects which spinner set the Search button reads: DEPARTURES_SCREEN or ARRIVALS_SCREEN.
	 * showTrackFlightsScreen sets it to -1, so neither branch runs and the search gets empty
	 * strings.
	 */
	private int mCurrentScreen = DEPARTURES_SCREEN;
	private Button mSearchButton;
	private FlightTrackerDB mFlightDb;
	
	private EditableSpinnerView mFlightNumberSpinnerDepartures;
	private EditableSpinnerView mAirlineNameSpinnerDepartures;
	private EditableSpinnerView mAirportCodeSpinnerDepartures;
	
	private EditableSpinnerView mFlightNumberSpinnerArrivals;
	private EditableSpinnerView mAirlineNameSpinnerArrivals;
	private EditableSpinnerView mAirportCodeSpinnerArrivals;
	
	private LinearLayout mSearchLayout;
	private ListView mTrackFlightsList;
	private TextView mBottomText;
	private TextView mMessageText;

	
	public FlightTrackerScreen(DynamicPageActivity activity, String contentFrameUUID) {
		mActivity = activity;
		mContentFrameUUID = contentFrameUUID;
	}

	@Override
	public View execute() {
		// The layout is built first so the spinner fields exist before FlightTrackerTask's
		// onPostExecute fills them; mFlightDb is also assigned before the task starts, since that
		// callback reads it.
		view = initGUI();
		mFlightDb = new FlightTrackerDB(mActivity);
		
		loadData(mActivity);
		
		return view;
	}
	
	/**
	 * Needs mFlightDb and every spinner field set; it is called only from
	 * FlightTrackerTask.onPostExecute after a load without a ResponseException.
	 */
	private void loadSpinnerData(){
		loadFlightNumbers();
		loadAirlines();
		loadAirportCodes();
	}
	
	/**
	 * Queries the database once per tab constant and sorts the numbers as integers before turning
	 * them into text, so 9 comes before 10 (a text sort would give "10", "9"). A null or empty
	 * result leaves that spinner's items unchanged.
	 */
	private void loadFlightNumbers() {
		List<Integer> sortlist = mFlightDb.getFlightNumbers(DEPARTURES_SCREEN); 
		Log.d("asa", "as" + sortlist);
		if (sortlist != null && sortlist.size() > 0 ) {
			Collections.sort(sortlist);
			List<String> departuresFlightNumbers = convertInttoString(sortlist);
			if (departuresFlightNumbers != null && departuresFlightNumbers.size() > 0) {
				mFlightNumberSpinnerDepartures.setItems(departuresFlightNumbers.toArray(new String[] {}));
			}
		}
		sortlist = mFlightDb.getFlightNumbers(ARRIVALS_SCREEN); 
		if(sortlist != null && sortlist.size() > 0 ){
			Collections.sort(sortlist);
			List<String> arrivalsFlightNumbers = convertInttoString(sortlist);
			if (arrivalsFlightNumbers != null && arrivalsFlightNumbers.size() > 0) {
				mFlightNumberSpinnerArrivals.setItems(arrivalsFlightNumbers.toArray(new String[] {}));
			}
		}
	}
	
	/**
	 * Keeps the input order and writes each Integer as decimal text, so [7, 42] becomes ["7",
	 * "42"].
	 */
	private List<String> convertInttoString(List<Integer> sortedlist) {
		List<String> itemlist = new ArrayList<String>();
		for (int i = 0; i < sortedlist.size(); i++) {
			itemlist.add("" + String.valueOf(sortedlist.get(i))); 
			}
		return itemlist;
	}

	/**
	 * Kept after loading so getAirLineCode can tell whether typed text is one of the known airline
	 * names.
	 */
	List<String> airlines;
	private void loadAirlines(){
		airlines = mFlightDb.getAirlineNames();
		
		if (airlines != null && airlines.size() > 0) {
			mAirlineNameSpinnerDepartures.setItems(airlines.toArray(new String[] {}));
			mAirlineNameSpinnerArrivals.setItems(airlines.toArray(new String[] {}));
			
		}
	}
	
	private List <String> airportCities;
	private void loadAirportCodes(){
		// Sorted in place, so the spinners show cities alphabetically and getAirportCode checks
		// against this same sorted list.
		airportCities = mFlightDb.getAirportCities();
		
		if (airportCities != null && airportCities.size() > 0) {
			Collections.sort(airportCities);
			mAirportCodeSpinnerDepartures.setItems(airportCities.toArray(new String[] {}));
			mAirportCodeSpinnerArrivals.setItems(airportCities.toArray(new String[] {}));
		}
	}
	
	/**
	 * Linear scan that ignores case and stops at the first match; an empty list gives false.
	 */
	private boolean checkStringInList (List<String> list, String searchItem){
		boolean found=false;
		for(String listItem : list){
			if(listItem.equalsIgnoreCase(searchItem)){
				found=true;
				break;
			}
		}
		return found;

	}
	
	/**
	 * If the typed text matches a loaded city ignoring case, e.g. "oslo" against "Oslo", the
	 * airport is fetched from the database and its code returned; any other text is passed through
	 * unchanged as if already a code.
	 */
	private String getAirportCode(String airportCodeOrCity){
		if(airportCities!=null && airportCities.size()>0 && checkStringInList(airportCities, airportCodeOrCity)) {
			Airport airport = mFlightDb.getAirPort(airportCodeOrCity, false);
			return airport.getCode();
		}
		
		return airportCodeOrCity;
	}

	/**
	 * Same scheme as getAirportCode: a known airline name, ignoring case, is swapped for the
	 * airline's id, and anything else is returned as typed.
	 */
	private String getAirLineCode(String airlineCodeOrName){
		if(airlines!=null && airlines.size()>0 && checkStringInList(airlines, airlineCodeOrName)) {
			Airline airline = mFlightDb.getAirLine(airlineCodeOrName, false);
			return airline.getId();
		}
		
		return airlineCodeOrName;
	}
	
	private void loadData(GeneralActivity context) {
		new FlightTrackerTask(context).execute();
		
	}
	
	/**
	 * Shows a progress dialog that cannot be cancelled, runs the client load off the UI thread,
	 * and reports the outcome on the UI thread. Only a ResponseException is caught; it is kept in
	 * ex for onPostExecute.
	 */
	private class FlightTrackerTask extends AsyncTask<String, Void, Void> {
		private GeneralActivity mContext;
		private Exception ex;

		public FlightTrackerTask(GeneralActivity context) {
			mContext = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mContext.showProgressDialog("Please wait...");
			mContext.setProgressDialogCancelable(false);
		}

		@Override
		protected Void doInBackground(String... params) {
			MobilsoftClient client = mContext.getTC2Application().getClient();

			try {
				// onPostExecute reads the spinner contents from FlightTrackerDB, so they are read
				// only after this call has returned.
				client.loadFlightTrackerData();
			} catch (ResponseException e) {
				this.ex = e;
				e.printStackTrace();
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// On failure the spinners stay unfilled; "" + getMessage() shows the text "null" when
			// the exception carries no message.
			if (ex != null) {
				mContext.dismissProgressDialog();
				mContext.showMessageDialog("Error", "" + ex.getMessage());
			} else {
				mFlightDb.getFlights();
				loadSpinnerData();
				// The dialog is dismissed only after the spinners are filled, so the user cannot
				// use the form while it is still empty.
				mContext.dismissProgressDialog();
			}
		}
	}
	
	private View initGUI() {
		View layout = View.inflate(mActivity, R.layout.flight_tracker, null);
		setDefaultHeader(mActivity, layout, mActivity.getString(R.string.flight_info_header), true, false);
		mFlightsGroup = (RadioGroup) layout.findViewById(R.id.flights_top_bar_group);
		// Tab changes arrive in onCheckedChanged, which swaps the visible spinner set and updates
		// mCurrentScreen.
		mFlightsGroup.setOnCheckedChangeListener(this);
		
		mSearchLayout = (LinearLayout)layout.findViewById(R.id.serach_layout);
		mTrackFlightsList = (ListView)layout.findViewById(R.id.track_flights_list);
		mBottomText = (TextView) layout.findViewById(R.id.bottom_text);
		mMessageText = (TextView) layout.findViewById(R.id.message_text);

		
		mFlightNumberSpinnerDepartures = (EditableSpinnerView)layout.findViewById(R.id.flight_number_spinner_departures);
		mAirlineNameSpinnerDepartures = (EditableSpinnerView)layout.findViewById(R.id.airline_name_spinner_departures);
		mAirportCodeSpinnerDepartures = (EditableSpinnerView)layout.findViewById(R.id.airport_code_spinner_departures);
		
		mFlightNumberSpinnerArrivals = (EditableSpinnerView)layout.findViewById(R.id.flight_number_spinner_arrivals);
		mAirlineNameSpinnerArrivals = (EditableSpinnerView)layout.findViewById(R.id.airline_name_spinner_arrivals);
		mAirportCodeSpinnerArrivals = (EditableSpinnerView)layout.findViewById(R.id.airport_code_spinner_arrivals);

		
		mSearchButton = (Button)layout.findViewById(R.id.flights_search);
		mSearchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// All four start empty, so when mCurrentScreen is neither tab value the results
				// screen gets empty strings and an empty title.
				String flightNo = "", airlineName = "", cityNameOrAirportCode = "", screenTitle = "";
				if (mCurrentScreen == DEPARTURES_SCREEN) {
					screenTitle = mActivity.getString(R.string.departure_results);
					flightNo = mFlightNumberSpinnerDepartures.getText().toString();
					airlineName = mAirlineNameSpinnerDepartures.getText().toString();
					cityNameOrAirportCode = mAirportCodeSpinnerDepartures.getText().toString();
				} else if (mCurrentScreen == ARRIVALS_SCREEN) {
					screenTitle = mActivity.getString(R.string.arrival_results);
					flightNo = mFlightNumberSpinnerArrivals.getText().toString();
					airlineName = mAirlineNameSpinnerArrivals.getText().toString();
					cityNameOrAirportCode = mAirportCodeSpinnerArrivals.getText().toString();
				}
				
				Log.d("flightNo", "" + flightNo);
				Log.d("airlineName", "" + airlineName);
				Log.d("cityNameOrAirportCode", "" + cityNameOrAirportCode);
				// The flight number is passed as typed; only the airline and city text go through
				// the code lookups.
				FlightsSearchResultsScreen screen = new FlightsSearchResultsScreen(mActivity, mContentFrameUUID, 
						mCurrentScreen, screenTitle, flightNo, getAirLineCode(airlineName), getAirportCode(cityNameOrAirportCode));
				
				// The results view is built by screen.execute(), and slide.execute fills
				// historyNode before that node is added to the HistoryFramePage instance.
				HistoryNode historyNode = new HistoryNode();
				SlidePage2 slide = new SlidePage2(mActivity, mContentFrameUUID, null, screen.execute());
				slide.execute(historyNode);
				HistoryFramePage.getInstance().add(historyNode);
				
			}
		});
		
		return layout;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.departures_radio_btn) {
			showDeparturesScreen();
		} else if (checkedId == R.id.arrivals_radio_btn) {
			showArrivalsScreen();
		}
	}
	
	/**
	 * Each changeViews call acts only when its first view is GONE, so choosing a tab that is
	 * already shown changes no visibility; the bottom text, mode and message are still reset.
	 */
	private void showDeparturesScreen() {
		changeViews(mSearchLayout, mTrackFlightsList);
		changeViews(mFlightNumberSpinnerDepartures, mFlightNumberSpinnerArrivals);
		changeViews(mAirlineNameSpinnerDepartures, mAirlineNameSpinnerArrivals);
		changeViews(mAirportCodeSpinnerDepartures, mAirportCodeSpinnerArrivals);
		
		mBottomText.setText(mActivity.getString(R.string.flight_tracker_depart_bottom_text));
		mCurrentScreen = DEPARTURES_SCREEN;
		mMessageText.setVisibility(View.GONE);
    
	
	}
	
	/**
	 * Mirrors showDeparturesScreen with the arrival spinners shown. The search layout call comes
	 * last, but since changeViews touches only its own pair, the order makes no difference.
	 */
	private void showArrivalsScreen() {
		changeViews(mFlightNumberSpinnerArrivals, mFlightNumberSpinnerDepartures);
		changeViews(mAirlineNameSpinnerArrivals, mAirlineNameSpinnerDepartures);
		changeViews(mAirportCodeSpinnerArrivals, mAirportCodeSpinnerDepartures);
		changeViews(mSearchLayout, mTrackFlightsList);
		
		mBottomText.setText(mActivity.getString(R.string.flight_tracker_arrival_bottom_text));
		mCurrentScreen = ARRIVALS_SCREEN;
		mMessageText.setVisibility(View.GONE);
	}
	
	/**
	 * Hides the search form, shows the alert list and sets mCurrentScreen to -1 before loading the
	 * alerts in the background.
	 */
	private void showTrackFlightsScreen() {
		changeViews(mTrackFlightsList, mSearchLayout);
		mCurrentScreen = -1;
		
		new SearchFlightsInfoAsync(mActivity).execute();
		
	}
	
	/**
	 * Uses its own FlightTrackerDB and activity field, which hide the outer class's fields of the
	 * same names inside this task.
	 */
	private class SearchFlightsInfoAsync extends AsyncTask<Void, Void, Void>{
		private FlightTrackerDB mFlightDb = null;
		Hashtable<String, Airline> airlines;
		Hashtable<String, Airport> airports;
		List<AlertFlight> alertFlights;
		private List<Flight> flight;
		private GeneralActivity mActivity;
		
		public SearchFlightsInfoAsync(GeneralActivity activity) {
			mActivity=activity;
			mFlightDb = new FlightTrackerDB(mActivity);
		}
		
		@Override
		protected void onPreExecute() {
			mActivity.showProgressDialog("Please wait...");
			mActivity.setProgressDialogCancelable(false);
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params) {
			// The airline and airport tables are read only when at least one saved alert exists;
			// otherwise they stay null, and onPostExecute shows the message text.
			alertFlights = mFlightDb.getSavedFlightsAlerts();
			if(alertFlights!=null && alertFlights.size()>0){
				airlines = mFlightDb.getAirLines();
				airports = mFlightDb.getAirPorts();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			TC2Application applicationContext = (TC2Application) mActivity.getApplicationContext();
			MobilsoftStorage storage = TC2Application.getStorage();
			
			// All three collections must be non-empty to bind a new adapter. If not, only the
			// message text is shown, and any adapter set earlier stays on the list.
			if(alertFlights!=null && alertFlights.size()>0 && airlines!=null && airlines.size()>0
					&& airports!=null && airports.size()>0){
				FlightListAdapter adapter = new FlightListAdapter(alertFlights, airlines, airports, storage);
				mTrackFlightsList.setAdapter(adapter);
				mMessageText.setVisibility(View.GONE);
			} else {
				mMessageText.setVisibility(View.VISIBLE);
			} 
			mActivity.dismissProgressDialog();
		}
	}

	/**
	 * Swaps only when changeToVisible is currently GONE. If it is already visible, changeToHide
	 * keeps whatever visibility it has.
	 */
	private void changeViews(View changeToVisible, View changeToHide) {
		if(changeToVisible.getVisibility()==View.GONE){
			changeToVisible.setVisibility(View.VISIBLE);
			changeToHide.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Holds the row's text views and logo view looked up from item_flight_tracker.
	 */
	private static class ViewHolder{
		public TextView timeTV;
		public TextView cityTV;
		public TextView statusTV;
		public TextView gateTV;
		public TextView flightNumberTV;
		public TextView airlinesTV;
		public TextView alertText;
		public ImageView image;
	}
	
	/**
	 * Builds one list row per saved alert. The airline and airport for each row are found in the
	 * hash tables by the flight's airline id and airport code.
	 */
	private class FlightListAdapter extends BaseAdapter{
		List<AlertFlight> mFlights;
		Hashtable<String,Airline> mAirlines;
		Hashtable<String,Airport> mAirports;
		private ListLazyImageLoader imageLoader;
		private MobilsoftStorage storage;
		
		public FlightListAdapter(List<AlertFlight> Flights, Hashtable<String, Airline> airlines, Hashtable<String, Airport> airports, MobilsoftStorage storage) {
			mFlights=Flights;
			mAirlines=airlines;
			mAirports=airports;
			imageLoader = TC2Application.imageLoader;
			this.storage = storage;
		}

		@Override
		public int getCount() {
			return mFlights.size();
		}

		@Override
		public AlertFlight getItem(int position) {
			return mFlights.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are plain positions, so they are not stable if the alert list changes.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// viewType is always 0, so a new holder is built and every findViewById runs on each
			// call, recycled rows included; the holder is never stored on the view.
			int viewType = 0;
			ViewHolder holder = null;
			// Inflates only when the list has no recycled row to reuse.
			if (convertView == null) {
				convertView = View.inflate(mActivity, R.layout.item_flight_tracker, null);
			}
			if (viewType == 0) {
				holder = new ViewHolder();
				holder.timeTV = (TextView) convertView.findViewById(R.id.left_text);
				holder.cityTV = (TextView) convertView.findViewById(R.id.center_text);
				holder.gateTV = (TextView) convertView.findViewById(R.id.right_text);
				holder.statusTV = (TextView) convertView.findViewById(R.id.left_text_btm);
				holder.flightNumberTV = (TextView) convertView.findViewById(R.id.center_text_btm);
				holder.airlinesTV = (TextView) convertView.findViewById(R.id.right_text_btm);
				holder.image = (ImageView) convertView.findViewById(R.id.imageView1);
				holder.alertText=(TextView)convertView.findViewById(R.id.alertText);
				
			}
			final AlertFlight alertFlight = mFlights.get(position);
			final Flight flight = alertFlight.getFlight();
			// A flight whose airline ID or airport code is missing from the tables passed in gets
			// null here; its row then shows the airport code and no airline.
			Airline airline=mAirlines.get(flight.getAirlineID());
			Airport airport=mAirports.get(flight.getAirportCode());
			holder.timeTV.setText(flight.getScheduled());
			// A known airport shows as city and code, e.g. "Oslo(OSL)".
			holder.cityTV.setText(airport != null ? airport.getCity()+"("+airport.getCode()+ ")" : flight.getAirportCode());
			holder.gateTV.setText(flight.getGate());
			holder.statusTV.setText(flight.getStatus());
			holder.flightNumberTV.setText(flight.getFlightNumber());
			holder.airlinesTV.setText(airline != null ? airline.getName() : "");

			// Offline or without an airline, no logo is requested and the ImageView is cleared, so
			// a recycled row shows no logo.
			if(airline != null && Utils.checkInternetConnection(mActivity)){
				imageLoader.push(airline.getSquareLogoURL(), holder.image);
			} else {
				holder.image.setImageDrawable(null);
			}
			
			// The listener is reset on every bind so that a recycled row opens the flight and
			// alert at its current position, passing the alert's minutes, UUID and parking alerts
			// to TrackFlightScreen.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					TrackFlightScreen screen = new TrackFlightScreen(mActivity, mContentFrameUUID, flight, alertFlight.getMinutes(), alertFlight.getAlertUUID(),true,alertFlight.getParkingAlerts());

					HistoryNode historyNode = new HistoryNode();
					SlidePage2 slide = new SlidePage2(mActivity, mContentFrameUUID, null, screen.execute());
					slide.execute(historyNode);
					HistoryFramePage.getInstance().add(historyNode);								
				}
			});
			
			
			return convertView;
		}
	}

	
}
