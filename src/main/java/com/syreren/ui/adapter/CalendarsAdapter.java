/*
 * Each row shows only the calendar name, with the message view hidden, and reuses convertView when
 * one is given. A new click listener is set on every bind and captures that position's calendar,
 * so a reused row opens the calendar it now shows. A tap starts EventsActivity with the calendar
 * name as "eventsType" and the tap's current time as "calendarDate".
 */
package com.syreren.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.model.calendars.CalendarType;
import com.syreren.ui.DrawableSelector;
import com.syreren.ui.calendars.EventsActivity;

import java.util.List;

/**
 * The user's calendars, one row each. Tapping one opens today's events of that calendar.
 */
public class CalendarsAdapter extends BaseAdapter {

	private Context context;
	private List<CalendarType> calendars;

	public CalendarsAdapter(Context context, List<CalendarType> calendars) {
		this.context = context;
		this.calendars = calendars;
	}

	@Override
	public int getCount() {
		return calendars.size();
	}

	@Override
	public CalendarType getItem(int position) {
		return calendars.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = View.inflate(context, R.layout.default_list_item, null);
			row.setBackgroundDrawable(DrawableSelector.getDefaultListItem(context));
		}
		final CalendarType calendar = calendars.get(position);
		((TextView) row.findViewById(R.id.default_list_item_title)).setText(calendar.getName());
		// GONE rather than INVISIBLE, so the row takes no space for the missing message.
		row.findViewById(R.id.default_list_item_message).setVisibility(View.GONE);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, EventsActivity.class);
				// With CLEAR_TOP, when EventsActivity is already in the task, the activities above
				// it are removed instead of a second copy being stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("eventsType", calendar.getName());
				// The time is read when the row is tapped, in milliseconds, not when the row was
				// built.
				intent.putExtra("calendarDate", System.currentTimeMillis());
				context.startActivity(intent);
			}
		});
		return row;
	}
}
