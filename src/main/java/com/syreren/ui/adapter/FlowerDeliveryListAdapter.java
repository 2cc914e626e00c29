/*
 * Backs a picker list whose items may be Long timestamps, FlowerOccasion objects or Location
 * objects. Each row shows a formatted date, the occasion name or the location description. A tap
 * returns that item as a RESULT_OK result under the "date", "occasion" or "location" key, then
 * finishes the hosting activity. Items of any other type show empty text and return a result with
 * no extra.
 */
package com.syreren.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.model.flowers.FlowerOccasion;
import com.syreren.model.flowers.Location;
import com.syreren.ui.DrawableSelector;

import java.util.List;

public class FlowerDeliveryListAdapter extends BaseAdapter {
	/**
	 * Used by android.text.format.DateFormat, which reads the Long item as milliseconds since the
	 * epoch.
	 */
	private static final String DATE_FORMAT = "EEE MMM dd yyyy";
	private Activity mContext;

	/**
	 * Holds items of mixed types, which getView tells apart with instanceof.
	 */
	private List<?> content;

	public FlowerDeliveryListAdapter(Activity c, List<?> content) {
		mContext = c;
		this.content = content;
	}

	public int getCount() {
		return content.size();
	}

	public Object getItem(int position) {
		return content.get(position);
	}

	public long getItemId(int position) {
		// Long items hash by value, so equal timestamps share an id.
		return content.get(position).hashCode();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final View view;
		if (convertView == null) {
			view = View.inflate(mContext, R.layout.flower_delivery_item, null);
			view.setBackgroundDrawable(DrawableSelector
					.getDefaultListItem(mContext));
		} else {
			view = convertView;
		}

		final Object o = content.get(position);

		// Set once per bind and final, so the click listener can read them. Exactly one is true
		// for the three known types, and none otherwise.
		final boolean isDateItem;
		final boolean isOccasionItem;
		final boolean isLocation;

		final CharSequence text;
		if (o instanceof Long) {
			isDateItem = true;
			isOccasionItem = false;
			isLocation = false;
			text = DateFormat.format(DATE_FORMAT, (Long) o);
		} else if (o instanceof FlowerOccasion) {
			isDateItem = false;
			isOccasionItem = true;
			isLocation = false;
			text = ((FlowerOccasion) o).getName();
		} else if (o instanceof Location) {
			isDateItem = false;
			isOccasionItem = false;
			isLocation = true;
			text = ((Location) o).getDescription();
		} else {
			isDateItem = false;
			isOccasionItem = false;
			isLocation = false;
			text = "";
		}
		TextView nameView = (TextView) view
				.findViewById(R.id.flower_delivery_item_text);
		nameView.setText(text);

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				final Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				if (isDateItem) {
					intent.putExtra("date", (Long) o);
				} else if (isOccasionItem) {
					intent.putExtra("occasion",
							(FlowerOccasion) o);
				} else if (isLocation) {
					intent.putExtra("location", (Location) o);
				}
				// The result goes to the activity that started this one for a result, and
				// finishing right after returns control there.
				mContext.setResult(Activity.RESULT_OK, intent);
				mContext.finish();
			}
		});

		return view;
	}
}
