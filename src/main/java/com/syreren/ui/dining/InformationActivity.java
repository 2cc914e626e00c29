/*
 * Shows a table reservation built entirely from intent extras and, when its last row is tapped,
 * books it. updateListView fills rows with label/value pairs taken from the extras, then writes
 * each pair into the row views the base class supplies. Only the final row, which has a label and
 * no value, gets a click listener, and that listener calls reserve. reserve runs a LoadTask that
 * calls makeReservation; on success it opens DiningConfirmationActivity with the reservation, the
 * combined date and time from getReservedTime, and the party size.
 */
package com.syreren.ui.dining;

import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;

import com.syreren.R;
import com.syreren.model.ResponseException;
import com.syreren.model.dining.Reservation;
import com.syreren.task.LoadTask;
import com.syreren.ui.DefaultListActivity;
import com.syreren.ui.directory.DiningConfirmationActivity;
import com.syreren.webservice.WebServiceStub;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The reservation picked from the restaurant list: restaurant, date, time, party size and
 * location. "Reserve" reserves the table and shows the confirmation.
 */
public class InformationActivity extends DefaultListActivity<String[]> {

	public static final String EXTRA_DATE = "date";
	public static final String EXTRA_LOCATION = "location";
	public static final String EXTRA_PARTY_SIZE = "partySize";
	public static final String EXTRA_RESTAURANT_NAME = "restaurantName";
	public static final String EXTRA_RESULT_KEY = "resultKey";
	public static final String EXTRA_SECURITY_KEY = "securityKey";
	public static final String EXTRA_TIME = "time";

	/**
	 * Label/value pairs, one per row; index 0 is the label and index 1 is the value, or null.
	 * getItem and getItemCount read this list, so it must be filled before the binding loop below
	 * runs.
	 */
	private List<String[]> rows = new ArrayList<String[]>();

	@Override
	protected void updateListView(ViewGroup listView) {
		setTitle(getString(R.string.dining_reservation_title));
		Intent intent = getIntent();
		rows.add(new String[] { getString(R.string.dining_restaurant),
				intent.getStringExtra(EXTRA_RESTAURANT_NAME) });
		rows.add(new String[] { getString(R.string.dining_date),
				DateFormat.getLongDateFormat(this).format(new Date(intent.getLongExtra(EXTRA_DATE, 0))) });
		rows.add(new String[] { getString(R.string.dining_time), intent.getStringExtra(EXTRA_TIME) });
		rows.add(new String[] { getString(R.string.dining_party_size),
				String.valueOf(intent.getIntExtra(EXTRA_PARTY_SIZE, 0)) });
		rows.add(new String[] { getString(R.string.dining_location), intent.getStringExtra(EXTRA_LOCATION) });
		// This row must stay last, because the click listener below is attached to row
		// getItemCount() - 1.
		rows.add(new String[] { getString(R.string.dining_reserve), null });
		for (int i = 0; i < getItemCount(); i++) {
			View row = getRowView(i);
			setRightIcon(row, (Integer) null);
			setRowTitle(row, getItem(i)[0]);
			setRowMessage(row, getItem(i)[1]);
		}
		getRowView(getItemCount() - 1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reserve();
			}
		});
	}

	private void reserve() {
		final Intent intent = getIntent();
		// Read once and captured as final, so load and onLoaded use the same value; a missing
		// extra gives 0.
		final int partySize = intent.getIntExtra(EXTRA_PARTY_SIZE, 0);
		new LoadTask<Reservation>(this) {
			@Override
			protected Reservation load() throws ResponseException {
				// The time string is sent exactly as received; the parsing in getReservedTime
				// affects only the date passed to the confirmation.
				return WebServiceStub.getInstance(InformationActivity.this).makeReservation(
						intent.getStringExtra(EXTRA_RESULT_KEY), intent.getStringExtra(EXTRA_SECURITY_KEY),
						intent.getStringExtra(EXTRA_TIME), partySize);
			}

			@Override
			protected void onLoaded(Reservation reservation) {
				Intent confirmation = new Intent(InformationActivity.this, DiningConfirmationActivity.class);
				confirmation.putExtra(DiningConfirmationActivity.EXTRA_RESERVATION, reservation);
				// Combines the date extra's day with the hour and minute of the time extra, so the
				// confirmation gets one instant.
				confirmation.putExtra(DiningConfirmationActivity.EXTRA_DATE, getReservedTime());
				confirmation.putExtra(DiningConfirmationActivity.EXTRA_PARTY_SIZE, partySize);
				startActivity(confirmation);
			}
		}.execute();
	}

	/**
	 * The day of the "date" extra at the "time" extra (for example "7:00 PM"), in milliseconds.
	 */
	private long getReservedTime() {
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(getIntent().getLongExtra(EXTRA_DATE, 0));
		try {
			Calendar time = Calendar.getInstance();
			// Parsed with US locale and the "h:mm a" pattern: "7:00 PM" gives HOUR_OF_DAY 19 and
			// MINUTE 0. These replace the hour and minute of the day above, while its seconds and
			// milliseconds are kept.
			time.setTime(new SimpleDateFormat("h:mm a", Locale.US).parse(getIntent().getStringExtra(EXTRA_TIME)));
			day.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
			day.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
		} catch (ParseException e) {
			// the day's own time stays
		}
		// If parsing failed, this is just the date extra's own milliseconds.
		return day.getTimeInMillis();
	}

	@Override
	protected String[] getItem(int position) {
		return rows.get(position);
	}

	@Override
	protected int getItemCount() {
		return rows.size();
	}
}
