package com.syreren.ui.dining;

import android.view.View;
import android.view.ViewGroup;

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
				if (details != null) {
					show(details);
				}
			}
		}).execute(getIntent().getStringExtra(EXTRA_RESTAURANT_ID));
	}

	private void show(RestaurantDetails details) {
		setTitle(details.getName());
		add("Cuisine", details.getPrimeCuisine());
		add("Price range", details.getPriceRange());
		add("Address", details.getAddress() + "\n" + details.getCity() + ", " + details.getState() + " "
				+ details.getPostalCode());
		add("Phone", details.getPhoneNumber());
		add("Website", details.getWebsiteUrl());
		add("Menu", details.getMenuUrl());
		add("About", details.getDescription());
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
	private void add(String label, String value) {
		if (value != null && value.length() > 0) {
			rows.add(new String[] { label, value });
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
