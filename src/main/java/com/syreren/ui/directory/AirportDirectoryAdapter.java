package com.syreren.ui.directory;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.model.directory.AirportDirectoryItem;
import com.syreren.ui.CustomFeatureActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * List adapter of the airport directory. The items of one name are one entry, each item one of its
 * locations (a gate). Tapping a row keeps the entry's first item and all its locations in the
 * statics below, which AirportDirectoryDetailsActivity reads, and opens it.
 */
public class AirportDirectoryAdapter extends BaseAdapter {

	public static AirportDirectoryItem dataSelected;
	public static List<AirportDirectoryItem> itemListSelected;

	private Activity context;
	private String pageUuid;
	private List<List<AirportDirectoryItem>> entries = new ArrayList<List<AirportDirectoryItem>>();

	/**
	 * The details open with pageUuid as their page, which a CustomFeatureActivity needs.
	 */
	public AirportDirectoryAdapter(Activity context, List<AirportDirectoryItem> items, String pageUuid) {
		this.context = context;
		this.pageUuid = pageUuid;
		Map<String, List<AirportDirectoryItem>> byName = new LinkedHashMap<String, List<AirportDirectoryItem>>();
		for (AirportDirectoryItem item : items) {
			List<AirportDirectoryItem> locations = byName.get(item.getName());
			if (locations == null) {
				locations = new ArrayList<AirportDirectoryItem>();
				byName.put(item.getName(), locations);
			}
			locations.add(item);
		}
		entries.addAll(byName.values());
	}

	public Object getItem(int position) {
		return entries.get(position).get(0);
	}

	public long getItemId(int position) {
		return position;
	}

	public int getCount() {
		return entries.size();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : View.inflate(context, R.layout.item_list_h, null);
		final List<AirportDirectoryItem> locations = entries.get(position);
		final AirportDirectoryItem data = locations.get(0);

		view.findViewById(R.id.image_store).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.store_name)).setText(Html.fromHtml(data.getName()));
		((TextView) view.findViewById(R.id.store_level)).setText(data.getLevel());

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dataSelected = data;
				itemListSelected = locations;
				Intent intent = new Intent(context, AirportDirectoryDetailsActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra(CustomFeatureActivity.EXTRA_PAGE, pageUuid);
				context.startActivity(intent);
			}
		});
		return view;
	}
}
