/*
 * Shows a month grid of days for one calendar type, marks today and the days that have events, and
 * opens the event list for a tapped day. On create it makes sure user details are present, loading
 * them through LoadUserTask when storage has none. LoadCalendarsTask then loads the calendar
 * database in the background and, on success, turns the header into a dropdown of the user's
 * calendar types. Checking a type fetches its events into calendarEvents and calls updateGUI,
 * which is where the grid is first drawn and the previous, next and day-cell listeners are bound.
 * The shared calendar field is the month being shown: the navigation buttons move it and redraw,
 * and a day tap sets its day before starting EventsActivity.
 */
package com.syreren.ui.calendars;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.client.MobilsoftStorageImpl;
import com.syreren.lang.UserDetails;
import com.syreren.model.MobilsoftStorage;
import com.syreren.model.ResponseException;
import com.syreren.model.calendars.CalendarEvent;
import com.syreren.model.calendars.CalendarType;
import com.syreren.task.LoadUserTask;
import com.syreren.task.TaskListener;
import com.syreren.ui.DefaultGeneralActivity;
import com.syreren.ui.DrawableSelector;
import com.syreren.utils.DateUtils;
import com.syreren.webservice.WebServiceStub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Calendar activity class.
 */
public class CalendarActivity extends DefaultGeneralActivity {
	/*
	 * Static
	 */
	public final static String CALENDAR_CONFIG = "calendarConfig";
	
	/*
	 * Data
	 */
	private GregorianCalendar calendar;
	/**
	 * Null until a calendar type is checked in the header dropdown. It is replaced on each check
	 * and not reloaded when the month changes, so every month is marked from the same list.
	 */
	private List<? extends CalendarEvent> calendarEvents;
	/**
	 * Applied to calendar in updateGUI; it decides which weekday sits in the grid's first column
	 * and so the value of daysOffset.
	 */
	private int firstDayOfWeek = Calendar.SUNDAY;
	/**
	 * Written by updateCalendar before it fills the grid; isNextMonth reads it together with
	 * daysOffset to find the trailing cells.
	 */
	private int daysCount;
	/**
	 * Number of leading cells taken by the previous month, from 0 to 6; isPrevMonth treats indices
	 * below it as not belonging to the shown month.
	 */
	private int daysOffset;
	/**
	 * Set either from storage or from the LoadUserTask result; createPopupHeader reads its
	 * calendar types, so it must be set before LoadCalendarsTask finishes.
	 */
	private UserDetails userDetails;
	/**
	 * Optional intent extra, passed unchanged to the events query and to EventsActivity.
	 */
	private String calendarConfig;
	
	/*
	 * View
	 */
	private ViewGroup calendarView;
	private TextView calendarTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentResource(R.layout.calendar);
		setDefaultHeader(getResources().getString(R.string.calendar_title), true, true);
		getContent().setBackgroundDrawable(DrawableSelector.getStaticBackground(this));
		
		calendarView = (ViewGroup)findViewById(R.id.month_view);
		calendarTitle = (TextView)findViewById(R.id.calendar_title);
		// Starts at the current moment in the default time zone; only its year, month and, just
		// before a day tap, its day are used.
		calendar = (GregorianCalendar)GregorianCalendar.getInstance();
		
		// Get extras
		calendarConfig = getIntent().getStringExtra(CALENDAR_CONFIG);
		
