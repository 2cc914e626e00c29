/*
 * Counts the saved flight alerts in the device database on a worker thread and passes the total to
 * the displayer's badge on the UI thread.
 */
package com.syreren.task.flighttracker;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.syreren.webservice.flighttrackerdb.FlightTrackerDB;

/**
 * Counts the saved flight alerts off the UI thread and gives the count to the displayer's badge.
 */
public class TotalAlertsTask extends AsyncTask<Void, Void, Integer> {

	private static final String TAG = "TotalAlertsTask";
	private final Context context;
	private final AlertsDisplayer displayer;

	public TotalAlertsTask(Context context, AlertsDisplayer displayer) {
		this.context = context;
		this.displayer = displayer;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		try {
			return new FlightTrackerDB(context).getSavedFlightsAlerts().size();
		} catch (RuntimeException e) {
			Log.e(TAG, "Cannot count the saved alerts", e);
			// If the database cannot be read, the badge shows zero.
			return 0;
		}
	}

	@Override
	protected void onPostExecute(Integer total) {
		displayer.showTotalAlerts(total);
	}
}
