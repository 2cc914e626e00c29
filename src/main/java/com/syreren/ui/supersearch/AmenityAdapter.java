/*
 * Adapts a list of searched amenities for a list view. Each row is inflated from the default list
 * item, or reused, and shows the amenity's name and description with both icons hidden. Tapping a
 * row passes the amenity to the map screen.
 */
package com.syreren.ui.supersearch;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.model.dyncontent.SuperSearchAmenities;
import com.syreren.ui.search.MapScreenActivity;

import java.util.List;

/**
 * The amenities found by a search: name and description per row; a row opens the map at the
 * amenity.
 */
public class AmenityAdapter extends BaseAdapter {

    /**
     * Used both to inflate rows and to start the map screen.
     */
    private final Activity context;
    private final List<SuperSearchAmenities> amenities;

    public AmenityAdapter(Activity context, List<SuperSearchAmenities> amenities) {
        this.context = context;
        this.amenities = amenities;
    }

    @Override
    public int getCount() {
        return amenities.size();
    }

    @Override
    public SuperSearchAmenities getItem(int position) {
        return amenities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so every field is set again below.
        View row = convertView != null ? convertView : View.inflate(context, R.layout.default_list_item, null);
        final SuperSearchAmenities amenity = getItem(position);
        // The icons are hidden on every bind, because a reused row may have shown them.
        row.findViewById(R.id.default_list_item_left_icon).setVisibility(View.GONE);
        row.findViewById(R.id.default_list_item_right_icon).setVisibility(View.GONE);
        ((TextView) row.findViewById(R.id.default_list_item_title)).setText(amenity.getName());
        ((TextView) row.findViewById(R.id.default_list_item_message)).setText(amenity.getDescription());
        // The listener is replaced on each bind so that a reused row opens the amenity now shown
        // in it.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MapScreenActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(MapScreenActivity.EXTRA_SEARCH_AMENITY, amenity);
                context.startActivity(intent);
            }
        });
        return row;
    }
}
