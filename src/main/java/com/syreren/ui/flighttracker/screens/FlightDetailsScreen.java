/*
 * Builds the details page for one flight, filling a layout with its number, destination, times,
 * status, gate and airline logo, and offering two actions. The constructor stores the flight,
 * airline and airport and creates the tracker database and image loader. execute must run initGUI
 * before updateGUI, because updateGUI writes into the views that initGUI looks up. updateGUI
 * disables the track button when the database already holds an alert for this flight number. A
 * click either slides a TrackFlightScreen into the same content frame and records it in the
 * history, or opens the map activity with the flight's details as extras.
 */
package com.syreren.ui.flighttracker.screens;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.model.flighttracker.Airline;
import com.syreren.model.flighttracker.Airport;
import com.syreren.model.flighttracker.AlertFlight;
import com.syreren.model.flighttracker.Flight;
import com.syreren.ui.CustomFeatureActivity;
import com.syreren.ui.DefaultScreen;
import com.syreren.ui.DynamicPageActivity;
import com.syreren.ui.flighttracker.MapFlightActivity;
import com.syreren.ui.frame.animation.SlidePage2;
import com.syreren.ui.frame.history.HistoryFramePage;
import com.syreren.ui.frame.history.HistoryNode;
import com.syreren.ui.utils.LazyImageLoader;
import com.syreren.webservice.flighttrackerdb.FlightTrackerDB;

public class FlightDetailsScreen extends DefaultScreen implements View.OnClickListener
{
	private Context mActivityTest;
	private LazyImageLoader imageLoader;
	private Typeface mTypeface;
	private Flight mFlight;
	private Airline mAirline;
	private Airport mAirport;
	private AlertFlight mAlertFlight;
	private DynamicPageActivity mActivity;
	private String mContentFrameUUID;
	private TextView mTo;
	private TextView mWeather;
	private TextView mScheduled;
	private TextView mEstimated;
	private TextView mRemarks;
	private TextView mGateNumber;
	private TextView mFlightNumber;
	private ImageView mFlightLogo;
	private ImageView mTrackFlightButton, mMapFlightButton;
	private FlightTrackerDB mFlightDb;
	private ImageView ivWeather;
	/**
	 * Airline and airport may be null; updateGUI and onClick then fall back on the flight's own
	 * airport code and a null logo URL.
	 */
	public FlightDetailsScreen(DynamicPageActivity activity, String contentFrameUUID, Flight flight, Airline airline, Airport airport) 
	{
		mActivity = activity;
		mContentFrameUUID = contentFrameUUID;
		mFlightDb = new FlightTrackerDB (mActivity);
		imageLoader = new LazyImageLoader (activity);
		mFlight = flight;
		mAirline = airline;
		mAirport = airport;
	}
	
	/**
	 * Returns the inflated view only after it has been filled; calling updateGUI alone first would
	 * hit null view fields.
	 */
	@Override
	public View execute() 
	{
		View v = initGUI ();
		updateGUI ();
		return v;
	}
	
