/*
 * Lists the four ways of choosing flowers after downloading the flowers database. onCreate sets up
 * the layout and runs a LoadTask whose load step only calls loadFlowersDatabase. onLoaded then
 * calls showFlowers, which reads occasions, categories, colours and price ranges from
 * FlowersDatabaseHelper in that order and adds each as a titled section in default_list.
 * Occasions, categories and colours become rows through their adapters. Price-range rows are built
 * here, so each row can carry its own minimum and maximum price.
 */
package com.syreren.ui.flowers;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.model.ResponseException;
import com.syreren.model.flowers.FlowerCategory;
import com.syreren.model.flowers.FlowerColor;
import com.syreren.model.flowers.FlowerOccasion;
import com.syreren.task.LoadTask;
import com.syreren.ui.DefaultGeneralActivity;
import com.syreren.ui.DrawableSelector;
import com.syreren.ui.adapter.FlowerCategoriesAdapter;
import com.syreren.ui.adapter.FlowerColorsAdapter;
import com.syreren.ui.adapter.FlowerOccasionsAdapter;
import com.syreren.webservice.WebServiceStub;
import com.syreren.webservice.flowersdb.CategoriesTable;
import com.syreren.webservice.flowersdb.ColorsTable;
import com.syreren.webservice.flowersdb.FlowersDatabaseHelper;
import com.syreren.webservice.flowersdb.OccasionsTable;
import com.syreren.webservice.flowersdb.PriceRangesTable;

import java.util.ArrayList;
import java.util.List;

/**
 * The ways to choose flowers: by occasion, by category, by colour and by price range, downloaded
 * into FlowersDB. Each entry opens its flowers in FlowerProductsActivity.
 */
public class FlowerMainActivity extends DefaultGeneralActivity {

	private static final String TAG = "Flowers";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentResource(R.layout.default_list);
		setDefaultHeader(getString(R.string.flowers_title), true, true);
		getContent().setBackgroundDrawable(DrawableSelector.getStaticBackground(this));
		new LoadTask<Void>(this) {
			@Override
			protected Void load() throws ResponseException {
				// The result is unused; only the database that the download leaves behind matters
				// to showFlowers.
				WebServiceStub.getInstance(FlowerMainActivity.this).loadFlowersDatabase();
				return null;
			}

			@Override
			protected void onLoaded(Void result) {
				showFlowers();
			}
		}.execute();
	}

	private void showFlowers() {
		List<FlowerOccasion> occasions = new ArrayList<FlowerOccasion>();
		List<FlowerCategory> categories = new ArrayList<FlowerCategory>();
		List<FlowerColor> colors = new ArrayList<FlowerColor>();
		ViewGroup list = (ViewGroup) findViewById(R.id.default_list);
		// Price ranges are kept as ready views because each view's click listener captures that
		// range's min and max.
		List<View> priceRanges = new ArrayList<View>();
		// One try covers all four queries: if one fails, the lists read before it keep their rows
		// and the later lists stay empty.
		try {
			FlowersDatabaseHelper db = new FlowersDatabaseHelper();
			Cursor c = db.getOccasions();
			while (c.moveToNext()) {
				occasions.add(new FlowerOccasion(c.getString(c.getColumnIndexOrThrow(OccasionsTable.COLUMN_ID)),
						c.getString(c.getColumnIndexOrThrow(OccasionsTable.COLUMN_NAME))));
			}
			c.close();
			c = db.getFlowerCategories();
			while (c.moveToNext()) {
				categories.add(new FlowerCategory(c.getString(c.getColumnIndexOrThrow(CategoriesTable.COLUMN_ID)),
						c.getString(c.getColumnIndexOrThrow(CategoriesTable.COLUMN_DESCRIPTION))));
			}
			c.close();
			c = db.getFlowerColors();
			while (c.moveToNext()) {
				colors.add(new FlowerColor(c.getString(c.getColumnIndexOrThrow(ColorsTable.COLUMN_ID)),
						c.getString(c.getColumnIndexOrThrow(ColorsTable.COLUMN_DESCRIPTION))));
			}
			c.close();
			c = db.getPriceRanges();
			while (c.moveToNext()) {
				priceRanges.add(getPriceRangeView(c.getString(c.getColumnIndexOrThrow(PriceRangesTable.COLUMN_DESCRIPTION)),
						c.getDouble(c.getColumnIndexOrThrow(PriceRangesTable.COLUMN_MIN_PRICE)),
						c.getDouble(c.getColumnIndexOrThrow(PriceRangesTable.COLUMN_MAX_PRICE))));
			}
			c.close();
			// Cursors and the database are closed only when every query succeeded.
			db.getOpenDB().close();
		} catch (RuntimeException e) {
			Log.e(TAG, "Flowers not available", e);
		}

		// Sections appear in this order: occasion, category, colour, price. An empty section adds
		// nothing, not even its title.
		addSection(list, getString(R.string.flowers_by_occasion), new FlowerOccasionsAdapter(this, occasions));
		addSection(list, getString(R.string.flowers_by_category), new FlowerCategoriesAdapter(this, categories));
		addSection(list, getString(R.string.flowers_by_color), new FlowerColorsAdapter(this, colors));
		// The price section follows the same rule by hand, because its rows are views and not an
		// adapter.
		if (!priceRanges.isEmpty()) {
			addTitle(list, getString(R.string.flowers_by_price));
			for (View view : priceRanges) {
				list.addView(view);
			}
		}
		// Price ranges are not part of this check, so the dialog appears whenever the three
		// adapter sections are all empty, even if price rows were shown.
		if (occasions.isEmpty() && categories.isEmpty() && colors.isEmpty()) {
			showMessageDialog(getString(R.string.flowers_title), getString(R.string.flowers_none));
		}
	}

	/**
	 * A row that opens the flowers priced from min to below max.
	 */
	private View getPriceRangeView(String description, final double min, final double max) {
		// Reuses the category row layout and gives it the price-range arrow drawable.
		View view = View.inflate(this, R.layout.flower_category, null);
		view.setBackgroundDrawable(DrawableSelector.getVendorListItem(this));
		view.findViewById(R.id.flower_category_next).setBackgroundDrawable(DrawableSelector.getFlowerPriceRange(this));
		((TextView) view.findViewById(R.id.flower_category_text)).setText(description);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FlowerMainActivity.this, FlowerProductsActivity.class);
				// Passed as doubles, so FlowerProductsActivity reads them with getDoubleExtra.
				intent.putExtra(FlowerProductsActivity.EXTRA_MIN_PRICE, min);
				intent.putExtra(FlowerProductsActivity.EXTRA_MAX_PRICE, max);
				startActivity(intent);
			}
		});
		return view;
	}

	/**
	 * A title, then one row per entry of the adapter; nothing when it is empty.
	 */
	private void addSection(ViewGroup list, String title, BaseAdapter adapter) {
		// Checking the count first keeps the title out of the list when there are no rows under
		// it.
		if (adapter.getCount() > 0) {
			addTitle(list, title);
			for (int i = 0; i < adapter.getCount(); i++) {
				list.addView(adapter.getView(i, null, list));
			}
		}
	}

	private void addTitle(ViewGroup list, String title) {
		TextView titleView = new TextView(this);
		titleView.setText(title);
		titleView.setTextColor(Color.BLACK);
		// TextView.setTextSize with one argument uses sp units, so this title scales with the
		// user's font size.
		titleView.setTextSize(18);
		titleView.setPadding(10, 15, 10, 5);
		list.addView(titleView);
	}
}
