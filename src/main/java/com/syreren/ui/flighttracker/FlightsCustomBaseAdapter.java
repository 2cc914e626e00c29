/*
 * Joins several per-airline adapters into one list, putting a generated header row before each
 * section. names, logoUrls and sections are parallel lists indexed by section. Each position
 * lookup walks the sections in order and subtracts each section's size, which is its count plus
 * one for its header, until the position falls inside a section. View type 0 is reserved for
 * headers, and each section's own view types are shifted past the types of the sections before it.
 */
package com.syreren.ui.flighttracker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syreren.TC2Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Flight results in sections, one per airline: each section is a header with the airline's logo
 * and name, followed by the rows of its own adapter. For sections A with 2 flights and B with 1,
 * position 0 is header A, 1-2 are A's flights, 3 is header B and 4 is B's flight.
 */
public class FlightsCustomBaseAdapter extends BaseAdapter {

	/**
	 * Headers always use type 0; each section's types begin at 1 or higher, so they never collide
	 * with it.
	 */
	private static final int TYPE_SECTION_HEADER = 0;

	private Activity activity;
	private Typeface typeface;
	private List<String> names = new ArrayList<String>();
	private List<String> logoUrls = new ArrayList<String>();
	/**
	 * addSection appends to all three lists together, which keeps index i of each list pointing at
	 * the same section.
	 */
	private List<Adapter> sections = new ArrayList<Adapter>();

	/**
	 * A null typeface shows the headers in the default font.
	 */
	public FlightsCustomBaseAdapter(Activity activity, Context context, Typeface typeface) {
		this.activity = activity;
		this.typeface = typeface;
	}

	public void addSection(String name, Adapter adapter, String logoUrl) {
		names.add(name);
		sections.add(adapter);
		logoUrls.add(logoUrl);
	}

	@Override
	public int getCount() {
		int total = 0;
		for (Adapter adapter : sections) {
			// The +1 counts the section's header row, so a section with 0 flights still takes one
			// position.
			total += adapter.getCount() + 1;
		}
		return total;
	}

	@Override
	public Object getItem(int position) {
		for (int i = 0; i < sections.size(); i++) {
			// In the class example, position 3 fails the check against A's size of 3, drops to 0,
			// and then matches B's header.
			int size = sections.get(i).getCount() + 1;
			if (position == 0) {
				return names.get(i);
			}
			if (position < size) {
				return sections.get(i).getItem(position - 1);
			}
			position -= size;
		}
		// Reached only for a position at or past getCount().
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Starts at 1 for the header type, plus each section's own type count.
		int total = 1;
		for (Adapter adapter : sections) {
			total += adapter.getViewTypeCount();
		}
		return total;
	}

	@Override
	public int getItemViewType(int position) {
		// Offset of the current section's first type: if A has 2 types, its rows get types 1 to 2
		// and B's rows start at 3.
		int type = 1;
		for (Adapter adapter : sections) {
			int size = adapter.getCount() + 1;
			if (position == 0) {
				return TYPE_SECTION_HEADER;
			}
			if (position < size) {
				// The - 1 skips the header, so the section's first flight is its own position 0.
				return type + adapter.getItemViewType(position - 1);
			}
			position -= size;
			type += adapter.getViewTypeCount();
		}
		// -1 is returned only for a position outside every section.
		return -1;
	}

	@Override
	public boolean isEnabled(int position) {
		// Headers are not selectable; every flight row defers to this check.
		return getItemViewType(position) != TYPE_SECTION_HEADER;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		for (int i = 0; i < sections.size(); i++) {
			int size = sections.get(i).getCount() + 1;
			if (position == 0) {
				return getHeaderView(i, convertView);
			}
			if (position < size) {
				return sections.get(i).getView(position - 1, convertView, parent);
			}
			position -= size;
		}
		return null;
	}

	private View getHeaderView(int section, View convertView) {
		// A recycled view passed in here has header type 0, so it is one of the LinearLayouts
		// built below.
		LinearLayout header = (LinearLayout) convertView;
		if (header == null) {
			header = new LinearLayout(activity);
			header.setGravity(Gravity.CENTER_VERTICAL);
			header.setPadding(10, 5, 10, 5);
			header.setBackgroundColor(Color.LTGRAY);
			ImageView logo = new ImageView(activity);
			header.addView(logo, new LinearLayout.LayoutParams(60, 60));
			TextView name = new TextView(activity);
			name.setTextColor(Color.BLACK);
			name.setPadding(10, 0, 0, 0);
			if (typeface != null) {
				name.setTypeface(typeface);
			}
			header.addView(name);
		}
		// Child 0 is the logo and child 1 is the name, in the order they were added when the
		// header was created.
		ImageView logo = (ImageView) header.getChildAt(0);
		String logoUrl = logoUrls.get(section);
		if (logoUrl != null && logoUrl.length() > 0) {
			TC2Application.imageLoader.push(logoUrl, logo);
		} else {
			// Clears the image so a recycled header does not keep the previous section's logo.
			logo.setImageDrawable(null);
		}
		((TextView) header.getChildAt(1)).setText(names.get(section));
		return header;
	}
}
