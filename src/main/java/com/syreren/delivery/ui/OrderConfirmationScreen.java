/*
 * Places the current order and shows the result. On a fresh start, onCreate triggers the
 * background load, and loadData sends the shared Order to the service and keeps the returned
 * ProcessOrder. updateGUI then adds one line for each filled field and sets up the Done button.
 */
package com.syreren.delivery.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.delivery.model.Order;
import com.syreren.delivery.model.ProcessOrder;
import com.syreren.delivery.model.WebService;
import com.syreren.model.ResponseException;

/**
 * Places the order being checked out and shows the answer: status, summary, total charged,
 * authorization code and reference number. "Done" goes back to the delivery start screen.
 */
public class OrderConfirmationScreen extends DefaultDeliveryScreen {

	/**
	 * Stays null until the order call returns. After a failed call it remains null, and updateGUI
	 * shows only the Done button.
	 */
	private ProcessOrder processOrder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setDefaultHeader("Order Confirmation", false, false);
		setContentResource(R.layout.default_list);
		getContent().setBackgroundColor(Color.WHITE);
		// When the activity is recreated from saved state, the order is not placed again;
		// updateGUI runs at once with whatever processOrder holds.
		if (savedInstanceState == null) {
			startLoadData(getString(R.string.loader_dialog_place_order));
		} else {
			updateGUI();
		}
	}

	@Override
	protected void loadData(WebService service) throws ResponseException {
		processOrder = service.loadProcessOrder(Order.getInstance(getApplicationContext()));
	}

	@Override
	protected void updateGUI() {
		if (processOrder != null) {
			ViewGroup list = (ViewGroup) findViewById(R.id.default_list);
			addLine(list, "Status", processOrder.status);
			addLine(list, null, processOrder.summary);
			// A missing total is skipped rather than shown as "$null". A total of "25.40" shows as
			// "Total charged: $25.40".
			addLine(list, "Total charged", processOrder.totalCharge == null ? null : "$" + processOrder.totalCharge);
			addLine(list, "Authorization code", processOrder.authCode);
			addLine(list, "Reference number", processOrder.referenceNumber);
		}
		// Done is set up even after a failed order, because updateGUI also runs after an error.
		initConfirmengButton("Done").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderConfirmationScreen.this, StartScreen.class);
				// If StartScreen is already in the task, CLEAR_TOP closes the screens above it,
				// this one included, so back does not return here.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}

	/**
	 * Adds "label: value", or the value alone without a label. A null value adds nothing.
	 */
	private void addLine(ViewGroup list, String label, String value) {
		if (value != null) {
			TextView line = new TextView(this);
			line.setTextColor(Color.BLACK);
			line.setPadding(10, 10, 10, 10);
			line.setText(label == null ? value : label + ": " + value);
			list.addView(line);
		}
	}
}
