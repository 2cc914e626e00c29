/*
 * Reads the saved flight alerts from the device database on a worker thread and groups them by
 * flight number, so that alerts for the same flight share one list. Each alert is wrapped in a
 * DisplayAlert. The map is then handed to the displayer on the UI thread.
 */
package com.syreren.task.flighttracker;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.syreren.model.dyncontent.DynamicElement;
import com.syreren.model.flighttracker.AlertFlight;
import com.syreren.model.flighttracker.DisplayAlert;
import com.syreren.webservice.flighttrackerdb.FlightTrackerDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads the saved flight alerts off the UI thread and hands them, grouped by flight number, to
 * the displayer.
 */
public class AlertsTask extends AsyncTask<Void, Void, HashMap<String, List<DynamicElement>>> {

	private static final String TAG = "AlertsTask";
	private final Context context;
	private final AlertsDisplayer displayer;

	public AlertsTask(Context context, AlertsDisplayer displayer) {
		this.context = context;
		this.displayer = displayer;
	}

	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected HashMap<String, List<DynamicElement>> doInBackground(Void... params) {
		HashMap<String, List<DynamicElement>> map = new HashMap<String, List<DynamicElement>>();
		try {
			// Alerts are added to their group in the order the database returns them.
			for (AlertFlight alert : new FlightTrackerDB(context).getSavedFlightsAlerts()) {
				String key = alert.getFlight().getFlightNumber();
				// The displayer reads the lists as lists of DisplayAlert.
				List group = map.get(key);
				if (group == null) {
					// A new group is created the first time a flight number is seen.
					group = new ArrayList<DisplayAlert>();
					map.put(key, group);
				}
				group.add(new DisplayAlert(alert));
			}
		} catch (RuntimeException e) {
			// The groups built before the failure are still returned, so the displayer may get
			// only some of the alerts, or none.
			Log.e(TAG, "Cannot read the saved alerts", e);
		}
		return map;
	}

	@Override
	protected void onPostExecute(HashMap<String, List<DynamicElement>> map) {
		// The group count that fetchAlerts returns is not used here.
		displayer.fetchAlerts(map);
	}
}
