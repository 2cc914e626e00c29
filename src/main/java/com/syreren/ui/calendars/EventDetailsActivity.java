/*
 * Shows one calendar event passed as a Parcelable extra: its name in the header, then its date,
 * type and notes in black. If the intent carries no event, the layout stays unfilled and no header
 * is set. A cancel view is shown only for a PersonalCalendarEvent that reports itself cancellable,
 * and is hidden otherwise.
 */
package com.syreren.ui.calendars;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.model.calendars.CalendarEvent;
import com.syreren.model.calendars.PersonalCalendarEvent;
import com.syreren.ui.DefaultGeneralActivity;
import com.syreren.utils.DateUtils;

/**
 * Event details activity class.
 */
public class EventDetailsActivity extends DefaultGeneralActivity {
	/*
	 * Constants
	 */
	public static final String EXTRA_CALENDAR_EVENT = "calendarEvent";
	private static final String DATE_FORMAT = "dd MMM yyyy";
	
	/*
	 * Data
	 */
	private CalendarEvent event;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentResource(R.layout.calendar_event_details);
        getContent().setBackgroundColor(getResources().getColor(R.color.white));

		if (loadExtras()) {
			initGUI();
			updateGUI();
		}
    }

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Returns false when there is no intent or the extra is missing, which makes onCreate skip
	 * building the screen; the sender must write the event under EXTRA_CALENDAR_EVENT.
	 */
	private boolean loadExtras() {
		final Intent intent = getIntent();
		if (intent != null) {
			event = (CalendarEvent) intent.getParcelableExtra(EventDetailsActivity.EXTRA_CALENDAR_EVENT);
		}
		return event != null;
	}

    private void initGUI() {
    	setDefaultHeader(event.getName(), true, true);
    }

    private void updateGUI() {
		TextView textView = (TextView)findViewById(R.id.calendar_event_day);
		textView.setTextColor(getResources().getColor(R.color.black));
		// getDate is the same millisecond value that CalendarActivity feeds to
		// Calendar.setTimeInMillis; DateUtils formats it for this heading.
		textView.setText(DateUtils.geCalendarEventDetailHeader(this, event.getDate()));

		textView = (TextView)findViewById(R.id.calendar_event_details_name);
		textView.setTextColor(getResources().getColor(R.color.black));
		textView.setText(event.getType());

		textView = (TextView)findViewById(R.id.calendar_event_details_description);
		textView.setTextColor(getResources().getColor(R.color.black));
		textView.setText(event.getNotes());
		
		View imageView = findViewById(R.id.calendar_event_details_cancel);
		// The instanceof test runs first, so the cast happens only for personal events; every
		// other event kind hides the view.
		if (event instanceof PersonalCalendarEvent && ((PersonalCalendarEvent)event).isCancellable()) {
			imageView.setVisibility(View.VISIBLE);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		} else {
			imageView.setVisibility(View.GONE);
		}
    }
}
