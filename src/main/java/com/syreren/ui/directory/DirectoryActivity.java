package com.syreren.ui.directory;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import com.syreren.R;
import com.syreren.model.ResponseException;
import com.syreren.model.directory.AirportDirectory;
import com.syreren.ui.CustomFeatureActivity;

/**
 * The airport directory of the page in EXTRA_PAGE, above the page's footer: one row an entry,
 * which opens AirportDirectoryDetailsActivity with all its locations. The directory is downloaded
 * on every visit.
 */
public class DirectoryActivity extends CustomFeatureActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvMainTitle.setText(R.string.DIRECTORY);
		setContentResource(R.layout.airport_directory);
		updateFooter();
		new LoadDirectoryTask().execute();
	}

	private void updateGUI(AirportDirectory directory) {
		if (directory.isEmpty()) {
			showMessageDialog(getString(R.string.DIRECTORY), getString(R.string.no_results_found));
			return;
		}
		ListView list = (ListView) findViewById(R.id.list_retailers);
		list.setAdapter(new AirportDirectoryAdapter(this, directory.getItems(), uuid));
	}

	private class LoadDirectoryTask extends AsyncTask<Void, Void, AirportDirectory> {

		private ResponseException error;

		@Override
		protected void onPreExecute() {
			showProgressDialog(getString(R.string.please_wait));
		}

		@Override
		protected AirportDirectory doInBackground(Void... params) {
			try {
				return getTC2Application().getClient().loadAirportDirectory(uuid);
			} catch (ResponseException e) {
				error = e;
				return null;
			}
		}

		@Override
		protected void onPostExecute(AirportDirectory directory) {
			dismissProgressDialog();
			if (error != null) {
				showMessageDialog(getString(R.string.error), error.getSmpkStatusMessage());
			} else {
				updateGUI(directory);
			}
		}
	}
}
