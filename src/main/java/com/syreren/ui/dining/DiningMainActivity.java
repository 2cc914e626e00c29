package com.syreren.ui.dining;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.syreren.R;
import com.syreren.model.ResponseException;
import com.syreren.model.dining.Restaurant;
import com.syreren.task.LoadTask;
import com.syreren.ui.DefaultGeneralActivity;
import com.syreren.ui.DrawableSelector;
import com.syreren.ui.adapter.DiningRestaurantsAdapter;
import com.syreren.webservice.WebServiceStub;
import com.syreren.webservice.diningdb.DiningDatabaseHelper;
import com.syreren.webservice.diningdb.RestaurantsTable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The restaurants with their free reservation times for today, for a party of two, downloaded
 * into DiningDB. A time opens the reservation information; the restaurant opens its details.
 */
public class DiningMainActivity extends DefaultGeneralActivity {

	private static final String TAG = "Dining";
	private static final int PARTY_SIZE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentResource(R.layout.vendor_list);
		setDefaultHeader("Dining", true, true);
		getContent().setBackgroundDrawable(DrawableSelector.getStaticBackground(this));

		final long date = System.currentTimeMillis();
		new LoadTask<List<Restaurant>>(this) {
			@Override
			protected List<Restaurant> load() throws ResponseException {
				WebServiceStub.getInstance(DiningMainActivity.this).loadDiningDatabase(Calendar.getInstance(),
						PARTY_SIZE);
				return getRestaurants();
			}

			@Override
			protected void onLoaded(List<Restaurant> restaurants) {
				if (restaurants.isEmpty()) {
					showMessageDialog("Dining", "No restaurants available");
				} else {
					((ListView) getContent()).setAdapter(new DiningRestaurantsAdapter(DiningMainActivity.this,
							restaurants, date, PARTY_SIZE));
				}
			}
		}.execute();
	}

	/**
	 * The restaurants of the dining database by name; empty when it is not available.
	 */
	private static List<Restaurant> getRestaurants() {
		List<Restaurant> restaurants = new ArrayList<Restaurant>();
		Cursor c = null;
		DiningDatabaseHelper db = new DiningDatabaseHelper();
		try {
			c = db.getRestaurants();
			while (c.moveToNext()) {
				restaurants.add(new Restaurant(c.getString(c.getColumnIndexOrThrow(RestaurantsTable.COLUMN_ID)),
						c.getInt(c.getColumnIndexOrThrow(RestaurantsTable.COLUMN_RESTAURANT_ID)),
						c.getString(c.getColumnIndexOrThrow(RestaurantsTable.COLUMN_NAME)),
						c.getString(c.getColumnIndexOrThrow(RestaurantsTable.COLUMN_NEIGHBORHOOD_NAME)),
						c.getString(c.getColumnIndexOrThrow(RestaurantsTable.COLUMN_PRIMARY_FOOD_TYPE)),
						c.getString(c.getColumnIndexOrThrow(RestaurantsTable.COLUMN_PRICE_RANGE)),
						c.getString(c.getColumnIndexOrThrow(RestaurantsTable.COLUMN_RESULT_KEY)),
						RestaurantsTable.getTimes(c.getString(c.getColumnIndexOrThrow(RestaurantsTable.COLUMN_TIMES))),
						RestaurantsTable.getTimeSecurityIDs(
								c.getString(c.getColumnIndexOrThrow(RestaurantsTable.COLUMN_TIME_SECURITY_IDS)))));
			}
		} catch (RuntimeException e) {
			Log.e(TAG, "Restaurants not available", e);
		} finally {
			if (c != null) {
				c.close();
				db.getOpenDB().close();
			}
		}
		return restaurants;
	}
}
