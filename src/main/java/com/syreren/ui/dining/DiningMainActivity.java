/*
 * onCreate builds fourteen days, from today, each set to 19:00, and puts their labels in the date
 * spinner. findTable parses the party size, takes the chosen day and clears the old results, then
 * runs a LoadTask. The task downloads the dining database for that day and party, and
 * getRestaurants asks the client for each restaurant's free times. onLoaded shows the restaurants
 * through DiningRestaurantsAdapter with the day's time and the party size, or a message when none
 * came back.
 */
package com.syreren.ui.dining;

import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.syreren.R;
import com.syreren.model.MobilsoftClient;
import com.syreren.model.ResponseException;
import com.syreren.model.dining.Restaurant;
import com.syreren.model.directory.ReserveTime;
import com.syreren.task.LoadTask;
import com.syreren.ui.DefaultGeneralActivity;
import com.syreren.ui.DrawableSelector;
import com.syreren.ui.adapter.DiningRestaurantsAdapter;
import com.syreren.webservice.WebServiceStub;
import com.syreren.webservice.diningdb.DiningDatabaseHelper;
import com.syreren.webservice.diningdb.RestaurantsTable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The person gives the party size and picks a day; then the restaurants are listed with their free
 * reservation times that evening, asked of each restaurant. A time opens the reservation
 * information; the restaurant opens its details. When no restaurant takes the party, the server's
 * message is shown.
 */
public class DiningMainActivity extends DefaultGeneralActivity {

	private static final String TAG = "Dining";
	/**
	 * The number of days offered, today included: offsets 0 to 13.
	 */
	private static final int DAYS = 14;
	/**
	 * Hour of day on the 24-hour clock, so each day is set to 19:00:00.000, the time sent with the
	 * search.
	 */
	private static final int DINNER_HOUR = 19;

	private final List<Calendar> days = new ArrayList<Calendar>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentResource(R.layout.dining_search);
		setDefaultHeader(getString(R.string.dining_title), true, true);
		getContent().setBackgroundDrawable(DrawableSelector.getStaticBackground(this));

		List<CharSequence> labels = new ArrayList<CharSequence>();
		for (int i = 0; i < DAYS; i++) {
			// A new Calendar for each day is needed; reusing one object would leave every list
			// entry pointing at the last day.
			Calendar day = Calendar.getInstance();
			day.add(Calendar.DAY_OF_MONTH, i);
			day.set(Calendar.HOUR_OF_DAY, DINNER_HOUR);
			day.set(Calendar.MINUTE, 0);
			day.set(Calendar.SECOND, 0);
			day.set(Calendar.MILLISECOND, 0);
			days.add(day);
			// Labels show the weekday, the short month and the day of month, in the same order as
			// days.
			labels.add(DateFormat.format("EEE, MMM d", day));
		}
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this,
				android.R.layout.simple_spinner_item, labels);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		((Spinner) findViewById(R.id.dining_date)).setAdapter(adapter);

		findViewById(R.id.dining_find_table).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				findTable();
			}
		});
	}

	private void findTable() {
		final int partySize;
		try {
			// Empty or non-numeric text such as "two" fails to parse; the message is shown and no
			// request is sent.
			partySize = Integer.parseInt(((EditText) findViewById(R.id.dining_party_size)).getText().toString());
		} catch (NumberFormatException e) {
			showMessageDialog(getString(R.string.dining_title), getString(R.string.dining_no_party_size));
			return;
		}
		// The spinner position indexes days directly, since labels and days were filled in the
		// same loop.
		final Calendar day = days.get(((Spinner) findViewById(R.id.dining_date)).getSelectedItemPosition());
		final ListView list = (ListView) findViewById(R.id.dining_restaurants);
		// The old results are cleared first, so the list stays empty while loading and when
		// nothing is found.
		list.setAdapter(null);
		new LoadTask<List<Restaurant>>(this) {
			@Override
			protected List<Restaurant> load() throws ResponseException {
				WebServiceStub.getInstance(DiningMainActivity.this).loadDiningDatabase(day, partySize);
				// Runs off the UI thread: the download comes first, then the restaurants are read
				// and each one's times are requested.
				return getRestaurants(getTC2Application().getClient(), day, partySize);
			}

			@Override
			protected void onLoaded(List<Restaurant> restaurants) {
				// The list is empty when the dining database has no restaurants or could not be
				// read.
				if (restaurants.isEmpty()) {
					showMessageDialog(getString(R.string.dining_title), getString(R.string.dining_no_restaurants));
				} else {
					list.setAdapter(new DiningRestaurantsAdapter(DiningMainActivity.this, restaurants,
							day.getTimeInMillis(), partySize));
				}
			}
		}.execute();
	}

	/**
	 * The restaurants of the dining database by name, each with the free times that the client
	 * answers for the party around the day's time; empty when the database is not available. When
	 * no restaurant has a time and one refused the party, its refusal is thrown.
	 */
	private static List<Restaurant> getRestaurants(MobilsoftClient client, Calendar day, int partySize)
			throws ResponseException {
		List<Restaurant> restaurants = new ArrayList<Restaurant>();
		// Keeps only the latest refusal; an earlier one is overwritten.
		ResponseException refusal = null;
		boolean anyTime = false;
		Cursor c = null;
		DiningDatabaseHelper db = new DiningDatabaseHelper();
		try {
			c = db.getRestaurants();
			while (c.moveToNext()) {
				String id = c.getString(c.getColumnIndexOrThrow(RestaurantsTable.COLUMN_ID));
				// Starts empty so that a restaurant that refuses the party still gets a row, with
				// no times.
				List<ReserveTime> free = new ArrayList<ReserveTime>();
				try {
					free = client.loadReserveTimes(day, partySize, id);
				} catch (ResponseException e) {
					refusal = e;
				}
				// times and securityIds are parallel: index i of both comes from the same
				// ReserveTime.
				String[] times = new String[free.size()];
				String[] securityIds = new String[free.size()];
				for (int i = 0; i < free.size(); i++) {
					times[i] = free.get(i).getTime();
					securityIds[i] = free.get(i).getSecurityId();
				}
				// Becomes true as soon as one restaurant returns at least one time, and stays
				// true.
				anyTime |= times.length > 0;
				restaurants.add(new Restaurant(id,
						c.getInt(c.getColumnIndexOrThrow(RestaurantsTable.COLUMN_RESTAURANT_ID)),
						c.getString(c.getColumnIndexOrThrow(RestaurantsTable.COLUMN_NAME)),
						c.getString(c.getColumnIndexOrThrow(RestaurantsTable.COLUMN_NEIGHBORHOOD_NAME)),
						c.getString(c.getColumnIndexOrThrow(RestaurantsTable.COLUMN_PRIMARY_FOOD_TYPE)),
						c.getString(c.getColumnIndexOrThrow(RestaurantsTable.COLUMN_PRICE_RANGE)),
						c.getString(c.getColumnIndexOrThrow(RestaurantsTable.COLUMN_RESULT_KEY)), times, securityIds));
			}
		} catch (RuntimeException e) {
			// A runtime failure, such as a missing column from getColumnIndexOrThrow, ends the
			// loop and keeps the restaurants already read.
			Log.e(TAG, "Restaurants not available", e);
		} finally {
			if (c != null) {
				c.close();
				db.getOpenDB().close();
			}
		}
		// If restaurant A refuses and B has two times, both are returned and A has none; if both
		// refuse, B's refusal, the last one, is thrown. With no refusal and no times, the list is
		// still returned.
		if (!anyTime && refusal != null) {
			throw refusal;
		}
		return restaurants;
	}
}
