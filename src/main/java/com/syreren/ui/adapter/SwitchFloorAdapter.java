package com.syreren.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The floor names of a building for the map's floor switcher, one row each.
 */
public class SwitchFloorAdapter extends ArrayAdapter<String> {

	public SwitchFloorAdapter(Context context, int layout, String[] floorNames) {
		super(context, layout, floorNames);
	}
}
