/*
 * Lists the current property's sales, using the stored copy when it is non-empty and otherwise
 * fetching them with LoadSalesTask. Both paths end in show, which replaces items and then fills
 * the base class's rows through getItem and getItemCount. Each row gets a click listener that
 * passes the sale's fields to SalesDetailsScreen as extras.
 */
package com.syreren.ui.sales;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.model.ResponseException;
import com.syreren.model.salesandevets.Sales;
import com.syreren.model.salesandevets.SalesItem;
import com.syreren.ui.DefaultListActivity;
import com.syreren.ui.DrawableSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * The current sales of the property: name and description with the sale's image. Tapping a sale
 * opens SalesDetailsScreen. Stored sales are shown at once; otherwise they are downloaded first.
 */
public class SalesListActivity extends DefaultListActivity<SalesItem> {

	/**
	 * Starts empty and is replaced in show; the base class reads it through getItem and
	 * getItemCount.
	 */
	private List<SalesItem> items = new ArrayList<SalesItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Sales");
		getContent().setBackgroundDrawable(DrawableSelector.getStaticBackground(this));
	}

	@Override
	protected void updateListView(ViewGroup listView) {
		String propertyUuid = TC2Application.getStorage().getLastPropertyUuid();
		Sales sales = TC2Application.getStorage().getSales(propertyUuid);
		// An empty stored result counts as missing, so it triggers a download.
		if (sales != null && !sales.isEmpty()) {
			show(sales);
		} else {
			new LoadSalesTask().execute(propertyUuid);
		}
	}

	private void show(Sales sales) {
		items = sales.getItems();
		for (int i = 0; i < getItemCount(); i++) {
			final SalesItem item = getItem(i);
			View row = getRowView(i);
			setRowTitle(row, item.getName());
			setRowMessage(row, item.getDescription());
			setLeftIcon(row, item.getImageUrl(), true);
			// Each listener captures its own item, so a tap opens the sale drawn in that row.
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SalesListActivity.this, SalesDetailsScreen.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra(SalesDetailsScreen.EXTRA_IMAGE_URL, item.getImageUrl());
					intent.putExtra(SalesDetailsScreen.EXTRA_DESCRIPTION, item.getDescription());
					intent.putExtra(SalesDetailsScreen.EXTRA_TITLE, item.getName());
					intent.putExtra(SalesDetailsScreen.EXTRA_RETAILER_ID, item.getRetailerId());
					startActivity(intent);
				}
			});
		}
		// Shown for an empty result from either source.
		if (getItemCount() == 0) {
			showMessageDialog("Sales", "No sales available");
		}
	}

	@Override
	protected SalesItem getItem(int position) {
		return items.get(position);
	}

	@Override
	protected int getItemCount() {
		return items.size();
	}

	private class LoadSalesTask extends AsyncTask<String, Void, Sales> {
		/**
		 * Set on the background thread and read in onPostExecute, which AsyncTask runs after
		 * doInBackground returns.
		 */
		private ResponseException error;

		@Override
		protected void onPreExecute() {
			showProgressDialog(getString(R.string.please_wait));
		}

		@Override
		protected Sales doInBackground(String... propertyUuid) {
			try {
				return getTC2Application().getClient().loadSales(propertyUuid[0]);
			} catch (ResponseException e) {
				error = e;
				return null;
			}
		}

		@Override
		protected void onPostExecute(Sales sales) {
			dismissProgressDialog();
			// An error takes precedence; a null result without an error leaves the list as it was
			// and shows no dialog.
			if (error != null) {
				showMessageDialog(getString(R.string.error), error.getSmpkStatusMessage());
			} else if (sales != null) {
				show(sales);
			}
		}
	}
}
