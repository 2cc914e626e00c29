/*
 * getView writes the property's name and a city and state line, then sets a click listener that
 * captures the row's property. The tap looks up stored PropertyDetails by the property's uuid;
 * when none are stored, a LoadPropertyTask fetches them and only a non-null result enters the
 * property. enter marks the application as in a property, gives it all the property's pages, opens
 * LobbyPageActivity and records the uuid in storage as the last and a recent property.
 */
package com.syreren.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.model.PropertyDetails;
import com.syreren.model.dyncontent.DynamicPage;
import com.syreren.model.dyncontent.Property;
import com.syreren.task.LoadPropertyTask;
import com.syreren.task.TaskListener;
import com.syreren.ui.DynamicPageActivity;
import com.syreren.ui.LobbyPageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a property list: the property's name over "City, State". A tap enters the property:
 * with its stored details at once, else after loading them; its lobby opens, and it becomes the
 * last and a recent property.
 */
public class PropertyListAdapter extends BaseAdapter {

	/**
	 * The activity type is needed both for getTC2Application in enter and as the context of the
	 * load task.
	 */
	private final DynamicPageActivity context;
	private final List<Property> properties;

	public PropertyListAdapter(DynamicPageActivity context, List<Property> properties) {
		this.context = context;
		this.properties = properties;
	}

	@Override
	public int getCount() {
		return properties.size();
	}

	@Override
	public Property getItem(int position) {
		return properties.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Property property = getItem(position);
		// A new row gets no background drawable, unlike the other list adapters.
		View row = convertView != null ? convertView : View.inflate(context, R.layout.item_property, null);
		((TextView) row.findViewById(R.id.text_store_name)).setText(property.getName());
		String city = property.getCity();
		String state = property.getState();
		// City "Austin" and state "TX" give "Austin, TX"; only one of them gives that one alone;
		// both null gives null, which is then shown as empty text.
		String address = city != null && state != null ? city + ", " + state : city != null ? city : state;
		((TextView) row.findViewById(R.id.text_city_state)).setText(address != null ? address : "");

		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PropertyDetails details = TC2Application.getStorage().getPropertyDetails(property.getUuid());
				if (details != null) {
					enter(details);
				} else {
					new LoadPropertyTask(context, new TaskListener<PropertyDetails>() {
						@Override
						public void onComplete(PropertyDetails loaded) {
							// A failed load, giving null, leaves the screen as it is.
							if (loaded != null) {
								enter(loaded);
							}
						}
					}).execute(property.getUuid());
				}
			}
		});
		return row;
	}

	private void enter(PropertyDetails details) {
		context.getTC2Application().setInProperty(true);
		// The pages are copied into a new ArrayList, the type passed to setAllPropertyPages.
		ArrayList<DynamicPage> pages = new ArrayList<DynamicPage>(details.getPages());
		Intent intent = new Intent(context, LobbyPageActivity.class);
		// REORDER_TO_FRONT brings an existing LobbyPageActivity to the front instead of starting
		// another one.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		context.getTC2Application().setAllPropertyPages(pages);
		context.startActivity(intent);
		// The uuid stored is the one in the details, not the tapped Property's.
		TC2Application.getStorage().setLastPropertyUuid(details.getPropertyUuid());
		TC2Application.getStorage().addRecentPropertyUuid(details.getPropertyUuid());
	}
}
