/*
 * Loads one restaurant's details by the id extra through LoadRestaurantDetailsTask, then lists its
 * fields as label/value rows. When the listener receives a non-null result, show sets the title
 * from the name, adds one row per non-empty field through add, and then binds each row's title and
 * message. A null result leaves the list empty, and no message is shown.
 */
package com.syreren.ui.dining;

import android.view.View;
import android.view.ViewGroup;

import com.syreren.R;
import com.syreren.model.dining.RestaurantDetails;
import com.syreren.task.LoadRestaurantDetailsTask;
import com.syreren.task.TaskListener;
import com.syreren.ui.DefaultListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The details of one restaurant ("restaurantId"), loaded from the server: cuisine, price range,
 * address, phone, website, menu and description, one row each.
 */
public class RestaurantDetailsActivity extends DefaultListActivity<String[]> {

	public static final String EXTRA_RESTAURANT_ID = "restaurantId";

	private List<String[]> rows = new ArrayList<String[]>();

	@Override
	protected void updateListView(ViewGroup listView) {
		new LoadRestaurantDetailsTask(this, new TaskListener<RestaurantDetails>() {
			@Override
			public void onComplete(RestaurantDetails details) {
				// With no details there is no row and no title; the screen stays blank.
				if (details != null) {
					show(details);
				}
			}
		}).execute(getIntent().getStringExtra(EXTRA_RESTAURANT_ID));
	}

	private void show(RestaurantDetails details) {
		setTitle(details.getName());
		add(R.string.dining_cuisine, details.getPrimeCuisine());
		add(R.string.dining_price_range, details.getPriceRange());
		// This value is never empty, so the address row always appears; a null part shows as the
		// text "null", for example "null, CA 94000".
		add(R.string.dining_address, details.getAddress() + "\n" + details.getCity() + ", " + details.getState() + " "
				+ details.getPostalCode());
		add(R.string.dining_phone, details.getPhoneNumber());
		add(R.string.dining_website, details.getWebsiteUrl());
		add(R.string.dining_menu, details.getMenuUrl());
		add(R.string.dining_about, details.getDescription());
		for (int i = 0; i < getItemCount(); i++) {
			View row = getRowView(i);
			setRightIcon(row, (Integer) null);
			setRowTitle(row, getItem(i)[0]);
			setRowMessage(row, getItem(i)[1]);
		}
	}

	/**
	 * A row with an empty value is left out.
	 */
	private void add(int label, String value) {
		// Both null and "" skip the row, so the row indexes bound in show count only the fields
		// that have values.
		if (value != null && value.length() > 0) {
			rows.add(new String[] { getString(label), value });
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