	/**
	 * With no URL the view is hidden, so a flight with no known airline shows no empty logo slot;
	 * otherwise a load task is queued and the view is shown. A null view is ignored.
	 */
	protected void addLazyImage(ImageView iv, CharSequence url_text) 
	{
		if ((iv == null) || (url_text == null)) 
		{
			if (iv != null)
			{
				iv.setVisibility(View.GONE);
			}
			return;
		}

		imageLoader.add(new LazyImageLoader.Task(url_text.toString(), iv));
		iv.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Only inflates and wires the views and reads no flight data. The light font is set on every
	 * text view, and both buttons route to onClick.
	 */
	private View initGUI ()
	{
		View v = View.inflate (mActivity, R.layout.flight_info_details, null);
		setDefaultHeader (mActivity, v, mActivity.getString (R.string.flight_info_details), true, false);
		mTypeface = TC2Application.get (TC2Application.getAppContext (), TC2Application.getAppContext().getResources ().getString (R.string.avenir_font_light));

		mTo = (TextView) v.findViewById (R.id.to);
		mWeather = (TextView) v.findViewById (R.id.tvWeather);
		
		mScheduled = (TextView) v.findViewById (R.id.schedule_time);
		mEstimated = (TextView) v.findViewById (R.id.estimated_time);
		mRemarks = (TextView) v.findViewById (R.id.remarks);
		mGateNumber = (TextView) v.findViewById (R.id.gate_number);
		mFlightLogo = (ImageView) v.findViewById (R.id.flight_icon);
		mFlightNumber = (TextView) v.findViewById (R.id.flight_number);
		ivWeather = (ImageView) v.findViewById (R.id.ivWeather) ;
		
		mTo.setTypeface (mTypeface);
		mWeather.setTypeface (mTypeface);
		
		mScheduled.setTypeface (mTypeface);
		mEstimated.setTypeface (mTypeface);
		mRemarks.setTypeface (mTypeface);
		mGateNumber.setTypeface (mTypeface);
		mFlightNumber.setTypeface (mTypeface);
		
		mTrackFlightButton = (ImageView) v.findViewById (R.id.track_flight);
		mMapFlightButton = (ImageView) v.findViewById (R.id.map_flight);
		mTrackFlightButton.setOnClickListener (this);
		mMapFlightButton.setOnClickListener (this);
		
		return v;
	}
	
	private void updateGUI ()
	{
		mFlightNumber.setText (mFlight.getFlightNumber ());
		// Shows the destination as city plus code, e.g. city "Oslo" and code "OSL" give
		// "Oslo(OSL)", or the code alone when the airport is not in the table.
		mTo.setText(mAirport != null ? mAirport.getCity () + "(" + mAirport.getCode () + ")" : mFlight.getAirportCode ());
		mScheduled.setText (mFlight.getScheduled ());
		mEstimated.setText (mFlight.getEstimated());
		mRemarks.setText (mFlight.getStatus ());
		mGateNumber.setText (mFlight.getGate ());
		addLazyImage(mFlightLogo, mAirline != null ? mAirline.getLogoURL () : null);
		
		// Any IllegalThreadStateException from starting the loader is caught and ignored, so the
		// alert lookup below still runs.
		try
        {
        	imageLoader.start();
        }
        catch (IllegalThreadStateException e)
        {}
		// An existing alert for the same flight number means the flight is already tracked, so
		// tracking again is blocked; with no alert the button is enabled.
		mAlertFlight = mFlightDb.getAlertForFlight (mFlight.getFlightNumber ());
		if (mAlertFlight != null)
		{
			mTrackFlightButton.setEnabled (false);
		}
		else
		{
			mTrackFlightButton.setEnabled (true);
		}
	}

	@Override
	public void onClick(View v) 
	{
		int id = v.getId ();
		// The new screen gets this screen's content frame UUID so it slides into the same frame.
		// The slide page fills the history node before the node is added to the shared history,
		// which lets back navigation return here.
		if (id == R.id.track_flight)
		{
			TrackFlightScreen trackFlightScreen = new TrackFlightScreen (mActivity, mContentFrameUUID, mFlight, null, null, false, null);
			HistoryNode historyNode = new HistoryNode();
			SlidePage2 slidePage  = new SlidePage2 (mActivity, mContentFrameUUID, null, trackFlightScreen.execute ());
			slidePage.execute (historyNode);
			HistoryFramePage.getInstance ().add (historyNode);
		}
		else if (id == R.id.map_flight)
		{
			Intent intent = new Intent(mActivity, MapFlightActivity.class);
        	// If a map activity is already on the back stack, the activities above it are cleared
        	// instead of a second map activity being stacked; the fade animations below replace
        	// the default transition.
        	intent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra ("flightNumber", mFlight.getFlightNumber ());
			intent.putExtra ("flightType", mFlight.getType ());
			intent.putExtra ("airlineLogo", mAirline != null ? mAirline.getLogoURL () : null);
			intent.putExtra(CustomFeatureActivity.EXTRA_PAGE, "20ca5e4b-00f5-11e2-8026-866b845727bf");
			mActivity.startActivity (intent);
			mActivity.overridePendingTransition (android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}
}
