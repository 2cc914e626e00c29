package com.syreren.ui.dining;

import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;

import com.syreren.ui.DefaultListActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The reservation picked from the restaurant list: restaurant, date, time, party size and
 * location.
 */
public class InformationActivity extends DefaultListActivity<String[]> {

	public static final String EXTRA_DATE = "date";
	public static final String EXTRA_LOCATION = "location";
	public static final String EXTRA_PARTY_SIZE = "partySize";
	public static final String EXTRA_RESTAURANT_NAME = "restaurantName";
	public static final String EXTRA_TIME = "time";

	private List<String[]> rows = new ArrayList<String[]>();

	@Override
	protected void updateListView(ViewGroup listView) {
		setTitle("Reservation");
		Intent intent = getIntent();
		rows.add(new String[] { "Restaurant", intent.getStringExtra(EXTRA_RESTAURANT_NAME) });
		rows.add(new String[] { "Date",
				DateFormat.getLongDateFormat(this).format(new Date(intent.getLongExtra(EXTRA_DATE, 0))) });
		rows.add(new String[] { "Time", intent.getStringExtra(EXTRA_TIME) });
		rows.add(new String[] { "Party size", String.valueOf(intent.getIntExtra(EXTRA_PARTY_SIZE, 0)) });
		rows.add(new String[] { "Location", intent.getStringExtra(EXTRA_LOCATION) });
		for (int i = 0; i < getItemCount(); i++) {
			View row = getRowView(i);
			setRightIcon(row, (Integer) null);
			setRowTitle(row, getItem(i)[0]);
			setRowMessage(row, getItem(i)[1]);
		}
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
