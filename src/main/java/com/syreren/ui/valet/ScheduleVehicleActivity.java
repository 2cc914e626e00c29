/*
 * Lets the user pick a date and time and a recurrence for a valet service on one vehicle, then
 * sends that schedule to the web service. onCreate sets the time to now and builds the layout.
 * Only when both the service and vehicle extras are present does it fill the date label and the
 * recurrence spinner. Tapping the date label opens a picker screen, and its result replaces the
 * stored time. The commit button passes the selected recurrence to a background task that sends
 * the request, fills the placeholders in the server's reply with vehicle, date and recurrence
 * text, and shows the reply or the error in a dialog.
 */
package com.syreren.ui.valet;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.model.ResponseException;
import com.syreren.model.valet.ServiceRecurrence;
import com.syreren.model.valet.ValetService;
import com.syreren.model.valet.Vehicle;
import com.syreren.ui.DatetimePickerActivity;
import com.syreren.ui.DefaultGeneralActivity;
import com.syreren.ui.DrawableSelector;
import com.syreren.webservice.WebServiceStub;

public class ScheduleVehicleActivity extends DefaultGeneralActivity {
	
	public static final String EXTRA_VALET_SERVICE = "valetService";
	public static final String EXTRA_VALET_VEHICLE = "valetVehicle";
	
	protected static final int DIALOG_ID_DATE = 1;
	private static final String DATE_FORMAT = "MM/dd/yyyy hh:mm aaa";
	private static final int REQUEST_CODE_DATETIME = 1;
	
	private ValetService service;
	private Vehicle vehicle;
	
	/**
	 * Scheduled time in epoch milliseconds. It starts at the current time, is replaced by the
	 * picker result, and is both sent to the server and formatted into the reply.
	 */
	private long datetime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initDate();
		initGUI();
		getContent().setBackgroundDrawable(DrawableSelector.getStaticBackground(this));
		// Without both extras the spinner gets no adapter and the date label keeps its layout
		// text. updateRecurrences reads service, so it is only reached when service is non-null.
		if (loadExtras()){
			updateGUI();
		}
	}
	
	private boolean loadExtras() {
		Intent intent = getIntent();
		if (intent != null){
			service = intent.getParcelableExtra(EXTRA_VALET_SERVICE);
			vehicle = intent.getParcelableExtra(EXTRA_VALET_VEHICLE);
		}
		// True only when both parcelables came through; a null intent leaves both fields null and
		// returns false.
		return service!=null && vehicle!=null;
	}
	
	private void initDate() {
		datetime = System.currentTimeMillis();
	}
	
	private void initGUI(){
		setDefaultHeader("Scheduled Date and Time", true, true);
		
		setContentResource(R.layout.valet_schedule_vehicle);

		findViewById(R.id.valet_schedule_vehicle_date).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent=new Intent(ScheduleVehicleActivity.this, DatetimePickerActivity.class);
				// The current time is sent under the "datetime" key so the picker can start from
				// it, and onActivityResult reads the same key back.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("datetime", datetime);
				startActivityForResult(intent, REQUEST_CODE_DATETIME);
			}
		});
		
		final Spinner spinnerView = (Spinner) findViewById(R.id.valet_schedule_vehicle_recurrence);
		spinnerView.setBackgroundDrawable(DrawableSelector.getSpinnerBackground(this));
		
		findViewById(R.id.valet_schedule_vehicle_commit).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// getSelectedItem returns an item from the adapter set in updateRecurrences, and
				// the task reads it as params[0].
				ServiceRecurrence rec = (ServiceRecurrence) spinnerView.getSelectedItem();
				new SendRequestTask().execute(rec);
			}
		});
		
	}

	private void updateGUI() {
		updateDateTime();
		updateRecurrences();
	}
	
	private void updateDateTime() {
		TextView dateView = (TextView) findViewById(R.id.valet_schedule_vehicle_date);
		dateView.setText(DateFormat.format(DATE_FORMAT, datetime));
	}
	
	private void updateRecurrences() {
		final Spinner spinnerView = (Spinner) findViewById(R.id.valet_schedule_vehicle_recurrence);
		
		ArrayAdapter<ServiceRecurrence> adapter = new ArrayAdapter<ServiceRecurrence>(this, R.layout.spinner_front, service.getRecurrences());
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerView.setAdapter(adapter);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode){
			case REQUEST_CODE_DATETIME:
				if (resultCode == RESULT_OK){
					// A result without the extra yields -1, which leaves the stored time and the
					// label untouched.
					long dt = data.getLongExtra("datetime", -1);
					if (dt!=-1){
						datetime = dt;
						updateDateTime();
					}
				}
				break;
		}
	}
	
	private class SendRequestTask extends AsyncTask<ServiceRecurrence, Void, Void> {
		private ResponseException e = null;
		private String response;
		
		@Override
		protected void onPreExecute (){
			super.onPreExecute();
			showProgressDialog("Sending Request Info");
		}
		
		@Override
		protected Void doInBackground(ServiceRecurrence... params) {
			try{
				WebServiceStub stub = WebServiceStub.getInstance(getApplicationContext());
				
				// The call carries the vehicle id, the service id, the chosen time in milliseconds
				// and the recurrence; the returned text is a template that is later shown to the
				// user.
				response = stub.sendVehicleLaterRequest(vehicle.getId(), service.getId(), datetime, params[0]);

				// Each placeholder is filled from local data. For a vehicle with color Red and
				// model Civic, the first one becomes "Red Civic". The date tokens become the day
				// of month, month day year, 12-hour time with am/pm, and the abbreviated weekday
				// of the chosen time.
				response = response.replace("[VARID=vehicleText]", vehicle.getColor()+" "+vehicle.getModel());
				response = response.replace("[FORMATDAYOFMONTH=[VARID=date]]", DateFormat.format("dd", datetime));
				response = response.replace("[FORMATDATE=[VARID=date]]", DateFormat.format("MMM dd yyyy", datetime));
				response = response.replace("[FORMATTIME=[VARID=date]]", DateFormat.format("hh:mm aaa", datetime));
				response = response.replace("[VARID=dayOfWeekText]", DateFormat.format("EEE", datetime));
				
				response = response.replace("[VARID=recurrenceText]", params[0].getType());
				
				
			} catch (ResponseException e) {
				// The error is kept for onPostExecute, which runs on the UI thread and shows
				// either the filled reply or the error's status message.
				this.e = e;
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			dismissProgressDialog();
			if (e==null){
				showMessageDialog("Vehicles", response);
			}else{
				showMessageDialog(getResources().getString(R.string.error), e.getSmpkStatusMessage());
			}
		}
	}
	
}
