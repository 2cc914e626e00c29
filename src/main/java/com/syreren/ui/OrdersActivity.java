/*
 * Loads the user's orders on a worker thread and shows one row per order, with the vendor name,
 * date and status. Tapping a row opens OrderDetailsActivity with that order. The background task
 * stores the list in data and returns any error. onPostExecute then fills the rows or shows an
 * error. An error and an empty list both show dialog 5, and dismissing that dialog closes the
 * screen.
 */
package com.syreren.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.syreren.R;
import com.syreren.model.Order;
import com.syreren.model.ResponseException;
import com.syreren.webservice.WebServiceStub;

import java.util.List;

/**
 * The user's orders with the property's vendors (the vendor services history), loaded from the
 * server: vendor, date and status per row; a row opens the order's details. Dialog id 5 is the
 * "no data" message that closes the screen.
 */
public class OrdersActivity extends DefaultListActivity<Order> {

	/**
	 * Stays null until the load succeeds, so the list counts as empty before then.
	 */
	private List<Order> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getContent().setBackgroundDrawable(DrawableSelector.getStaticBackground(this));
	}

	@Override
	protected void initContent() {
		super.initContent();
		setTitle("Orders");
	}

	@Override
	protected void updateListView(ViewGroup listView) {
		// Each call starts a new load with its own progress dialog.
		new LoadOrdersTask().execute();
	}

	private void update() {
		// When there are no orders, the closing dialog is shown and no rows are filled.
		if (getItemCount() == 0) {
			showMessageDialog("No data", "No orders available", 5);
		}
		for (int i = 0; i < getItemCount(); i++) {
			// Declared final so the click listener keeps the order for its own row.
			final Order order = getItem(i);
			View row = getRowView(i);
			setRowTitle(row, order.getVendorName());
			// The message is the date, two spaces, then the status.
			setRowMessage(row, order.getDateCreated() + "  " + order.getOrderStatus());
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(OrdersActivity.this, OrderDetailsActivity.class);
					// If the details screen is already in the task, the screens above it are
					// closed instead of stacking another copy.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The whole order is passed with the intent, so the details screen does not
					// need to load it again.
					intent.putExtra(OrderDetailsActivity.EXTRA_ORDER, order);
					startActivity(intent);
				}
			});
		}
	}

	@Override
	protected Order getItem(int position) {
		return data.get(position);
	}

	@Override
	protected int getItemCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public void onDialogFinished(DialogInterface dialog, int which) {
		// Only id 5, used for both the empty and the error dialog, closes the screen.
		if (dialogId == 5) {
			finish();
		} else {
			super.onDialogFinished(dialog, which);
		}
	}

	private class LoadOrdersTask extends AsyncTask<Void, Void, ResponseException> {

		@Override
		protected void onPreExecute() {
			showProgressDialog(getResources().getString(R.string.please_wait));
		}

		@Override
		protected ResponseException doInBackground(Void... params) {
			try {
				// Written on the worker thread and read on the UI thread only after onPostExecute.
				data = WebServiceStub.getInstance(getApplicationContext()).getOrders();
				return null;
			} catch (ResponseException e) {
				return e;
			}
		}

		@Override
		protected void onPostExecute(ResponseException e) {
			dismissProgressDialog();
			if (e == null) {
				update();
			} else {
				// A load error also uses id 5, so dismissing the dialog closes the screen.
				showMessageDialog(getResources().getString(R.string.error), e.getSmpkStatusMessage(), 5);
			}
		}
	}
}
