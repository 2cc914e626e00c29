/*
 * Reads flowers from the local flowers database, narrowed by one occasion, category or colour
 * taken from the intent extras. When a minimum price is given, it keeps only those whose shown
 * price lies in [minPrice, maxPrice). It then sorts them by the comparator the footer buttons last
 * picked and lists them. Both sort buttons share one direction flag and call updateContent, so
 * every tap runs updateListView again, which queries the database anew and re-sorts. A row hands
 * its FlowerProduct to the details screen.
 */
package com.syreren.ui.flowers;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.syreren.R;
import com.syreren.model.flowers.FlowerCategory;
import com.syreren.model.flowers.FlowerColor;
import com.syreren.model.flowers.FlowerOccasion;
import com.syreren.model.flowers.FlowerProduct;
import com.syreren.model.flowers.ProductABCComparator;
import com.syreren.model.flowers.ProductPriceComparator;
import com.syreren.ui.DefaultListActivity;
import com.syreren.webservice.flowersdb.FlowersDatabaseHelper;
import com.syreren.webservice.flowersdb.ProductListTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The flowers of an occasion ("occasion"), a category ("flowerCategory"), a colour ("flowerColor")
 * or a price range ("minPrice" to below "maxPrice"): picture, name and the price as shown. The
 * footer sorts them by name or by price; the same button again turns the order round. A flower
 * opens its details.
 */
public class FlowerProductsActivity extends DefaultListActivity<FlowerProduct> {

	public static final String EXTRA_OCCASION = "occasion";
	public static final String EXTRA_CATEGORY = "flowerCategory";
	public static final String EXTRA_COLOR = "flowerColor";
	public static final String EXTRA_MIN_PRICE = "minPrice";
	public static final String EXTRA_MAX_PRICE = "maxPrice";

	private static final String TAG = "FlowerProducts";

	private List<FlowerProduct> products = new ArrayList<FlowerProduct>();
	private final ProductABCComparator byName = new ProductABCComparator();
	private final ProductPriceComparator byPrice = new ProductPriceComparator();
	/**
	 * Null until a sort button is tapped, and while null the rows keep the database's order.
	 */
	private Comparator<FlowerProduct> sortedBy;
	/**
	 * One flag for both comparators, pushed into each on every tap so they never disagree.
	 */
	private boolean ascending;

	@Override
	protected void initContent() {
		super.initContent();
		setFooterResource(R.layout.default_footer);
		initSortButton(FOOTER_RIGHT_BUTTON, R.string.flowers_sort_name, byName);
		initSortButton(FOOTER_RIGHT_BUTTON_2, R.string.flowers_sort_price, byPrice);
	}

	private void initSortButton(int id, int text, final Comparator<FlowerProduct> comparator) {
		Button button = (Button) findViewById(id);
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// First tap on Name: comparator differs from sortedBy (null), so ascending. Second
				// tap on Name: same comparator, so the flag flips to descending. A tap on Price
				// then differs again and starts ascending.
				ascending = comparator != sortedBy || !ascending;
				sortedBy = comparator;
				byName.setAscending(ascending);
				byPrice.setAscending(ascending);
				updateContent();
			}
		});
	}

	@Override
	protected void updateListView(ViewGroup listView) {
		setTitle(getString(R.string.flowers_title));
		products.clear();
		Bundle extras = getIntent().getExtras();
		// The occasion wins over the others. A category is used only without an occasion, and a
		// colour only without either. With no extras, all flowers are read.
		Object choice = extras == null ? null : extras.get(EXTRA_OCCASION);
		if (choice == null && extras != null) {
			choice = extras.get(EXTRA_CATEGORY) != null ? extras.get(EXTRA_CATEGORY) : extras.get(EXTRA_COLOR);
		}
		Cursor c = null;
		FlowersDatabaseHelper db = new FlowersDatabaseHelper();
		try {
			if (choice instanceof FlowerOccasion) {
				c = db.getFlowers((FlowerOccasion) choice);
			} else if (choice instanceof FlowerCategory) {
				c = db.getFlowers((FlowerCategory) choice);
			} else if (choice instanceof FlowerColor) {
				c = db.getFlowers((FlowerColor) choice);
			} else {
				c = db.getFlowers();
			}
			while (c.moveToNext()) {
				// The loop below runs to prices.length for both arrays, so price column i and
				// description column i are read as a pair.
				double[] prices = new double[ProductListTable.COLUMNS_PRICES.length];
				String[] descriptions = new String[ProductListTable.COLUMNS_PRICE_DESCRIPTIONS.length];
				for (int i = 0; i < prices.length; i++) {
					prices[i] = c.getDouble(c.getColumnIndexOrThrow(ProductListTable.COLUMNS_PRICES[i]));
					descriptions[i] = c.getString(c.getColumnIndexOrThrow(ProductListTable.COLUMNS_PRICE_DESCRIPTIONS[i]));
				}
				double showPrice = c.getDouble(c.getColumnIndexOrThrow(ProductListTable.COLUMN_SHOW_PRICE));
				// Without a "minPrice" key every flower is kept. Otherwise, with min 25 and max
				// 50, a shown price of 49.99 is kept and 50.00 is not.
				if (extras == null || !extras.containsKey(EXTRA_MIN_PRICE) || (showPrice >= extras.getDouble(EXTRA_MIN_PRICE)
						&& showPrice < extras.getDouble(EXTRA_MAX_PRICE))) {
					products.add(new FlowerProduct(c.getString(c.getColumnIndexOrThrow(ProductListTable.COLUMN_ID)),
							c.getString(c.getColumnIndexOrThrow(ProductListTable.COLUMN_NAME)),
							c.getString(c.getColumnIndexOrThrow(ProductListTable.COLUMN_IMAGE_URL)), showPrice, prices,
							descriptions));
				}
			}
		} catch (RuntimeException e) {
			// A failure while querying or reading rows is only logged, and the flowers read before
			// it are still listed.
			Log.e(TAG, "Flowers not available", e);
		} finally {
			// The cursor and the helper's database are closed only when a query returned a cursor.
			if (c != null) {
				c.close();
				db.getOpenDB().close();
			}
		}
		if (sortedBy != null) {
			// Collections.sort is stable, so flowers that compare equal keep their database order.
			Collections.sort(products, sortedBy);
		}
		for (int i = 0; i < getItemCount(); i++) {
			final FlowerProduct product = getItem(i);
			View row = getRowView(i);
			// These rows carry no right icon.
			setRightIcon(row, (Integer) null);
			setLeftIcon(row, product.getImageUrl(), true);
			setRowTitle(row, product.getName());
			setRowMessage(row, String.format(Locale.US, "$%.2f", product.getShowPrice()));
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(FlowerProductsActivity.this, FlowerProductDetailsActivity.class);
					intent.putExtra(FlowerProductDetailsActivity.EXTRA_PRODUCT, product);
					startActivity(intent);
				}
			});
		}
		// An empty list, also after a failed query, shows a dialog instead of an empty screen.
		if (getItemCount() == 0) {
			showMessageDialog(getString(R.string.flowers_title), getString(R.string.flowers_none));
		}
	}

	@Override
	protected FlowerProduct getItem(int position) {
		return products.get(position);
	}

	@Override
	protected int getItemCount() {
		return products.size();
	}
}
