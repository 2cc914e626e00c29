/*
 * Shows the calendar events of one type for a single day and lets the user step one day backward
 * or forward. onCreate reads the event type, day and calendar configuration from the launching
 * intent, fetches that day's events through WebServiceStub and renders them. Each day button moves
 * the shared date field in place, fetches again and re-renders. Tapping a row opens
 * EventDetailsActivity for that event. The event type, date and configuration read by loadExtras
 * are reused for every later fetch, so loadExtras must run before any fetch.
 */
package com.syreren.ui.calendars;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.client.MobilsoftStorageImpl;
import com.syreren.model.MobilsoftStorage;
import com.syreren.model.calendars.CalendarEvent;
import com.syreren.ui.DefaultGeneralActivity;
import com.syreren.ui.DrawableSelector;
import com.syreren.ui.adapter.CalendarEventsAdapter;
import com.syreren.utils.DateUtils;
import com.syreren.webservice.WebServiceStub;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class EventsActivity extends DefaultGeneralActivity implements View.OnClickListener {

    public static final String EXTRA_CALENDAR_EVENTS = "calendarEvents";
    public static final String EXTRA_EVENTS_TYPE = "eventsType";
    public static final String EXTRA_CALENDAR_DATE = "calendarDate";
    public static final String EXTRA_CALENDAR_CONFIG = "calendarConfig";
    private static final String DATE_FORMAT = "yyyy MMM dd";
    private List<? extends CalendarEvent> allCalendarEvents;
    private String eventType;
    private String calendarConfig;
    /**
     * Day being shown. onClick changes it in place, so every later fetch and header uses the moved
     * value.
     */
    private Calendar date;
    /**
     * Result of the latest fetch, cast to ArrayList. It backs the adapter built in updateGUI.
     */
    private ArrayList<CalendarEvent> todayEvents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initGUI, because initGUI looks up views by id inside it.
        this.setContentResource(R.layout.calendar_events);

        initGUI();

        // This runs after initGUI, so the static drawable replaces the semi-transparent color that
        // initGUI set on the same content view.
        getContent().setBackgroundDrawable(DrawableSelector.getStaticBackground(this));
        // When the intent lacks the day or the event type, no fetch or render happens here, but
        // the day buttons are already wired by initGUI.
        if (loadExtras()) {
            todayEvents = (ArrayList<CalendarEvent>) WebServiceStub.getInstance(getApplicationContext()).getCalendarEvents(eventType, date,
                calendarConfig);
            updateGUI();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private boolean loadExtras() {
        boolean loaded = false;
        Intent intent = getIntent();
        if (intent != null) {
            allCalendarEvents = intent.getParcelableArrayListExtra(EXTRA_CALENDAR_EVENTS);
            eventType = intent.getStringExtra(EXTRA_EVENTS_TYPE);
            calendarConfig = intent.getStringExtra(EXTRA_CALENDAR_CONFIG);
            date = Calendar.getInstance();
            // -1 is the default returned when the extra is absent. In that case date stays at the
            // current time and loaded stays false.
            long milliseconds = intent.getLongExtra(EXTRA_CALENDAR_DATE, -1);
            if (milliseconds != -1) {
                date.setTimeInMillis(milliseconds);
                // Succeeds only when both the day and the event type were supplied. calendarConfig
                // may still be null.
                loaded = eventType != null;
            }
        }

        return loaded;
    }

    private void initGUI() {
        this.setDefaultHeader(this.getResources().getString(R.string.calendar_title), true, true);

        getContent().setBackgroundColor(getResources().getColor(R.color.semi_transparent_white));
        findViewById(R.id.layout_date).setBackgroundDrawable(DrawableSelector.getDefaultListItem(this));
        final ListView list = (ListView) findViewById(R.id.list);
        // The adapter is read back from the AdapterView on each tap, so the row maps to whichever
        // list updateGUI installed last.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> av, View v, int position, long id) {
                CalendarEventsAdapter adapter = (CalendarEventsAdapter) av.getAdapter();
                CalendarEvent item = adapter.getItem(position);
                Intent intent = new Intent(EventsActivity.this, EventDetailsActivity.class);
                // The event goes under the key "calendarEvent", which EventDetailsActivity must
                // read.
                intent.putExtra("calendarEvent", item);
                EventsActivity.this.startActivity(intent);

            }
        });

        findViewById(R.id.button_prev_day).setOnClickListener(this);
        findViewById(R.id.button_next_day).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the next-day button counts as previous. Calendar.add rolls over
        // month and year, e.g. 31 January plus one gives 1 February.
        int step = v.getId() == R.id.button_next_day ? +1 : -1;
        date.add(Calendar.DAY_OF_MONTH, step);
        todayEvents = (ArrayList<CalendarEvent>) WebServiceStub.getInstance(getApplicationContext()).getCalendarEvents(eventType, date,
            calendarConfig);
        updateGUI();
    }

    private void updateGUI() {
        // set date header
        TextView textViewDate = (TextView) findViewById(R.id.calendar_events_date);
        // date.getTime().getTime() turns the Calendar into epoch milliseconds for the header
        // formatter.
        textViewDate.setText(DateUtils.geCalendarEventDetailHeader(this, date.getTime().getTime()));
        // link events to ListView
        ListAdapter adapter = new CalendarEventsAdapter(this, todayEvents);
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
    }

    /**
     * Switches both the JVM default locale and the base context's resource configuration to the
     * stored language (zh-CHS, zh-CHT or en; any other value keeps the current default). The month
     * strings below then come from that language's resources.
     */
    private String getMonth(String month) {
        Locale locale = Locale.getDefault();
        final MobilsoftStorage storage = new MobilsoftStorageImpl(this);

        if (storage.getLanguage().equalsIgnoreCase("zh-CHS")) {
            locale = Locale.SIMPLIFIED_CHINESE;
        }
        else if (storage.getLanguage().equalsIgnoreCase("zh-CHT")) {
            locale = Locale.TRADITIONAL_CHINESE;
        }
        else if (storage.getLanguage().equalsIgnoreCase("en")) {
            locale = Locale.ENGLISH;
        }

        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, null);

        Log.d("EditableSpinnerView", "### Month received: " + month);
        
        String monthStr = null;
        
        // Two-digit months are tested first because contains("1") also matches "10", "11" and
        // "12". For example, "11" yields November here rather than January, and "01" falls through
        // to January. Input holding no digit from 1 to 9 returns null.
        if(month.contains("10")) {
        	monthStr = getResources().getString(R.string.month_short_october);
        }
        else if(month.contains("11")) {
        	monthStr = getResources().getString(R.string.month_short_november);
        }
        else if(month.contains("12")) {
        	monthStr = getResources().getString(R.string.month_short_december);
        }
        else if(month.contains("1")) {
        	monthStr = getResources().getString(R.string.month_short_january);
        }
        else if(month.contains("2")) {
        	monthStr = getResources().getString(R.string.month_short_february);
        }
        else if(month.contains("3")) {
        	monthStr = getResources().getString(R.string.month_short_march);
        }
        else if(month.contains("4")) {
        	monthStr = getResources().getString(R.string.month_short_april);
        }
        else if(month.contains("5")) {
        	monthStr = getResources().getString(R.string.month_short_may);
        }
        else if(month.contains("6")) {
        	monthStr = getResources().getString(R.string.month_short_june);
        }
        else if(month.contains("7")) {
        	monthStr = getResources().getString(R.string.month_short_july); 
        }
        else if(month.contains("8")) {
        	monthStr = getResources().getString(R.string.month_short_august);
        }
        else if(month.contains("9")) {
        	monthStr = getResources().getString(R.string.month_short_september);
        }
        
        return monthStr;
        
    }
}
