/*
 * Lists a building's floors in a spinner and reports each floor's id as its item id. The collapsed
 * view is labelled with the building name and the floor, while the open list shows floor names
 * only.
 */
package com.dorvofen.mapping.library.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorvofen.mapping.model.PwFloor;

import java.util.List;

/**
 * The floors of a building for the action bar's list navigation. An item's id is its floor's id;
 * the closed list shows the building's name with the floor.
 */
public class FloorSpinnerAdapter extends ArrayAdapter<PwFloor> {

    private final String mBuildingName;

    public FloorSpinnerAdapter(Context context, List<PwFloor> floors, String buildingName) {
        super(context, android.R.layout.simple_spinner_item, floors);
        mBuildingName = buildingName;
    }

    @Override
    public long getItemId(int position) {
        // Floor ids serve as item ids, which is why hasStableIds returns true.
        return getItem(position).getId();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because simple_spinner_item is a single TextView.
        final TextView view = (TextView) super.getView(position, convertView, parent);
        // For building "North" and floor "2" the label is "North - 2"; with no building name it is
        // just "2".
        view.setText(mBuildingName == null ? getItem(position).getName()
                : mBuildingName + " - " + getItem(position).getName());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        final TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }
}
