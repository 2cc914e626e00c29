/*
 * Loads the status history of one order on a worker thread and shows one row per state, with its
 * date and details. The background task stores the list in data and returns any error.
 * onPostExecute then either fills the rows or shows an error. An error and an empty history both
 * show dialog 5, and dismissing that dialog closes the screen.
 */
package com.syreren.ui;

import android.content.DialogInterface;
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
 * The tracking of one order (extra "orderUuid"), loaded from the server: each state the order
 * went through, with its date and its details. Dialog id 5 closes the screen.
 */
public class OrderHistoryActivity extends DefaultListActivity<Order> {

	public static final String EXTRA_ORDER_UUID = "orderUuid";

	/**
	 * Stays null until the load succeeds. getItemCount treats null as no rows.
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
		setTitle("Order Tracking");
	}

	@Override
	protected void updateListView(ViewGroup listView) {
		// The order UUID comes from the intent and is passed to the request as it is.
		new LoadHistoryTask().execute(getIntent().getStringExtra(EXTRA_ORDER_UUID));
	}

	private void update() {
		// When there are no states, the closing dialog is shown and the loop below does not run.
		if (getItemCount() == 0) {
			showMessageDialog("No data", "No tracking available for this order", 5);
		}
		for (int i = 0; i < getItemCount(); i++) {
			Order state = getItem(i);
			View row = getRowView(i);
			// A null icon leaves the row without a right-hand icon.
			setRightIcon(row, (Integer) null);
			setRowTitle(row, state.getOrderStatus());
			// The date and the details go on separate lines of the row message.
			setRowMessage(row, state.getDateCreated() + "\n" + state.getOrderDetails());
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
		// Both the empty-history dialog and the error dialog use id 5, so either one closes the
		// screen.
		if (dialogId == 5) {
			finish();
		} else {
			super.onDialogFinished(dialog, which);
		}
	}

	private class LoadHistoryTask extends AsyncTask<String, Void, ResponseException> {

		@Override
		protected void onPreExecute() {
			showProgressDialog(getResources().getString(R.string.please_wait));
		}

		@Override
		protected ResponseException doInBackground(String... orderUuid) {
			try {
				// Written on the worker thread. update reads it only after onPostExecute runs on
				// the UI thread.
				data = WebServiceStub.getInstance(getApplicationContext()).getOrderHistory(orderUuid[0]);
				return null;
			} catch (ResponseException e) {
				// The exception is returned as the result, and a null result means success.
				return e;
			}
		}

		@Override
		protected void onPostExecute(ResponseException e) {
			dismissProgressDialog();
			if (e == null) {
				update();
			} else {
				showMessageDialog(getResources().getString(R.string.error), e.getSmpkStatusMessage(), 5);
			}
		}
	}
}
