package com.syreren.ui.flowers;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.syreren.model.flowers.FlowerCategory;
import com.syreren.model.flowers.FlowerColor;
import com.syreren.model.flowers.FlowerOccasion;
import com.syreren.model.flowers.FlowerProduct;
import com.syreren.ui.DefaultListActivity;
import com.syreren.webservice.flowersdb.FlowersDatabaseHelper;
import com.syreren.webservice.flowersdb.ProductListTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The flowers of an occasion ("occasion"), a category ("flowerCategory") or a colour
 * ("flowerColor"): picture, name and the price as shown.
 */
public class FlowerProductsActivity extends DefaultListActivity<FlowerProduct> {

	public static final String EXTRA_OCCASION = "occasion";
	public static final String EXTRA_CATEGORY = "flowerCategory";
	public static final String EXTRA_COLOR = "flowerColor";

	private static final String TAG = "FlowerProducts";

	private List<FlowerProduct> products = new ArrayList<FlowerProduct>();

	@Override
	protected void updateListView(ViewGroup listView) {
		setTitle("Flowers");
		Bundle extras = getIntent().getExtras();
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
				double[] prices = new double[ProductListTable.COLUMNS_PRICES.length];
				String[] descriptions = new String[ProductListTable.COLUMNS_PRICE_DESCRIPTIONS.length];
				for (int i = 0; i < prices.length; i++) {
					prices[i] = c.getDouble(c.getColumnIndexOrThrow(ProductListTable.COLUMNS_PRICES[i]));
					descriptions[i] = c.getString(c.getColumnIndexOrThrow(ProductListTable.COLUMNS_PRICE_DESCRIPTIONS[i]));
				}
				products.add(new FlowerProduct(c.getString(c.getColumnIndexOrThrow(ProductListTable.COLUMN_ID)),
						c.getString(c.getColumnIndexOrThrow(ProductListTable.COLUMN_NAME)),
						c.getString(c.getColumnIndexOrThrow(ProductListTable.COLUMN_IMAGE_URL)),
						c.getDouble(c.getColumnIndexOrThrow(ProductListTable.COLUMN_SHOW_PRICE)), prices, descriptions));
			}
		} catch (RuntimeException e) {
			Log.e(TAG, "Flowers not available", e);
		} finally {
			if (c != null) {
				c.close();
				db.getOpenDB().close();
			}
		}
		for (int i = 0; i < getItemCount(); i++) {
			FlowerProduct product = getItem(i);
			View row = getRowView(i);
			setRightIcon(row, (Integer) null);
			setLeftIcon(row, product.getImageUrl(), true);
			setRowTitle(row, product.getName());
			setRowMessage(row, String.format(Locale.US, "$%.2f", product.getShowPrice()));
		}
		if (getItemCount() == 0) {
			showMessageDialog("Flowers", "No flowers available");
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
