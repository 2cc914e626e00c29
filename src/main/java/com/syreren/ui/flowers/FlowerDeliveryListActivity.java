/*
 * Shows the rows of one FlowersDB table, chosen by the "list" extra. The matching query's rows are
 * turned into dates, FlowerOccasion objects or Location objects and collected into one list.
 * FlowerDeliveryListAdapter then builds one view per item, and each view is added directly into
 * default_list. A missing or unknown "list" value is treated as a request for locations, both in
 * the title and in the query.
 */
package com.syreren.ui.flowers;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.syreren.R;
import com.syreren.model.flowers.FlowerOccasion;
import com.syreren.model.flowers.Location;
import com.syreren.ui.DefaultGeneralActivity;
import com.syreren.ui.DrawableSelector;
import com.syreren.ui.adapter.FlowerDeliveryListAdapter;
import com.syreren.webservice.flowersdb.DeliveryDatesTable;
import com.syreren.webservice.flowersdb.DeliveryLocationsTable;
import com.syreren.webservice.flowersdb.FlowersDatabaseHelper;
import com.syreren.webservice.flowersdb.OccasionsTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a delivery date, an occasion or a delivery location of FlowersDB ("list": "date",
 * "occasion" or "location"); the pick is the activity's result.
 */
public class FlowerDeliveryListActivity extends DefaultGeneralActivity {

	public static final String EXTRA_LIST = "list";

	private static final String TAG = "FlowerDeliveryList";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentResource(R.layout.default_list);
		String list = getIntent().getStringExtra(EXTRA_LIST);
		// Any value other than the date or occasion key gets the location title, which matches the
		// else branch of the query below.
		int title = FlowerOrderActivity.EXTRA_DATE.equals(list) ? R.string.flowers_order_date
				: FlowerOrderActivity.EXTRA_OCCASION.equals(list) ? R.string.flowers_order_occasion
						: R.string.flowers_order_location;
		setDefaultHeader(getString(title), true, false);
		getContent().setBackgroundDrawable(DrawableSelector.getStaticBackground(this));
		List<Object> content = new ArrayList<Object>();
		// A RuntimeException anywhere in reading is logged, and the list keeps whatever items were
		// read before it.
		try {
			FlowersDatabaseHelper db = new FlowersDatabaseHelper();
			Cursor c;
			if (FlowerOrderActivity.EXTRA_DATE.equals(list)) {
				c = db.getDeliveryDates();
				while (c.moveToNext()) {
					// Each date column string is converted through DeliveryDatesTable.getDate
					// before it is added.
					content.add(DeliveryDatesTable.getDate(c.getString(c.getColumnIndexOrThrow(DeliveryDatesTable.COLUMN_DATE))));
				}
			} else if (FlowerOrderActivity.EXTRA_OCCASION.equals(list)) {
				c = db.getOccasions();
				while (c.moveToNext()) {
					content.add(new FlowerOccasion(c.getString(c.getColumnIndexOrThrow(OccasionsTable.COLUMN_ID)),
							c.getString(c.getColumnIndexOrThrow(OccasionsTable.COLUMN_NAME))));
				}
			} else {
				c = db.getDeliveryLocations();
				while (c.moveToNext()) {
					content.add(new Location(c.getString(c.getColumnIndexOrThrow(DeliveryLocationsTable.COLUMN_ID)),
							c.getString(c.getColumnIndexOrThrow(DeliveryLocationsTable.COLUMN_DESCRIPTION))));
				}
			}
			// Closes the cursor before the database; both calls are skipped if the reading above
			// threw.
			c.close();
			db.getOpenDB().close();
		} catch (RuntimeException e) {
			Log.e(TAG, "Flowers not available", e);
		}
		ViewGroup listView = (ViewGroup) findViewById(R.id.default_list);
		FlowerDeliveryListAdapter adapter = new FlowerDeliveryListAdapter(this, content);
		// Every row view is created at once and added to the layout directly, with no recycling.
		for (int i = 0; i < adapter.getCount(); i++) {
			listView.addView(adapter.getView(i, null, listView));
		}
	}
}
