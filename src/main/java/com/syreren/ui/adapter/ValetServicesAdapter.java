package com.syreren.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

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
		final ValetService service = services.get(position);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		row.setPadding(10, 10, 10, 10);
		row.setBackgroundDrawable(DrawableSelector.getVendorListItem(context));

		TextView name = new TextView(context);
		name.setTextColor(Color.BLACK);
		name.setTextSize(18);
		name.setText(service.getName());
		row.addView(name);
		TextView description = new TextView(context);
		description.setTextColor(Color.DKGRAY);
		description.setText(service.getDescription());
		row.addView(description);

		row.setOnClickListener(open(VehiclesActivity.class, service));

		LinearLayout actions = new LinearLayout(context);
		actions.addView(getActionButton("Guest Ticket", GuestVehicleActivity.class, service));
		actions.addView(getActionButton("Requests", ValetRequestsActivity.class, service));
		row.addView(actions);
		return row;
	}

	private Button getActionButton(String text, Class<?> screen, ValetService service) {
		Button button = new Button(context);
		button.setText(text);
		button.setOnClickListener(open(screen, service));
		return button;
	}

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
