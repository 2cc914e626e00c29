package com.syreren.tray;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.model.ResponseException;
import com.syreren.model.flighttracker.DisplayAlert;
import com.syreren.model.flighttracker.Flight;
import com.syreren.task.LoadTask;
import com.syreren.task.flighttracker.AlertsDisplayer;
import com.syreren.ui.GeneralActivity;
import com.syreren.webservice.flighttrackerdb.FlightTrackerDB;

import java.util.List;

/**
 * Rows of the alert tray: one saved flight alert each (flight number, status, scheduled time),
 * with a button that deletes the alert, updates the displayer's badge and tells the server.
 */
public class SavedAlertsAdapter extends ArrayAdapter<DisplayAlert> {

	private final GeneralActivity activity;
	private final AlertsDisplayer displayer;

	public SavedAlertsAdapter(GeneralActivity activity, List<DisplayAlert> alerts, AlertsDisplayer displayer) {
		super(activity, 0, alerts);
		this.activity = activity;
		this.displayer = displayer;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView == null ? View.inflate(activity, R.layout.saved_alert_item, null) : convertView;
		final DisplayAlert alert = getItem(position);
		final Flight flight = alert.getAlertFlight().getFlight();
		((TextView) row.findViewById(R.id.saved_alert_text)).setText(activity.getString(R.string.saved_alert_flight,
				flight.getFlightNumber(), flight.getStatus(), flight.getScheduled()));
		row.findViewById(R.id.saved_alert_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// As the flight's own delete: by flight number on the device, then the alerts left go to the server.
				if (new FlightTrackerDB(activity).deleteFlightAlert(flight.getFlightNumber()) > 0) {
					remove(alert);
					displayer.showTotalAlerts(getCount());
					// The alerts left go to the server, which keeps them; an error is shown in a dialog.
					new LoadTask<Void>(activity) {
						@Override
						protected void onPreExecute() {
							super.onPreExecute();
							activity.setProgressDialogCancelable(false);
						}

						@Override
						protected Void load() throws ResponseException {
							activity.getTC2Application().getClient().loadProcessFlightAlertData();
							return null;
						}

						@Override
						protected void onLoaded(Void result) {
						}
					}.execute();
				} else {
					activity.showMessageDialog(activity.getString(R.string.trackflight), activity.getString(R.string.delete_failed));
				}
			}
		});
		return row;
	}
}
