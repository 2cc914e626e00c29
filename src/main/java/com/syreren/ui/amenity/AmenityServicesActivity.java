/*
 * Holds two static helpers that the amenity screens share: loadServices downloads the services
 * through WebServiceStub, then getServices reads them from the main database into AmenityService
 * objects. The screen itself uses them in two passes: a LoadTask fills services and asks for the
 * content to be updated, and a later call builds one row per service. A tap opens
 * AmenityServiceDetailsActivity with both the amenity id and the service id.
 */
package com.syreren.ui.amenity;

import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.model.AmenityService;
import com.syreren.model.ResponseException;
import com.syreren.task.LoadTask;
import com.syreren.ui.DefaultListActivity;
import com.syreren.webservice.WebServiceStub;
import com.syreren.webservice.maindb.AmenityServicesTable;
import com.syreren.webservice.maindb.MainDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The services of one amenity ("amenityId"), with their availability. Tapping a service opens its
 * details.
 */
public class AmenityServicesActivity extends DefaultListActivity<AmenityService> {

	public static final String EXTRA_AMENITY_ID = "amenityId";

	/**
	 * Log tag for read failures in getServices.
	 */
	private static final String TAG = "AmenityServices";

	private List<AmenityService> services;

	@Override
	protected void updateListView(ViewGroup listView) {
		final String amenityId = getIntent().getStringExtra(EXTRA_AMENITY_ID);
		setTitle(getString(R.string.amenity_services_title));
		if (services == null) {
			new LoadTask<List<AmenityService>>(this) {
				@Override
				protected List<AmenityService> load() throws ResponseException {
					// A null service id asks for every service under the amenity.
					return AmenityServicesActivity.loadServices(amenityId, null);
				}

				@Override
				protected void onLoaded(List<AmenityService> result) {
					services = result;
					updateContent();
				}
			}.execute();
			return;
		}
		for (int i = 0; i < getItemCount(); i++) {
			final AmenityService service = getItem(i);
			View row = getRowView(i);
			setLeftIcon(row, service.getImageUrl(), true);
			setRowTitle(row, service.getName());
			// An available service shows its description; otherwise "Not available", followed by
			// ": " and the reason when one is given.
			setRowMessage(row, service.isAvailable() ? service.getDescription()
					: service.getReason() == null ? "Not available" : "Not available: " + service.getReason());
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AmenityServicesActivity.this, AmenityServiceDetailsActivity.class);
					// CLEAR_TOP removes activities above an existing details screen instead of
					// stacking a new one.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra(AmenityServiceDetailsActivity.EXTRA_AMENITY_ID, amenityId);
					// The numeric id is sent as a String because the details screen reads it with
					// getStringExtra.
					intent.putExtra(AmenityServiceDetailsActivity.EXTRA_SERVICE_ID, String.valueOf(service.getId()));
					startActivity(intent);
				}
			});
		}
		if (getItemCount() == 0) {
			showMessageDialog("Services", "No services available");
		}
	}

	@Override
	protected AmenityService getItem(int position) {
		return services.get(position);
	}

	@Override
	protected int getItemCount() {
		return services.size();
	}

	/**
	 * Downloads the amenity services, then reads them as getServices does.
	 */
	public static List<AmenityService> loadServices(String amenityId, String serviceId) throws ResponseException {
		// The download runs first; if it throws ResponseException, that passes to the caller and
		// the database is not read.
		WebServiceStub.getInstance(TC2Application.getAppContext()).loadAmenityServices();
		return getServices(amenityId, serviceId);
	}

	/**
	 * The services under amenityId from the main database, or only the one with serviceId when it
	 * is given. Empty when the database is not available.
	 */
	public static List<AmenityService> getServices(String amenityId, String serviceId) {
		// The result is never null: on any failure the caller gets the services read so far,
		// possibly none.
		List<AmenityService> services = new ArrayList<AmenityService>();
		Cursor c = null;
		MainDatabaseHelper db = new MainDatabaseHelper();
		try {
			// A null serviceId selects every service of the amenity; otherwise only the matching
			// one.
			c = serviceId == null ? db.getAmenityServices(amenityId) : db.getAmenityService(amenityId, serviceId);
			while (c.moveToNext()) {
				// Each flag column counts as true only when it equals LogicType.TRUE, so any other
				// stored value gives false; the constructor takes the columns in this order.
				services.add(new AmenityService(getInt(c, AmenityServicesTable.COLUMN_ID),
						getInt(c, AmenityServicesTable.COLUMN_PARENT_ID), getString(c, AmenityServicesTable.COLUMN_NAME),
						getInt(c, AmenityServicesTable.COLUMN_RESERVABLE) == AmenityServicesTable.LogicType.TRUE,
						getInt(c, AmenityServicesTable.COLUMN_AVAILABLE) == AmenityServicesTable.LogicType.TRUE,
						getString(c, AmenityServicesTable.COLUMN_REASON),
						getInt(c, AmenityServicesTable.COLUMN_ADVANCED) == AmenityServicesTable.LogicType.TRUE,
						getInt(c, AmenityServicesTable.COLUMN_MINIMUM), getInt(c, AmenityServicesTable.COLUMN_MAXIMUM),
						getInt(c, AmenityServicesTable.COLUMN_INCREMENT), getInt(c, AmenityServicesTable.COLUMN_UNITS),
						getInt(c, AmenityServicesTable.COLUMN_ADVANCE_MIN_UNITS),
						getInt(c, AmenityServicesTable.COLUMN_ADVANCE_MINIMUM),
						getInt(c, AmenityServicesTable.COLUMN_ADVANCE_MAX_UNITS),
						getInt(c, AmenityServicesTable.COLUMN_ADVANCE_MAXIMUM),
						getString(c, AmenityServicesTable.COLUMN_IMAGE_URL),
						getInt(c, AmenityServicesTable.COLUMN_ATTACHMENT_ID),
						getString(c, AmenityServicesTable.COLUMN_ATTACHMENT_NAME),
						getString(c, AmenityServicesTable.COLUMN_ATTACHMENT_URL),
						getString(c, AmenityServicesTable.COLUMN_ATTACHMENT_TEXT),
						getString(c, AmenityServicesTable.COLUMN_DESCRIPTION),
						getString(c, AmenityServicesTable.COLUMN_TERMS)));
			}
		} catch (RuntimeException e) {
			// A runtime failure while querying or reading ends the loop, and the rows already read
			// are still returned; if the third row fails, two services come back.
			Log.e(TAG, "Amenity services not available", e);
		} finally {
			// The cursor and the helper's open database are closed only when a cursor was
			// obtained.
			if (c != null) {
				c.close();
				db.getOpenDB().close();
			}
		}
		return services;
	}

	/**
	 * A column the table does not have reads as 0 or null.
	 */
	private static int getInt(Cursor c, String column) {
		// getColumnIndex returns -1 for a missing column, so such a column reads as 0 rather than
		// throwing.
		int index = c.getColumnIndex(column);
		return index < 0 ? 0 : c.getInt(index);
	}

	private static String getString(Cursor c, String column) {
		int index = c.getColumnIndex(column);
		// A missing column reads as null, and add in the details screen then leaves its row out.
		return index < 0 ? null : c.getString(index);
	}
}
