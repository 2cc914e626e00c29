/*
 * Lets the user pick a date, a time or both, starting from a value in the intent and optionally
 * bounded by a minimum and maximum, then returns the choice as the activity result. onCreate reads
 * the extras into fields, builds the layout and buttons, then updateGUI sets the pickers from the
 * held Time and wires listeners that write back into that same field. Save checks the range and
 * returns RESULT_OK with the time in milliseconds and the UUID echoed back; Cancel returns
 * RESULT_CANCELED with the same two extras.
 */
package com.syreren.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.syreren.R;

public class DatetimePickerActivity extends DefaultGeneralActivity {

	public static final String EXTRA_UUID = "uuid";
	public static final String EXTRA_DATETIME = "datetime";
	public static final String EXTRA_TYPE = "type";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_MINIMUM_DATETIME = "minDatetime";
	public static final String EXTRA_MAXIMUM_DATETIME = "maxDatetime";
	public static final String EXTRA_INTERVAL_MINUTES = "intervalMins";
	public static final String EXTRA_LISTENER = "listener";
	
	/**
	 * Dialog id for the out-of-range message on Save.
	 */
	private static final int INVALID_RANGE_DIALOG_ID = 1;

	private String uuid;
	/**
	 * One mutable Time shared by both picker listeners and both buttons; the result is read from
	 * it.
	 */
	private Time datetime;
	private Time minDatetime;
	private Time maxDatetime;
	private String title;
	/**
	 * Decides which of the two pickers is visible.
	 */
	private Type type;
	/**
	 * -1 means no rounding was asked for.
	 */
	private int intervalMins;
	
	public enum Type {
		DATE, TIME, DATE_TIME
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		boolean isExtrasLoaded = loadExtras();		
		// Runs after loadExtras because the header uses the title read there.
		initGUI();

		getContent().setBackgroundDrawable(DrawableSelector.getStaticBackground(this));
		// The pickers are set up only when the extras were loaded.
		if (isExtrasLoaded) {
			updateGUI();
		}
	}
	
	private boolean loadExtras() {		
		Intent intent = getIntent();
		if (intent != null) {			
			uuid = intent.getStringExtra(EXTRA_UUID);
			title = intent.getStringExtra(EXTRA_TITLE);
			if (title == null) {
				title = getResources().getString(R.string.calendar_title);
			}
			// A missing type shows both pickers.
			type = (Type) intent.getSerializableExtra(EXTRA_TYPE);
			if (type == null) {
				type = Type.DATE_TIME;
			}
			// -1 marks a missing extra, so a value of exactly -1 ms is treated as absent and the
			// current time is used.
			long dt = intent.getLongExtra(EXTRA_DATETIME, -1);
			if (dt != -1) {
				datetime = new Time();
				datetime.set(dt);				
			} else {
				datetime = new Time();
				datetime.set(System.currentTimeMillis());
			}
			// A missing minimum or maximum removes that bound from the Save check.
			dt = intent.getLongExtra(EXTRA_MINIMUM_DATETIME, -1);
			if (dt != -1) {
				minDatetime = new Time();
				minDatetime.set(dt);				
			} else {
				minDatetime = null;
			}
			dt = intent.getLongExtra(EXTRA_MAXIMUM_DATETIME, -1);
			if (dt != -1) {
				maxDatetime = new Time();				
				maxDatetime.set(dt);				
			} else {
				maxDatetime = null;
			}
			// Rounds the minute to the nearest multiple of the interval. With an interval of 15,
			// minute 37 gives round(2.47) = 2, so 30. Minute 53 gives round(3.53) = 4, so 60. An
			// interval extra without the datetime extra rounds the current time.
			intervalMins = intent.getIntExtra(EXTRA_INTERVAL_MINUTES, -1);
			if (intervalMins != -1) {
				int koef = Math.round((float) datetime.minute / intervalMins);
				datetime.minute = intervalMins * koef;							
			}
		}
		// Both branches above set datetime, so this is false only for a null intent.
		return datetime != null;
	}	
	
	private void initGUI() {
		setContentResource(R.layout.datetime_picker);

		setDefaultHeader(title, false, false);

		View v = findViewById(R.id.datetime_picker_panel);
		v.setBackgroundDrawable(DrawableSelector.getDefaultListItem(this));		
		
		Button save = (Button) findViewById(R.id.datetime_picker_commit);
		save.setText(this.getResources().getString(R.string.date_editor_save));
		save.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// A value equal to a bound passes, since compare returns 0; with both bounds null
				// every value is accepted.
				if (minDatetime != null && Time.compare(datetime, minDatetime) < 0) {
					showMessageDialog("Invalid date", "Date should be in min/max range.", INVALID_RANGE_DIALOG_ID);
				} else if (maxDatetime != null && Time.compare(datetime, maxDatetime) > 0) {
					showMessageDialog("Invalid date", "Date should be in min/max range.", INVALID_RANGE_DIALOG_ID);
				} else {
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					
					// Converts the Time fields to milliseconds, ignoring its daylight-saving flag.
					intent.putExtra(EXTRA_DATETIME, datetime.toMillis(true));
					intent.putExtra(EXTRA_UUID, uuid);
					setResult(RESULT_OK, intent);					
					finish();
				}
			}
		});
		Button cancel = (Button) findViewById(R.id.datetime_picker_cancel);
		cancel.setText(this.getResources().getString(R.string.date_editor_cancel));
		cancel.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {	
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Cancel still returns the current value and the UUID, so the caller can tell
				// which field was being edited.
				intent.putExtra(EXTRA_DATETIME, datetime.toMillis(true));
				intent.putExtra(EXTRA_UUID, uuid);

				setResult(RESULT_CANCELED, intent);				
				finish();
			}
		});
	}
		
	private void updateGUI() {
		DatePicker datePicker = (DatePicker) findViewById(R.id.datetime_picker_date);
		datePicker.init(datetime.year, datetime.month, datetime.monthDay, new DatePicker.OnDateChangedListener() {
			
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {				
				Time dt = new Time();
				dt.set(dayOfMonth, monthOfYear, year);
				// Writes straight into the shared field so Save reads the latest choice.
				datetime.year = year;
				datetime.month = monthOfYear;
				datetime.monthDay = dayOfMonth;
			}
		});			
		// DATE and DATE_TIME show the date picker; TIME hides it.
		datePicker.setVisibility(type.equals(Type.DATE) || type.equals(Type.DATE_TIME) ? View.VISIBLE : View.GONE);
		
		TimePicker timePicker = (TimePicker) findViewById(R.id.datetime_picker_time); 
		timePicker.setCurrentHour(datetime.hour);		
		timePicker.setCurrentMinute(datetime.minute);
		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			
			// Updates only hour and minute, leaving the date part as the date picker left it.
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				datetime.hour = hourOfDay;
				datetime.minute = minute;
			}
		});
		// TIME and DATE_TIME show the time picker; DATE hides it.
		timePicker.setVisibility(type.equals(Type.TIME) || type.equals(Type.DATE_TIME) ? View.VISIBLE : View.GONE);
	}

	/**
	 * Sets the date picker from the held field without changing the field.
	 */
	protected void updateDateUsingDatetimeField(DatePicker view) {
		view.updateDate(datetime.year, datetime.month, datetime.monthDay);		
	}
	
	/**
	 * Sets the time picker from the held field without changing the field.
	 */
	protected void updateTimeUsingDatetimeField(TimePicker view) {
		view.setCurrentMinute(datetime.minute);
		view.setCurrentHour(datetime.hour);	
	}

}
