/*
 * Each row of valet_service_list_item gets three click listeners built by open: the row itself
 * opens VehiclesActivity, the guest ticket view GuestVehicleActivity and the requests view
 * ValetRequestsActivity. The listeners are set on every bind, so a reused row always targets the
 * service it now shows. Item ids are the services' own ids rather than positions.
 */
package com.syreren.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.model.valet.ValetService;
import com.syreren.ui.DrawableSelector;
import com.syreren.ui.valet.GuestVehicleActivity;
import com.syreren.ui.valet.ValetRequestsActivity;
import com.syreren.ui.valet.VehiclesActivity;

import java.util.List;

/**
 * The valet services of the user, each with its name and description, which open the user's vehicles,
 * and two buttons: a guest ticket and the pending requests. Each opens its screen with the service.
 */
public class ValetServicesAdapter extends BaseAdapter {

	private Context context;
	private List<ValetService> services;

	public ValetServicesAdapter(Context context, List<ValetService> services) {
		this.context = context;
		this.services = services;
	}

	@Override
	public int getCount() {
		return services.size();
	}

	@Override
	public ValetService getItem(int position) {
		return services.get(position);
	}

	@Override
	public long getItemId(int position) {
		return services.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = View.inflate(context, R.layout.valet_service_list_item, null);
			// The vendor list background is set only when the row is first inflated.
			row.setBackgroundDrawable(DrawableSelector.getVendorListItem(context));
		}
		ValetService service = services.get(position);
		((TextView) row.findViewById(R.id.valet_service_name)).setText(service.getName());
		((TextView) row.findViewById(R.id.valet_service_description)).setText(service.getDescription());

		// All three listeners are replaced on each bind, so none still refers to the service of an
		// earlier position.
		row.setOnClickListener(open(VehiclesActivity.class, service));
		row.findViewById(R.id.valet_service_guest_ticket).setOnClickListener(open(GuestVehicleActivity.class, service));
		row.findViewById(R.id.valet_service_requests).setOnClickListener(open(ValetRequestsActivity.class, service));
		return row;
	}

	/**
	 * Each returned listener keeps its screen class and service and builds a fresh intent on every
	 * click; putExtra accepts the service only because ValetService is Serializable or Parcelable,
	 * and the target screens read it under "valetService".
	 */
	private View.OnClickListener open(final Class<?> screen, final ValetService service) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, screen);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("valetService", service);
				context.startActivity(intent);
			}
		};
	}
}
