/*
 * Shows the feedback form as a full activity and sends it to the server. onCreate lays out the
 * form, creates the Feedback that radio clicks fill in, and wires the radios and the submit
 * button. submit gathers the checked features, checks the Other text and the rating, copies email
 * and note, disables the button and starts SendTask. SendTask posts the feedback in the background
 * for the last stored property and, after Ok on success, finishes the activity.
 */
package com.syreren.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.syreren.R;
import com.syreren.model.Feedback;
import com.syreren.model.ResponseException;
import com.syreren.webservice.WebServiceStub;

public class SurveyFeedbackActivity extends DynamicPageActivity implements View.OnClickListener {
	private Feedback feedback;			
	
	CheckBox flightTracker;     
	CheckBox flightFav;    
	CheckBox parkingAvailability;
	CheckBox valetReserve;
	CheckBox fiveMinsGate;
	CheckBox airportGuide;
	CheckBox other;
	EditText otherText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		initGUI();
	}
	
	private void initGUI() 
	{
		// The header appears only when the display_text_title string resource is exactly "true".
		if(getString(R.string.display_text_title).equals("true"))
		{
			setDefaultHeader("Feedback", true, false);
		}
		
		setContentResource(R.layout.survey_feedback_form);
		
		// Built without a form uuid, unlike the screen version.
		feedback = new Feedback();
			
		RadioButton radio1  = (RadioButton)findViewById(R.id.radio_button_1);
		RadioButton radio2  = (RadioButton)findViewById(R.id.radio_button_2);
		RadioButton radio3  = (RadioButton)findViewById(R.id.radio_button_3);
		RadioButton radio4  = (RadioButton)findViewById(R.id.radio_button_4);
		RadioButton radio5  = (RadioButton)findViewById(R.id.radio_button_5);
		Button submitB 		= (Button)findViewById(R.id.button_submit);
		
		flightTracker 	  	= (CheckBox)findViewById(R.id.flight_tracker);
		flightFav 		  	= (CheckBox)findViewById(R.id.flight_fav);
		parkingAvailability = (CheckBox)findViewById(R.id.park_availability);
		valetReserve 		= (CheckBox)findViewById(R.id.valet_reserve);
		fiveMinsGate 		= (CheckBox)findViewById(R.id.five_mins_gate);
		airportGuide 		= (CheckBox)findViewById(R.id.airport_guide);
		other 				= (CheckBox)findViewById(R.id.other);
		otherText			= (EditText)findViewById(R.id.other_txt);
		
		//set onClickListener
		radio1.setOnClickListener(this);
		radio2.setOnClickListener(this);
		radio3.setOnClickListener(this);
		radio4.setOnClickListener(this);
		radio5.setOnClickListener(this);
		submitB.setOnClickListener(this);
		
		setContentValue();
	}
	
	/**
	 * Empty; called last in initGUI and sets nothing.
	 */
	private void setContentValue() 
	{
	}

	public void onClick(View v) 
	{
		// radio_button_1 maps to the highest rating, 5, down to radio_button_5 at 1.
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
		// Cleared first so repeated submits, after a failed check or send, don't add features
		// twice.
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
			if(otherText.getText().toString() != null  && "".equalsIgnoreCase(otherText.getText().toString()))
			{
				showMessageDialog("Feedback", "Please enter a value in the 'Other:' text area", DIALOG_DISMISS);
				return;
			}
			else
				feedback.addFeature(otherText.getText().toString());
		}
		// Only values 1 to 5 are set by clicks, so 0 means no rating was picked.
		if(feedback.getRating() == 0)
		{
			showMessageDialog("Feedback", "Please select a rating", DIALOG_DISMISS);
		}
		else 
		{
			String addressEmail = ((EditText)findViewById(R.id.email)).getText().toString();
			feedback.setEmail(addressEmail);
			String comment = ((EditText)findViewById(R.id.note)).getText().toString();
			feedback.setComment(comment);
			// Stays disabled until onPostExecute runs, preventing overlapping sends.
			findViewById(R.id.button_submit).setEnabled(false);
			SendTask sendTask = new SendTask();
			sendTask.execute();
		}
	}
	
	class SendTask extends AsyncTask<Void, Void, Void> 
	{
		private ResponseException respEx;
		
		@Override
		protected void onPreExecute()
		{
			showProgressDialog("Please wait a moment");;
		}
		
		@Override
		protected Void doInBackground(Void... params)
		{
			Log.d("SurveyFeebackActivity", "Send form to server");
			String propertyId = getTC2Application().getStorage().getLastPropertyUuid();
			WebServiceStub stub = WebServiceStub.getInstance(SurveyFeedbackActivity.this);
			try
			{
				stub.sendFeedback(propertyId, feedback);
			}
			catch(ResponseException ex)
			{
				// Kept for the UI thread; other exception types are not caught here.
				this.respEx = ex;
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
	        dismissProgressDialog();
			
			if (respEx == null)
			{
				showMessageDialog("", "Thank you");
				
				// Ok closes the dialog and ends this activity; the error path leaves the user on
				// the form.
				getMessageDialog().setButton1("Ok", new View.OnClickListener()
				{
					public void onClick(View v)
					{
						dismissMessageDialog();
						finish();
					}
				});
			}
			else
			{
				showMessageDialog("", respEx.getSmpkStatusMessage(), DIALOG_DISMISS);
			}
			findViewById(R.id.button_submit).setEnabled(true);
		}
	}
	
}
