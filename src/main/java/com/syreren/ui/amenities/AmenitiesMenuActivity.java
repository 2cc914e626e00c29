/*
 * updateListView works in two passes. While amenities is null, it starts a LoadTask that downloads
 * the services and reads the top-level entries, and onLoaded stores them and asks for the content
 * to be updated. On a later call, each row gets the entry's icon, name and description and a click
 * that opens AmenityServicesActivity for that entry; an empty list shows a message.
 */
package com.syreren.ui.amenities;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.syreren.R;
import com.syreren.model.AmenityService;
import com.syreren.model.ResponseException;
import com.syreren.task.LoadTask;
import com.syreren.ui.DefaultListActivity;
import com.syreren.ui.amenity.AmenityServicesActivity;

import java.util.List;

/**
 * The menu of amenities: the top-level entries of the amenity services (parent id 0). Tapping one
 * lists its services.
 */
public class AmenitiesMenuActivity extends DefaultListActivity<AmenityService> {

	private static final String TOP_LEVEL = "0";

	private List<AmenityService> amenities;

	@Override
	protected void updateListView(ViewGroup listView) {
		setTitle(getString(R.string.amenities_title));
		// Null means not loaded yet, and the return below is needed because getItemCount would
		// fail on a null list.
		if (amenities == null) {
			new LoadTask<List<AmenityService>>(this) {
				@Override
				protected List<AmenityService> load() throws ResponseException {
					// The parent id "0" selects the top-level entries, and a null service id asks
					// for all of them, not one.
					return AmenityServicesActivity.loadServices(TOP_LEVEL, null);
				}

				@Override
				protected void onLoaded(List<AmenityService> result) {
					amenities = result;
					updateContent();
				}
			}.execute();
			return;
		}
		for (int i = 0; i < getItemCount(); i++) {
			final AmenityService amenity = getItem(i);
			View row = getRowView(i);
			setLeftIcon(row, amenity.getImageUrl(), true);
			setRowTitle(row, amenity.getName());
			setRowMessage(row, amenity.getDescription());
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AmenitiesMenuActivity.this, AmenityServicesActivity.class);
					// The id is sent as a String because AmenityServicesActivity reads it with
					// getStringExtra.
					intent.putExtra(AmenityServicesActivity.EXTRA_AMENITY_ID, String.valueOf(amenity.getId()));
					startActivity(intent);
				}
			});
		}
		// Checked after the loop, which does nothing when the list is empty.
		if (getItemCount() == 0) {
			showMessageDialog("Amenities", "No amenities available");
		}
	}

	@Override
	protected AmenityService getItem(int position) {
		return amenities.get(position);
	}

	@Override
	protected int getItemCount() {
		return amenities.size();
	}
}
