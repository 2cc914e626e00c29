/*
 * The vehicle list may be null, which counts as no rows. Each row reuses default_list_item: the
 * title joins colour and model, and the message is the plate, followed by " - " and the service
 * name when a service was given, as in "Plate # ABC123 - Valet". Item ids are the vehicles' own
 * ids.
 */
package com.syreren.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.model.valet.ValetService;
import com.syreren.model.valet.Vehicle;
import com.syreren.ui.DrawableSelector;

import java.util.List;

/**
 * The user's vehicles for a valet service: colour and model, then the plate, e.g. "Red Civic" and
 * "Plate # ABC123".
 */
public class ValetVehiclesAdapter extends BaseAdapter {

	private Context context;
	private List<Vehicle> vehicles;
	private ValetService service;

	public ValetVehiclesAdapter(Context context, List<Vehicle> vehicles, ValetService service) {
		this.context = context;
		this.vehicles = vehicles;
		this.service = service;
	}

	@Override
	public int getCount() {
		// Because a null list counts as 0 rows, getItem and getView are not reached for it.
		return vehicles == null ? 0 : vehicles.size();
	}

	@Override
	public Vehicle getItem(int position) {
		return vehicles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return vehicles.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = View.inflate(context, R.layout.default_list_item, null);
			row.setBackgroundDrawable(DrawableSelector.getDefaultListItem(context));
		}
		Vehicle vehicle = vehicles.get(position);
		((TextView) row.findViewById(R.id.default_list_item_title)).setText(vehicle.getColor() + " "
				+ vehicle.getModel());
		((TextView) row.findViewById(R.id.default_list_item_message)).setText("Plate # " + vehicle.getLicense()
				+ (service != null ? " - " + service.getName() : ""));
		return row;
	}
}
