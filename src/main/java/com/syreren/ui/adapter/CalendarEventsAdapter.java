/*
 * Wraps the given list of events in a BaseAdapter whose item id is the position. getView inflates
 * default_list_item only when there is no row to reuse, then writes the event's time and name as
 * the title and its notes as the message.
 */
package com.syreren.ui.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.model.calendars.CalendarEvent;
import com.syreren.ui.DrawableSelector;

import java.util.Date;
import java.util.List;

/**
 * The events of one day: time and name, with the notes below.
 */
public class CalendarEventsAdapter extends BaseAdapter {

	private Context context;
	private List<CalendarEvent> events;

	public CalendarEventsAdapter(Context context, List<CalendarEvent> events) {
		this.context = context;
		this.events = events;
	}

	@Override
	public int getCount() {
		return events.size();
	}

	@Override
	public CalendarEvent getItem(int position) {
		return events.get(position);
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
			// The background is set only on a new row; a reused row already has one.
			row.setBackgroundDrawable(DrawableSelector.getDefaultListItem(context));
		}
		CalendarEvent event = events.get(position);
		// getDate is read as milliseconds since the epoch, and the time follows the device's 12 or
		// 24 hour setting, giving a title like "7:30 PM  Dinner".
		String time = DateFormat.getTimeFormat(context).format(new Date(event.getDate()));
		((TextView) row.findViewById(R.id.default_list_item_title)).setText(time + "  " + event.getName());
		((TextView) row.findViewById(R.id.default_list_item_message)).setText(event.getNotes());
		return row;
	}
}
