/*
 * Builds the feedback form as a view placed inside a DynamicPageActivity and sends it. execute
 * inflates the form, creates the Feedback object that later clicks fill in, and wires the rating
 * radios and the submit button to onClick, so it must run before any click. submit collects the
 * checked features, checks the Other text and the rating, copies email and note, disables the
 * button and hands off to SendTask. SendTask posts to the web service off the UI thread and, after
 * the Ok press on success, goes back through HistoryFramePage.
 */
package com.syreren.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.syreren.R;
import com.syreren.model.Feedback;
import com.syreren.model.ResponseException;
import com.syreren.ui.frame.history.HistoryFramePage;
import com.syreren.webservice.WebServiceStub;

public class SurveyFeebackScreen extends DefaultScreen implements View.OnClickListener 
{
	/**
	 * Created anew on each execute, so rating and features start empty for every built view.
	 */
	private Feedback feedback;			
	private DynamicPageActivity mActivity;
	private String feedbackFormUuid;
	
	private CheckBox flightTracker;     
	private CheckBox flightFav;    
	private CheckBox parkingAvailability;
	private CheckBox valetReserve;
	private CheckBox fiveMinsGate;
	private CheckBox airportGuide;
	private CheckBox other;
	private EditText otherText;
	private EditText noteText;
	
	public SurveyFeebackScreen(DynamicPageActivity activity, String _feedbackFormUuid) 
	{
		this.mActivity = activity;
		this.feedbackFormUuid = _feedbackFormUuid;
	}

	public View execute() 
	{
		return initGUI();
	}
	
