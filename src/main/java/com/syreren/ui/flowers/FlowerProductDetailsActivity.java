/*
 * Lists the price choices of one flower, which arrives as a parcelable intent extra, and opens the
 * order screen for the chosen price. Each pass of updateListView rebuilds choices from the product
 * first, because getItemCount and getItem read that list while the rows are filled. Only prices
 * with a non-null description get a row. Each row passes on its index into the product's price and
 * description arrays, not the amount.
 */
package com.syreren.ui.flowers;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.syreren.model.flowers.FlowerProduct;
import com.syreren.ui.DefaultListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A flower ("product") with its price choices, those of its prices that have a description. A
 * choice opens the order of the flower at that price.
 */
public class FlowerProductDetailsActivity extends DefaultListActivity<Integer> {

	public static final String EXTRA_PRODUCT = "product";

	private FlowerProduct product;
	/**
	 * Holds indexes into the product's price arrays, not prices: descriptions {"Small", null,
	 * "Large"} give choices [0, 2].
	 */
	private List<Integer> choices = new ArrayList<Integer>();

	@Override
	protected void updateListView(ViewGroup listView) {
		product = getIntent().getParcelableExtra(EXTRA_PRODUCT);
		setTitle(product.getName());
		// Emptied first so that a repeat update does not list each choice twice.
		choices.clear();
		for (int i = 0; i < product.getPriceDescriptions().length; i++) {
			if (product.getPriceDescriptions()[i] != null) {
				choices.add(i);
			}
		}
		for (int i = 0; i < getItemCount(); i++) {
			final int price = getItem(i);
			View row = getRowView(i);
			setLeftIcon(row, product.getImageUrl(), true);
			setRowTitle(row, product.getPriceDescriptions()[price]);
			// Locale.US keeps a decimal point whatever the device locale, so 39.5 shows as
			// "$39.50".
			setRowMessage(row, String.format(Locale.US, "$%.2f", product.getPrices()[price]));
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(FlowerProductDetailsActivity.this, FlowerOrderActivity.class);
					intent.putExtra(FlowerOrderActivity.EXTRA_PRODUCT, product);
					// FlowerOrderActivity gets the whole product beside this index and looks the
					// price up itself.
					intent.putExtra(FlowerOrderActivity.EXTRA_PRICE, price);
					startActivity(intent);
				}
			});
		}
	}

	@Override
	protected Integer getItem(int position) {
		return choices.get(position);
	}

	@Override
	protected int getItemCount() {
		return choices.size();
	}
}
