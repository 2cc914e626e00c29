/*
 * Builds a flower order from the product, its price index and the vendor fee, and forwards it once
 * a date and a location are picked. initContent reads the product, the price index and the fee,
 * and wires the place-order button. updateListView formats six values in LABELS order, and rows 1
 * to 3 open FlowerDeliveryListActivity for a result. onActivityResult stores whichever pick comes
 * back and calls updateContent to redraw the rows. placeOrder requires a date first and then a
 * location; the occasion may stay unpicked.
 */
package com.syreren.ui.flowers;

import android.content.Intent;
import android.database.Cursor;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.syreren.R;
import com.syreren.model.flowers.FlowerOccasion;
import com.syreren.model.flowers.FlowerProduct;
import com.syreren.model.flowers.Location;
import com.syreren.ui.DefaultListActivity;
import com.syreren.webservice.flowersdb.FlowersDatabaseHelper;

import java.util.Locale;

/**
 * The order of a flower ("product") at one of its prices ("price", an index of its prices): the
 * delivery date, the occasion and the delivery location are picked in FlowerDeliveryListActivity;
 * the vendor's convenience fee is added to the total. Placing it needs a date and a location.
 */
public class FlowerOrderActivity extends DefaultListActivity<String> {

	public static final String EXTRA_PRODUCT = "product";
	public static final String EXTRA_PRICE = "price";
	/**
	 * These three keys are also sent as the "list" value to FlowerDeliveryListActivity and read
	 * back as the result's extra names.
	 */
	public static final String EXTRA_DATE = "date";
	public static final String EXTRA_OCCASION = "occasion";
	public static final String EXTRA_LOCATION = "location";

	private static final String TAG = "FlowerOrder";
	private static final String DATE_FORMAT = "EEE MMM dd yyyy";
	/**
	 * The order of these labels must match the values array in updateListView and the indexes 1 to
	 * 3 used for the picker rows.
	 */
	private static final int[] LABELS = { R.string.flowers_order_product, R.string.flowers_order_date,
			R.string.flowers_order_occasion, R.string.flowers_order_location, R.string.flowers_order_fee,
			R.string.flowers_order_total };

	private FlowerProduct product;
	/**
	 * Index into both getPrices() and getPriceDescriptions(); a missing extra selects index 0.
	 */
	private int price;
	/**
	 * Stays 0 when there is no vendor row or the database read fails, so the total is then just
	 * the product price.
	 */
	private double fee;
	/**
	 * Boxed so that null can mean "not picked yet", which placeOrder and updateListView both
	 * check.
	 */
	private Long date;
	private FlowerOccasion occasion;
	private Location location;

	@Override
	protected void initContent() {
		super.initContent();
		product = getIntent().getParcelableExtra(EXTRA_PRODUCT);
		price = getIntent().getIntExtra(EXTRA_PRICE, 0);
		try {
			FlowersDatabaseHelper db = new FlowersDatabaseHelper();
			Cursor c = db.getVendorInformation();
			// Only the first vendor row is read.
			if (c.moveToFirst()) {
				fee = c.getDouble(c.getColumnIndexOrThrow("SimplikateConvenienceFee"));
			}
			c.close();
			db.getOpenDB().close();
		} catch (RuntimeException e) {
			Log.e(TAG, "Vendor information not available", e);
		}
		setFooterResource(R.layout.default_footer);
		Button button = (Button) findViewById(FOOTER_RIGHT_BUTTON_2);
		button.setText(R.string.flowers_order_place);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				placeOrder();
			}
		});
	}

	@Override
	protected void updateListView(ViewGroup listView) {
		setTitle(getString(R.string.flowers_order_title));
		String pick = getString(R.string.flowers_order_pick);
		// With Locale.US, product "Roses", description "Dozen", price 49.99 and fee 2.5, the first
		// row shows "Roses (Dozen) $49.99" and the total row shows "$52.49".
		String[] values = { String.format(Locale.US, "%s (%s) $%.2f", product.getName(),
				product.getPriceDescriptions()[price], product.getPrices()[price]),
				date == null ? pick : DateFormat.format(DATE_FORMAT, date).toString(),
				occasion == null ? pick : occasion.getName(),
				location == null ? pick : location.getDescription(),
				String.format(Locale.US, "$%.2f", fee),
				String.format(Locale.US, "$%.2f", product.getPrices()[price] + fee) };
		for (int i = 0; i < getItemCount(); i++) {
			View row = getRowView(i);
			setLeftIcon(row, null, false);
			setRowTitle(row, getItem(i));
			setRowMessage(row, values[i]);
			// Rows 1, 2 and 3 are date, occasion and location, in LABELS order.
			if (i >= 1 && i <= 3) {
				final String list = i == 1 ? EXTRA_DATE : i == 2 ? EXTRA_OCCASION : EXTRA_LOCATION;
				row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(FlowerOrderActivity.this, FlowerDeliveryListActivity.class);
						intent.putExtra(FlowerDeliveryListActivity.EXTRA_LIST, list);
						// All three pickers use request code 0; the extra present in the result
						// tells which one answered.
						startActivityForResult(intent, 0);
					}
				});
			} else {
				// Rows that cannot be picked hide the arrow icon.
				row.findViewById(R.id.default_list_item_right_icon).setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or missing data leaves the earlier choices and the rows unchanged.
		if (resultCode == RESULT_OK && data != null) {
			// Only one pick is taken from each result, and the date key is checked first.
			if (data.hasExtra(EXTRA_DATE)) {
				date = data.getLongExtra(EXTRA_DATE, 0);
			} else if (data.hasExtra(EXTRA_OCCASION)) {
				occasion = (FlowerOccasion) data.getSerializableExtra(EXTRA_OCCASION);
			} else if (data.hasExtra(EXTRA_LOCATION)) {
				location = (Location) data.getSerializableExtra(EXTRA_LOCATION);
			}
			updateContent();
		}
	}

	private void placeOrder() {
		if (date == null) {
			showMessageDialog(getString(R.string.flowers_order_title), getString(R.string.flowers_order_no_date));
		} else if (location == null) {
			showMessageDialog(getString(R.string.flowers_order_title), getString(R.string.flowers_order_no_location));
		} else {
			Intent intent = new Intent(this, FlowerPurchaseActivity.class);
			// Copies every original extra, including the product and price index, before adding
			// the three picks.
			intent.putExtras(getIntent());
			// Safe to unbox here, because the null check above guarantees a date.
			intent.putExtra(EXTRA_DATE, date.longValue());
			intent.putExtra(EXTRA_OCCASION, occasion);
			intent.putExtra(EXTRA_LOCATION, location);
			startActivity(intent);
		}
	}

	@Override
	protected String getItem(int position) {
		return getString(LABELS[position]);
	}

	@Override
	protected int getItemCount() {
		return LABELS.length;
	}
}