	private View initGUI() 
	{
	    View view = View.inflate(mActivity, R.layout.survey_feedback_form, null);
	    
	    setDefaultHeader(mActivity, view, "Feedback", true, false);
		
		// The form uuid is passed in here, tying the answers to that form.
		feedback = new Feedback(this.feedbackFormUuid);
			
		RadioButton radio1  = (RadioButton)view.findViewById(R.id.radio_button_1);
		RadioButton radio2  = (RadioButton)view.findViewById(R.id.radio_button_2);
		RadioButton radio3  = (RadioButton)view.findViewById(R.id.radio_button_3);
		RadioButton radio4  = (RadioButton)view.findViewById(R.id.radio_button_4);
		RadioButton radio5  = (RadioButton)view.findViewById(R.id.radio_button_5);
		Button submitB 		= (Button)view.findViewById(R.id.button_submit);
		
		flightTracker 	  	= (CheckBox)view.findViewById(R.id.flight_tracker);
		flightFav 		  	= (CheckBox)view.findViewById(R.id.flight_fav);
		parkingAvailability = (CheckBox)view.findViewById(R.id.park_availability);
		valetReserve 		= (CheckBox)view.findViewById(R.id.valet_reserve);
		fiveMinsGate 		= (CheckBox)view.findViewById(R.id.five_mins_gate);
		airportGuide 		= (CheckBox)view.findViewById(R.id.airport_guide);
		other 				= (CheckBox)view.findViewById(R.id.other);
		otherText			= (EditText)view.findViewById(R.id.other_txt);
		noteText 			= (EditText)view.findViewById(R.id.note);
		
		// Hides the soft keyboard once the note field loses focus.
		noteText.setOnFocusChangeListener(new View.OnFocusChangeListener() 
		{
			public void onFocusChange(View v, boolean hasFocus) 
			{
				if(!hasFocus)
				{
					InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});
		
		//set onClickListener
		radio1.setOnClickListener(this);
		radio2.setOnClickListener(this);
		radio3.setOnClickListener(this);
		radio4.setOnClickListener(this);
		radio5.setOnClickListener(this);
		submitB.setOnClickListener(this);
		
		return view;
	}
	
	public void onClick(View v) 
	{
		// Radios map in reverse order: radio_button_1 gives rating 5 and radio_button_5 gives 1.
		if(v.getId() == R.id.button_submit)
			submit();
		else if(v.getId() == R.id.radio_button_1)
			feedback.setRating(5);
		else if(v.getId() == R.id.radio_button_2)
			feedback.setRating(4);
		else if(v.getId() == R.id.radio_button_3)
			feedback.setRating(3);
		else if(v.getId() == R.id.radio_button_4)
			feedback.setRating(2);
		else if(v.getId() == R.id.radio_button_5)
			feedback.setRating(1);
	}
	
	public void submit() 
	{
		// Features are rebuilt on every attempt, so a retry after a failed check or send does not
		// add duplicates.
		feedback.getFeatures().clear();
		if(flightTracker.isChecked())
			feedback.addFeature("Flight Tracker");
		if(flightFav.isChecked())
			feedback.addFeature("Flight Favorites");
		if(parkingAvailability.isChecked())
			feedback.addFeature("Parking Availability");
		if(valetReserve.isChecked())
			feedback.addFeature("Valet Reservation");
		if(fiveMinsGate.isChecked())
			feedback.addFeature("Within 5 Minutes of My Gate");
		if(airportGuide.isChecked())
			feedback.addFeature("Airport Guide");
		if(other.isChecked())
		{
			// Only a fully empty Other text blocks submission; whitespace passes and is sent with
			// the Other: prefix.
			if(otherText.getText().toString() != null  && "".equalsIgnoreCase(otherText.getText().toString()))
			{
				mActivity.showMessageDialog("Feedback", "Please enter a name for the 'Other' feature", GeneralActivity.DIALOG_DISMISS);
				return;
			}
			else
				feedback.addFeature("Other:" + otherText.getText().toString());
		}
		// Clicks only ever set 1 to 5, so a rating of 0 is treated as none chosen.
		if(feedback.getRating() == 0)
		{
			mActivity.showMessageDialog("Feedback", "Please select a rating", GeneralActivity.DIALOG_DISMISS);
		}
		else 
		{
			// Email and note are looked up through the activity, not the inflated view, so they
			// resolve only once this view is attached to the activity's layout.
			String addressEmail = ((EditText)mActivity.findViewById(R.id.email)).getText().toString();
			feedback.setEmail(addressEmail);
			
			String comment = ((EditText)mActivity.findViewById(R.id.note)).getText().toString();
			feedback.setComment(comment);
			
			// Disabled to block a second send while one is running; onPostExecute re-enables it on
			// success and on failure.
			mActivity.findViewById(R.id.button_submit).setEnabled(false);
			// Send feedback data to server
			SendTask sendTask = new SendTask();
			sendTask.execute();
		}
	}
	
	class SendTask extends AsyncTask<Void, Void, Void> 
	{
		/**
		 * Set on the worker thread and read in onPostExecute; AsyncTask makes the worker's write
		 * visible on the UI thread.
		 */
		private ResponseException respEx;
		
		@Override
		protected void onPreExecute()
		{
			mActivity.showProgressDialog("Please wait a moment");;
		}
		
		@Override
		protected Void doInBackground(Void... params)
		{
			Log.d("SurveyFeebackActivity", "Send form to server");
			String propertyId = mActivity.getTC2Application().getStorage().getLastPropertyUuid();
			try
			{
				// Only ResponseException is captured for the error dialog; any other exception
				// leaves doInBackground uncaught.
				WebServiceStub.getInstance(mActivity).sendFeedback(propertyId, feedback);
			}
			catch(ResponseException ex)
			{
				this.respEx = ex;
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			mActivity.dismissProgressDialog();
			
			if (respEx == null)
			{
				mActivity.showMessageDialog("", "Thank you");
				
				// Replaces the dialog's first button so that Ok closes it and navigates back
				// through the history.
				mActivity.getMessageDialog().setButton1("Ok", new View.OnClickListener()
				{
					public void onClick(View v)
					{
						mActivity.dismissMessageDialog();
						HistoryFramePage.getInstance().back(mActivity);
					}
				});
			}
			else
			{
				mActivity.showMessageDialog("", respEx.getSmpkStatusMessage(), GeneralActivity.DIALOG_DISMISS);
			}
			mActivity.findViewById(R.id.button_submit).setEnabled(true);
		}
	}
}
