/*
 * Places a flower order once, through a LoadTask started in onCreate. The task reads the product,
 * price index, date, occasion and location from the intent, then lists the web service's answer as
 * five labelled rows. Until onLoaded stores the purchase and calls updateContent, getItemCount is
 * 0, so updateListView only sets the title. The footer's done button returns to
 * FlowerMainActivity.
 */
package com.syreren.ui.flowers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.syreren.R;
import com.syreren.model.ResponseException;
import com.syreren.model.flowers.FlowerOccasion;
import com.syreren.model.flowers.FlowerProduct;
import com.syreren.model.flowers.FlowerPurchase;
import com.syreren.model.flowers.Location;
import com.syreren.task.LoadTask;
import com.syreren.ui.DefaultListActivity;
import com.syreren.webservice.WebServiceStub;

/**
 * Places the order of FlowerOrderActivity (its extras) and shows the answer: status, summary,
 * total charged, confirmation and transaction. "Done" goes back to the flowers.
 */
public class FlowerPurchaseActivity extends DefaultListActivity<Integer> {

	/**
	 * The order here must match the values array in updateListView, since row i takes label i and
	 * value i.
	 */
	private static final int[] LABELS = { R.string.flowers_purchase_status, R.string.flowers_purchase_summary,
			R.string.flowers_purchase_total, R.string.flowers_purchase_confirmation,
			R.string.flowers_purchase_transaction };

	private FlowerPurchase purchase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A screen recreated with a saved state (e.g. on rotation) does not place the order again.
		if (savedInstanceState != null) {
			return;
		}
		final Intent intent = getIntent();
		new LoadTask<FlowerPurchase>(this) {
			@Override
			protected FlowerPurchase load() throws ResponseException {
				// Runs on the task's background thread; a missing price index or date reaches the
				// service as 0.
				return WebServiceStub.getInstance(FlowerPurchaseActivity.this).purchaseFlowers(
						(FlowerProduct) intent.getParcelableExtra(FlowerOrderActivity.EXTRA_PRODUCT),
						intent.getIntExtra(FlowerOrderActivity.EXTRA_PRICE, 0),
						intent.getLongExtra(FlowerOrderActivity.EXTRA_DATE, 0),
						(FlowerOccasion) intent.getSerializableExtra(FlowerOrderActivity.EXTRA_OCCASION),
						(Location) intent.getSerializableExtra(FlowerOrderActivity.EXTRA_LOCATION));
			}

			@Override
			protected void onLoaded(FlowerPurchase result) {
				purchase = result;
				// Runs updateListView again, now with five rows because getItemCount follows
				// purchase.
				updateContent();
			}
		}.execute();
	}

	@Override
	protected void initContent() {
		super.initContent();
		setFooterResource(R.layout.default_footer);
		Button button = (Button) findViewById(FOOTER_RIGHT_BUTTON_2);
		button.setText(R.string.flowers_purchase_done);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FlowerPurchaseActivity.this, FlowerMainActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP finishes the screens above FlowerMainActivity when it is
				// already in the task, so the order screens are left behind.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void updateListView(ViewGroup listView) {
		setTitle(getString(R.string.flowers_purchase_title));
		if (purchase == null) {
			return;
		}
		// Kept in LABELS order; the total is only prefixed with "$" by string concatenation, not
		// formatted.
		String[] values = { purchase.getStatus(), purchase.getSummary(), "$" + purchase.getTotalCharge(),
				purchase.getConfirmation(), purchase.getSmpkTransactionId() };
		for (int i = 0; i < getItemCount(); i++) {
			View row = getRowView(i);
			setLeftIcon(row, null, false);
			// These rows show no right icon; it is hidden outright rather than cleared.
			row.findViewById(R.id.default_list_item_right_icon).setVisibility(View.GONE);
			setRowTitle(row, getString(getItem(i)));
			setRowMessage(row, values[i]);
		}
	}

	@Override
	protected Integer getItem(int position) {
		return LABELS[position];
	}

	@Override
	protected int getItemCount() {
		// Zero rows until the answer arrives, so no row is built or read from a null purchase.
		return purchase == null ? 0 : LABELS.length;
	}
}
