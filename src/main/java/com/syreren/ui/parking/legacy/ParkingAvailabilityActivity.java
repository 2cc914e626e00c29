/*
 * Downloads the airport parking availability on a background task and then builds the screen from
 * what storage holds. The result of the download is not used directly: updateGUI reads the
 * terminals, and each terminal's lots, back from TC2Application's storage. For each terminal the
 * list gets a heading, followed by one row per lot.
 */
package com.syreren.ui.parking.legacy;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.model.MobilsoftStorage;
import com.syreren.model.ResponseException;
import com.syreren.model.parking.Lot;
import com.syreren.model.parking.Terminal;
import com.syreren.ui.CustomFeatureActivity;
import com.syreren.ui.DrawableSelector;

import java.util.List;

/**
 * Airport parking availability: the lots of each terminal with their status, the cars parked
 * against the places and the rate. The data is downloaded on every visit.
 */
public class ParkingAvailabilityActivity extends CustomFeatureActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvMainTitle.setText("Parking Availability");
		setContentResource(R.layout.default_list);
		// The footer is set up before loading so it is in place while the progress dialog shows.
		updateFooter();
		new LoadParkingTask().execute();
	}

	private void updateGUI() {
		ViewGroup list = (ViewGroup) findViewById(R.id.default_list);
		// The container is emptied first so that repeated builds do not stack terminals twice.
		list.removeAllViews();
		MobilsoftStorage storage = TC2Application.getStorage();
		List<Terminal> terminals = storage.getAllTerminals();
		if (terminals == null || terminals.isEmpty()) {
			showMessageDialog("Parking", "No parking information available");
			// No headings are added in this case; the user only sees the dialog.
			return;
		}
		for (Terminal terminal : terminals) {
			TextView title = new TextView(this);
			title.setText(terminal.getName());
			title.setTextColor(Color.BLACK);
			title.setTextSize(18);
			title.setPadding(10, 15, 10, 5);
			list.addView(title);
			// A terminal with no lot data keeps its heading and shows no rows under it.
			List<Lot> lots = storage.getParkingAvailabilityForTerminal(terminal.getId());
			if (lots != null) {
				for (Lot lot : lots) {
					View row = View.inflate(this, R.layout.default_list_item, null);
					row.setBackgroundDrawable(DrawableSelector.getDefaultListItem(this));
					((TextView) row.findViewById(R.id.default_list_item_title)).setText(lot.getLotID() + ": "
							+ lot.getStatus());
					((TextView) row.findViewById(R.id.default_list_item_message)).setText(lot.getCarCount() + " of "
							+ lot.getMaxCars() + " places taken, " + lot.getRateString());
					list.addView(row);
				}
			}
		}
	}

	private class LoadParkingTask extends AsyncTask<Void, Void, ResponseException> {
		@Override
		protected void onPreExecute() {
			showProgressDialog(getString(R.string.please_wait));
		}

		@Override
		protected ResponseException doInBackground(Void... params) {
			try {
				// The return value is ignored; updateGUI reads the data back from storage instead.
				getTC2Application().getClient().loadParkingAvailability();
				return null;
			} catch (ResponseException e) {
				return e;
			}
		}

		@Override
		protected void onPostExecute(ResponseException error) {
			dismissProgressDialog();
			if (error != null) {
				// On an error updateGUI is not called, so the list stays empty.
				showMessageDialog(getString(R.string.error), error.getSmpkStatusMessage());
			} else {
				updateGUI();
			}
		}
	}
}
