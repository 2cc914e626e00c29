/*
 * A first call, while services is null, loads the services matching both intent ids in a LoadTask
 * and asks for the content to be updated when they arrive. A later call uses only the first
 * service, collects label and value pairs with add and fills one row per pair. Because add skips
 * empty values, the number of rows depends on which fields the service has.
 */
package com.syreren.ui.amenity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.syreren.model.AmenityService;
import com.syreren.model.ResponseException;
import com.syreren.task.LoadTask;
import com.syreren.ui.DefaultListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * One service of an amenity ("amenityId", "serviceId"): its description, availability, whether it
 * can be reserved, its terms and its attachment, one row each.
 */
public class AmenityServiceDetailsActivity extends DefaultListActivity<String[]> {

	public static final String EXTRA_AMENITY_ID = "amenityId";
	public static final String EXTRA_SERVICE_ID = "serviceId";

	/**
	 * Each entry is a pair: index 0 is the row title and index 1 its message.
	 */
	private List<String[]> rows = new ArrayList<String[]>();
	private List<AmenityService> services;

	@Override
	protected void updateListView(ViewGroup listView) {
		final Intent intent = getIntent();
		if (services == null) {
			new LoadTask<List<AmenityService>>(this) {
				@Override
				protected List<AmenityService> load() throws ResponseException {
					return AmenityServicesActivity.loadServices(intent.getStringExtra(EXTRA_AMENITY_ID),
							intent.getStringExtra(EXTRA_SERVICE_ID));
				}

				@Override
				protected void onLoaded(List<AmenityService> result) {
					services = result;
					updateContent();
				}
			}.execute();
			return;
		}
		// An empty result, whether no match or an unreadable database, shows this message and
		// builds no rows.
		if (services.isEmpty()) {
			showMessageDialog("Service", "This service is not available");
			return;
		}
		AmenityService service = services.get(0);
		setTitle(service.getName());
		add("Description", service.getDescription());
		// The condition decides between "Yes" and the whole "No" text; unavailable with reason
		// "Closed" gives "No: Closed", while an available service ignores the reason.
		add("Available", service.isAvailable() ? "Yes" : "No" + (service.getReason() == null ? "" : ": " + service.getReason()));
		add("Reservations", service.isReservable() ? "Can be reserved" : "Cannot be reserved");
		add("Terms", service.getTerms());
		// The attachment's name becomes the title; when the attachment text is empty, the row is
		// left out even if a name is set.
		add(service.getAttachmentName(), service.getAttachmentText());
		for (int i = 0; i < getItemCount(); i++) {
			View row = getRowView(i);
			setRightIcon(row, (Integer) null);
			setRowTitle(row, getItem(i)[0]);
			setRowMessage(row, getItem(i)[1]);
		}
	}

	/**
	 * A row with an empty value is left out.
	 */
	private void add(String label, String value) {
		if (value != null && value.length() > 0) {
			rows.add(new String[] { label, value });
		}
	}

	@Override
	protected String[] getItem(int position) {
		return rows.get(position);
	}

	@Override
	protected int getItemCount() {
		return rows.size();
	}
}
