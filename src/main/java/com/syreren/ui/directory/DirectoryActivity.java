package com.syreren.ui.directory;

import android.os.Bundle;
import android.widget.ListView;

import com.syreren.R;
import com.syreren.model.ResponseException;
import com.syreren.model.directory.AirportDirectory;
import com.syreren.task.LoadTask;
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
		new LoadTask<AirportDirectory>(this) {
			@Override
			protected AirportDirectory load() throws ResponseException {
				return getTC2Application().getClient().loadAirportDirectory(uuid);
			}

			@Override
			protected void onLoaded(AirportDirectory directory) {
				updateGUI(directory);
			}
		}.execute();
	}

	private void updateGUI(AirportDirectory directory) {
		if (directory.isEmpty()) {
			showMessageDialog(getString(R.string.DIRECTORY), getString(R.string.no_results_found));
			return;
		}
		ListView list = (ListView) findViewById(R.id.list_retailers);
		list.setAdapter(new AirportDirectoryAdapter(this, directory.getItems(), uuid));
	}
}
