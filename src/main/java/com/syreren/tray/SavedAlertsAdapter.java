package com.syreren.tray;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syreren.model.flighttracker.DisplayAlert;
import com.syreren.model.flighttracker.Flight;
import com.syreren.task.flighttracker.AlertsDisplayer;
import com.syreren.webservice.flighttrackerdb.FlightTrackerDB;

import java.util.List;

/**
 * Rows of the alert tray: one saved flight alert each (flight number, status, scheduled time),
 * with a button that deletes the alert and updates the displayer's badge.
 */
public class SavedAlertsAdapter extends ArrayAdapter<DisplayAlert> {

	private final AlertsDisplayer displayer;

	public SavedAlertsAdapter(Context context, List<DisplayAlert> alerts, AlertsDisplayer displayer) {
		super(context, 0, alerts);
		this.displayer = displayer;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(getContext());
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			int padding = (int) (8 * getContext().getResources().getDisplayMetrics().density);
			row.setPadding(padding, padding, padding, padding);
			row.addView(new TextView(getContext()), new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			Button delete = new Button(getContext());
			delete.setText("X");
			row.addView(delete);
		}
		final DisplayAlert alert = getItem(position);
		final Flight flight = alert.getAlertFlight().getFlight();
		((TextView) row.getChildAt(0)).setText("Flight " + flight.getFlightNumber() + "\n" + flight.getStatus()
				+ "  " + flight.getScheduled());
		row.getChildAt(1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new FlightTrackerDB(getContext()).deleteFlightAlert(flight.getFlightNumber());
				remove(alert);
				displayer.getTotalAlerts(getCount());
			}
		});
		return row;
	}
}