		// Nothing is drawn yet; the grid appears once the first calendar type gets checked after
		// the calendars have loaded.
		loadData();
	}
	
	/**
	 * If storage already holds user details, the calendars task starts at once; otherwise it
	 * starts from the LoadUserTask callback. A null result stops there, so no calendars are loaded
	 * and the grid is never drawn.
	 */
	private void loadData() {
    	getTC2Application();
		userDetails = TC2Application.getStorage().getUserDetails() ;
    	if (userDetails == null) {
        	LoadUserTask userTask = new LoadUserTask(this, new TaskListener<UserDetails>(){
    			@Override
    			public void onComplete(UserDetails result) {
    				if (result != null) {
    					userDetails = result ;
    					LoadCalendarsTask calendarTask = new LoadCalendarsTask();
    					calendarTask.execute();
    				}
    			}
        	});
        	userTask.execute();
    	}
    	else {
        	LoadCalendarsTask calendarTask = new LoadCalendarsTask();
        	calendarTask.execute();
    	}
	}
	
	/**
	 * Turns the header text into a dropdown toggle and fills a popup RadioGroup with one button
	 * per calendar type from userDetails. It must run after the calendar database has loaded,
	 * because checking a button queries events straight away.
	 */
	private void createPopupHeader() {
    	final PopupWindow popupWindow = new PopupWindow(this);
    	
    	TextView textView = (TextView)findViewById(R.id.default_header_text);
    	textView.setSingleLine(true);
		textView.setBackgroundResource(android.R.drawable.btn_dropdown);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the header while the popup is open closes it instead of showing it
				// again.
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					popupWindow.showAsDropDown(findViewById(R.id.default_header_text));
				}
			}
		});
		
		LinearLayout popupLayout = (LinearLayout)View.inflate(this, R.layout.message_popup_window, null);
		
		RadioGroup radioGroup = (RadioGroup)popupLayout.findViewById(R.id.messages_boxes);
		// Clears any items the inflated layout brings, so the group holds only the calendar-type
		// buttons added below.
		radioGroup.removeAllViews();
		
		List<CalendarType> calendarsList = Arrays.asList(userDetails.getCalendarTypes());
		for (final CalendarType calendarType : calendarsList) {
			// Add the radio buttons
			final RadioButton radioButton = (RadioButton)View.inflate(this, R.layout.message_box_item, null);
			radioButton.setText(calendarType.getName());
			
			// Add a listener for the checked changed event
			radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton v, boolean isChecked) {
					// Only the newly checked button acts; the RadioGroup also reports the
					// previously checked button turning off, and that call is ignored here.
					if (isChecked) {
						// Dismiss the dropdown
						if (popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
						
						TextView textView = (TextView)findViewById(R.id.default_header_text);
						textView.setText(calendarType.getName());
						textView.setTextColor(Color.BLACK);
						// Events are fetched inside the listener, so the list is in place before
						// updateGUI redraws the grid with its markers.
						calendarEvents = WebServiceStub.getInstance(getApplicationContext()).getCalendarEvents(calendarType.getName(), null, calendarConfig);
						updateGUI();
					}
				}
			});
			
			// Add the radio button
			radioGroup.addView(radioButton);
			// Layout params are read only after addView, because a view inflated with a null
			// parent has none until the group assigns them.
			RadioGroup.LayoutParams rbLp = (RadioGroup.LayoutParams)radioButton.getLayoutParams();
			rbLp.bottomMargin = 1;
			rbLp.width = RadioGroup.LayoutParams.FILL_PARENT;
			rbLp.height = RadioGroup.LayoutParams.WRAP_CONTENT;
		}
		
		if (calendarsList.size() > 0) {
			radioGroup.check(0);
		}
		
		// Get the 1st enabled RadioButton on the list and check it
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			View child = radioGroup.getChildAt(i);
			if (child instanceof Checkable && child.isEnabled()) {
				((Checkable) child).setChecked(true);
				break;
			}
		}

		// Set up the popup window
		popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(popupLayout);
	
		// Focusable plus outside-touchable lets a touch outside the popup dismiss it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
    }
	
	/**
	 * Sets the week start before anything reads daysOffset, then draws the title and grid and
	 * rebinds the buttons and cells. setOnClickListener replaces earlier listeners, so repeated
	 * calls do not stack them.
	 */
	private void updateGUI() {
		calendar.setFirstDayOfWeek(firstDayOfWeek);
		updateCalendarTitle();
		updateCalendar();
		bindPrevButton();
		bindNextButton();
		bindCalendarView();
	}
	
	/**
	 * Compares the real current date with the shown year and month plus the given day of month;
	 * neighbouring-month cells never reach here because they are not focusable.
	 */
	private boolean isToday(int day) {
		Calendar calendar = Calendar.getInstance();
		return (calendar.get(Calendar.YEAR) == this.calendar.get(Calendar.YEAR))
				&& (calendar.get(Calendar.MONTH) == this.calendar.get(Calendar.MONTH))
				&& (calendar.get(Calendar.DATE) == day);
	}
	
	/**
	 * Scans calendarEvents for any event whose date, read in the default time zone, falls on the
	 * given day of the shown month. It stops at the first match and returns false while no events
	 * are loaded.
	 */
	private boolean isCalendarEvents(int day) {
		boolean result = false;
		
		Calendar eventCalendar = Calendar.getInstance();
		if (calendarEvents != null) {
			for (CalendarEvent calendarEvent : calendarEvents) {
				eventCalendar.setTimeInMillis(calendarEvent.getDate());
				if ((eventCalendar.get(Calendar.YEAR) == this.calendar.get(Calendar.YEAR))
						&& (eventCalendar.get(Calendar.MONTH) == this.calendar.get(Calendar.MONTH))
						&& (eventCalendar.get(Calendar.DATE) == day)) {
					result = true;
					break;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Sets the process-wide default locale and this context's resource configuration to English
	 * before formatting, so later lookups through these resources also resolve in English.
	 */
	private void updateCalendarTitle() {
		Locale locale = Locale.ENGLISH;
		Locale.setDefault(locale);
    	Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,null);
		
		String simpleDate = DateUtils.geCalendarMonthHeader(this, calendar.getTime().getTime());
		calendarTitle.setText(simpleDate);
	}
	
	/**
	 * Maps the stored language code (zh-CHS, zh-CHT or en, compared case-insensitively) to a
	 * locale and keeps the current default for any other code. It applies that locale process-wide
	 * and to resources, then turns an English month name into its localized short form; any other
	 * name yields null.
	 */
	private String getMonth(String month) {
		String monthName = null;
		
		MobilsoftStorage storage = new MobilsoftStorageImpl(this);
		Locale locale = Locale.getDefault();
		if (storage.getLanguage().equalsIgnoreCase("zh-CHS")) {
			locale = Locale.SIMPLIFIED_CHINESE;
		} else if (storage.getLanguage().equalsIgnoreCase("zh-CHT")) {
			locale = Locale.TRADITIONAL_CHINESE;
		} else if (storage.getLanguage().equalsIgnoreCase("en")) {
			locale = Locale.ENGLISH;
		}
		
		Locale.setDefault(locale);
    	Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,null);
		
		if (month.equalsIgnoreCase("January")) {
			monthName = getResources().getString(R.string.month_short_january);
		} else if (month.equalsIgnoreCase("February")) {
			monthName = getResources().getString(R.string.month_short_february);
		} else if (month.equalsIgnoreCase("March")) {
			monthName = getResources().getString(R.string.month_short_march);
		} else if (month.equalsIgnoreCase("April")) {
			monthName = getResources().getString(R.string.month_short_april);
		} else if (month.equalsIgnoreCase("May")) {
			monthName = getResources().getString(R.string.month_short_may);
		} else if (month.equalsIgnoreCase("June")) {
			monthName = getResources().getString(R.string.month_short_june);
		} else if (month.equalsIgnoreCase("July")) {
			monthName = getResources().getString(R.string.month_short_july);
		} else if (month.equalsIgnoreCase("August")) {
			monthName = getResources().getString(R.string.month_short_august);
		} else if (month.equalsIgnoreCase("September")) {
			monthName = getResources().getString(R.string.month_short_september);
		} else if (month.equalsIgnoreCase("October")) {
			monthName = getResources().getString(R.string.month_short_october);
		} else if (month.equalsIgnoreCase("November")) {
			monthName = getResources().getString(R.string.month_short_november);
		} else if (month.equalsIgnoreCase("December")) {
			monthName = getResources().getString(R.string.month_short_december);
		}
		
		return monthName;
	}
	
	/**
	 * Builds the grid cells: leading days from the previous month, the month's own days, then
	 * trailing days that pad the last week to seven. Example with Sunday first: a 30-day month
	 * starting on Wednesday gives daysOffset 4 - 1 = 3, daysTotal 33 and nextDaysCount 7 - 5 = 2,
	 * so 35 cells; if the previous month has 31 days, the leading cells read 29, 30, 31.
	 */
	private void updateCalendar() {
		daysCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		
		GregorianCalendar tmpCal = (GregorianCalendar)calendar.clone();
		tmpCal.set(Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK runs from 1 to 7, so the difference lies in -6..6; adding 7 to a negative
		// value maps it into 0..6.
		daysOffset = tmpCal.get(Calendar.DAY_OF_WEEK) - tmpCal.getFirstDayOfWeek();
		if (daysOffset < 0) {
			daysOffset += 7;
		}
		int daysTotal = daysOffset + daysCount;
		int nextDaysCount = 7 - (daysTotal % 7);
		// A month that already ends in the last column gets 7 from the formula, which would
		// otherwise add a whole blank week.
		if (nextDaysCount == 7){
			nextDaysCount = 0;
		}
		String[] daysOfMonths = new String[daysCount + daysOffset + nextDaysCount];
		
		// Rolls the clone, not the shown calendar, so only the previous month's day count is read
		// from it.
		tmpCal = rollMonthBack(tmpCal);
		int prevMonthStartDay = tmpCal.getActualMaximum(Calendar.DAY_OF_MONTH) - daysOffset + 1;
		for (int i = 0; i < daysOffset; i++) {
			daysOfMonths[i] = Integer.toString(prevMonthStartDay + i);
		}
		
		for (int i = 0; i < daysCount; i++) {
			daysOfMonths[daysOffset + i] = Integer.toString(i + 1);
		}
		
		for (int i = 0; i < nextDaysCount; i++) {
			daysOfMonths[daysOffset + i + daysCount] = Integer.toString(i + 1);
		}
		
		updateCalendarView(daysOfMonths);
	}
	
	/**
	 * Writes each cell into the prebuilt grid: cell i goes to row i / 7 + 1 and column i % 7, so
	 * child 0 of calendarView is never used as a week row. Cells of the shown month get their
	 * number, a green marker when they have events, and a today or plain background;
	 * neighbouring-month cells are made unfocusable and blank.
	 */
	private void updateCalendarView(String[] daysOfMonths) {
		Resources resources = getResources();
		TextView dateNumberView;
		ViewGroup weekView;
		FrameLayout cellView;
		String currDateNumber;
		int iDateNumber;
		int rowNum = 0;
		
		for (int i = 0; i < daysOfMonths.length; i++) {
			currDateNumber = daysOfMonths[i];
			weekView = (ViewGroup) calendarView.getChildAt((i / 7) + 1);
			weekView.setVisibility(View.VISIBLE);
			cellView = ((FrameLayout) weekView.getChildAt(i % 7));
			dateNumberView = (TextView) cellView.getChildAt(0);
			// Focusability marks a cell as part of the shown month; the day click listener relies
			// on it to ignore blank cells.
			dateNumberView.setFocusable((!isPrevMonth(i)) && (!isNextMonth(i)));
			// Neighbouring-month numbers are parsed too but never displayed.
			iDateNumber = Integer.valueOf(currDateNumber);
			if (dateNumberView.isFocusable()) {
				dateNumberView.setText(currDateNumber);
				if (isCalendarEvents(iDateNumber)) {
					Drawable drawable = resources.getDrawable(R.drawable.calendar_event_green);
					dateNumberView.setBackgroundDrawable(drawable);
				} else {
					dateNumberView.setBackgroundResource(R.color.transparent);
				}
				
				Drawable dayBackgroundDrawable;
				if (isToday(iDateNumber)) {
					dayBackgroundDrawable = resources.getDrawable(R.drawable.calendar_today_background);
				} else {
					dayBackgroundDrawable = resources.getDrawable(R.drawable.calendar_day_background);
				}
				cellView.setBackgroundDrawable(dayBackgroundDrawable);
			} else {
				Drawable dayBackgroundDrawable = resources.getDrawable(R.drawable.calendar_day_background);
				cellView.setBackgroundDrawable(dayBackgroundDrawable);
				dateNumberView.setBackgroundResource(R.color.transparent);
				dateNumberView.setText("");
			}
		}

		// Rounds the cell count up to whole weeks; for example, 35 cells give 5 rows.
		if ((daysOfMonths.length % 7) == 0) {
			rowNum = (daysOfMonths.length) / 7;
		} else {
			rowNum = (daysOfMonths.length / 7) + 1;
		}
		
		// Hides week rows rowNum + 1 through 7, so calendarView must hold at least eight children;
		// the loop above makes rows visible again when a later month needs them.
		for (int i = rowNum; i < 7; i++) {
			calendarView.getChildAt(i + 1).setVisibility(View.GONE);
		}
	}
	
	private void bindPrevButton() {
		ImageButton prevButton = (ImageButton) findViewById(R.id.prev_button);
		prevButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moves the shared calendar, with roll pinning the day to the new month's length.
				// Events are not reloaded, so markers come from the list already held.
				rollMonthBack(calendar);
				updateCalendarTitle();
				updateCalendar();
			}
		});
	}
	
	private void bindNextButton() {
		ImageButton nextButton = (ImageButton) findViewById(R.id.next_button);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rollMonthForward(calendar);
				updateCalendarTitle();
				updateCalendar();
			}
		});
	}
	
	/**
	 * Binds every cell in rows 1 onward. Only focusable cells react: they parse their shown number
	 * as the day of month, set it on calendar and open the events list.
	 */
	private void bindCalendarView() {
		ViewGroup weekView;
		ViewGroup cellView;
		for (int i = 1; i < calendarView.getChildCount(); i++) {
			weekView = (ViewGroup) calendarView.getChildAt(i);
			for (int j = 0; j < weekView.getChildCount(); j++) {
				cellView = (ViewGroup) weekView.getChildAt(j);
				cellView.getChildAt(0).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (v.isFocusable()) {
							final int dayOfMonth = (Integer.parseInt(((TextView) v)
									.getText().toString()));
							// The day must be set before dayClicked, which sends calendar's time
							// as the selected date.
							calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
							dayClicked();
						}
					}
				});
			}
		}
	}
	
	/**
	 * roll changes only the month and wraps January to December without touching the year, so the
	 * year is rolled back separately after that wrap. For example, January of year Y becomes
	 * December of Y, then December of Y-1. Returns the same object, now changed.
	 */
	private GregorianCalendar rollMonthBack(GregorianCalendar gcal) {
		gcal.roll(Calendar.MONTH, false);
		if (gcal.get(Calendar.MONTH) == Calendar.DECEMBER) {
			gcal.roll(Calendar.YEAR, false);
		}

		return gcal;
	}
	
	/**
	 * Mirror of rollMonthBack: a wrap from December to January rolls the year forward, so December
	 * of Y becomes January of Y+1.
	 */
	private GregorianCalendar rollMonthForward(GregorianCalendar gcal) {
		gcal.roll(Calendar.MONTH, true);
		if (gcal.get(Calendar.MONTH) == Calendar.JANUARY) {
			gcal.roll(Calendar.YEAR, true);
		}

		return gcal;
	}
	
	/**
	 * Leading cells occupy indices 0 to daysOffset - 1.
	 */
	private boolean isPrevMonth(int index) {
		return index < daysOffset;
	}
	
	/**
	 * Trailing cells start right after the month's last day, at index daysCount + daysOffset.
	 */
	private boolean isNextMonth(int index) {
		return index >= (daysCount + daysOffset);
	}
	
	/**
	 * Passes the header text as the events type, so it carries whichever calendar type was last
	 * checked. FLAG_ACTIVITY_CLEAR_TOP returns to an EventsActivity already in the task and
	 * finishes any activities above it.
	 */
	private void dayClicked() {
		TextView textView = (TextView)findViewById(R.id.default_header_text);
		Intent intent = new Intent(this, EventsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("eventsType", textView.getText().toString());
		intent.putExtra("calendarDate", calendar.getTimeInMillis());
		intent.putExtra("calendarConfig", calendarConfig);
		startActivity(intent);
	}
	
	/**
	 * Collects the events whose date falls on calendar's exact year, month and day, in the order
	 * they appear in calendarEvents.
	 */
	private ArrayList<CalendarEvent> getCalendarEvents() {
		ArrayList<CalendarEvent> events = new ArrayList<CalendarEvent>();
		
		Calendar eventCalendar = Calendar.getInstance();
		for (CalendarEvent calendarEvent : calendarEvents){
			eventCalendar.setTimeInMillis(calendarEvent.getDate());
			if ((eventCalendar.get(Calendar.YEAR) == this.calendar.get(Calendar.YEAR))
					&& (eventCalendar.get(Calendar.MONTH) == this.calendar.get(Calendar.MONTH))
					&& (eventCalendar.get(Calendar.DATE) == this.calendar.get(Calendar.DATE))) {
				events.add(calendarEvent);
			}
		}
		
		return events;
	}
	
    /**
     * Loads the calendar database off the UI thread behind a progress dialog; a ResponseException
     * is kept and reported on the UI thread instead of building the dropdown.
     */
    private class LoadCalendarsTask extends AsyncTask<Void, Void, Void> {
    	private ResponseException e;

    	@Override
    	protected void onPreExecute() {
			showProgressDialog(getResources().getString(R.string.calendar_title), getResources().getString(R.string.calendars_loading));
    	}

    	@Override
		protected Void doInBackground(Void... params) {
    		try {
    			WebServiceStub.getInstance(getApplicationContext()).loadCalendarsDatabase();
    		} catch (ResponseException e) {
    			// Only stored here; the message dialog is shown later from onPostExecute, which
    			// runs on the UI thread.
    			this.e = e;
    		}
			return null;
		}

		@Override
    	protected void onPostExecute(Void result) {
    		super.onPostExecute(result);
    		dismissProgressDialog();
    		
    		if (e != null) {
    			showMessageDialog(getResources().getString(R.string.error), e.getSmpkStatusMessage());
    		} else {
    			// The dropdown is built only after a successful load, because its first check
    			// triggers an events query.
    			createPopupHeader();
    		}
    	}

    }
}
