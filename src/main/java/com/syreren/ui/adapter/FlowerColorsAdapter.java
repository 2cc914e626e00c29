/*
 * Shows flower colors as text tiles, each with a background drawable chosen by its color id. A tap
 * opens the product screen for that color, passing it under the "flowerColor" extra.
 */
package com.syreren.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.model.flowers.FlowerColor;
import com.syreren.ui.DrawableSelector;
import com.syreren.ui.flowers.FlowerProductsActivity;

import java.util.List;

public class FlowerColorsAdapter extends BaseAdapter {
    private Context mContext;

    private List<FlowerColor> content;

    public FlowerColorsAdapter(Context c, List<FlowerColor> content) {
        mContext = c;
        this.content = content;
    }

    public int getCount() {
        return content.size();
    }

    public FlowerColor getItem(int position) {
        return content.get(position);
    }

    public long getItemId(int position) {
        // The id follows FlowerColor's own hashCode.
        return content.get(position).hashCode();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final FlowerColor flowerColor = content.get(position);
        TextView view;
        if (convertView == null) {
            view = (TextView) View.inflate(mContext, R.layout.flower_color, null);
            // The 50-pixel top padding is applied only when a tile is first inflated, and recycled
            // tiles keep it.
            view.setPadding(0, 50, 0, 0);
        } else {
            view = (TextView) convertView;
        }
        String color = flowerColor.getId();
        // Ids are matched ignoring case, so "azure" and "AZURE" both pick the azure drawable.
        if (color.equalsIgnoreCase("AllColors")) {
            view.setBackgroundDrawable(DrawableSelector.getFlowerAllColors(mContext));
        } else if (color.equalsIgnoreCase("Azure")) {
            view.setBackgroundDrawable(DrawableSelector.getFlowerColorAzure(mContext));
        } else if (color.equalsIgnoreCase("Blanc")) {
            view.setBackgroundDrawable(DrawableSelector.getFlowerColorBlanc(mContext));
        } else if (color.equalsIgnoreCase("Plum")) {
            view.setBackgroundDrawable(DrawableSelector.getFlowerColorPlum(mContext));
        } else if (color.equalsIgnoreCase("Profusion")) {
            view.setBackgroundDrawable(DrawableSelector.getFlowerColorProfusion(mContext));
        } else if (color.equalsIgnoreCase("Rouge")) {
            view.setBackgroundDrawable(DrawableSelector.getFlowerColorRouge(mContext));
        } else if (color.equalsIgnoreCase("Tangerine")) {
            view.setBackgroundDrawable(DrawableSelector.getFlowerColorTangerine(mContext));
        } else {
            // Every branch sets a background, including this fully transparent one for unknown
            // ids. A recycled tile therefore never keeps the drawable of the color it showed
            // before.
            view.setBackgroundColor(0x00000000);
        }
        view.setText(flowerColor.getDescription());
        // A new listener per bind captures this color and replaces the one from the tile's earlier
        // use.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(mContext, FlowerProductsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("flowerColor", flowerColor);
                mContext.startActivity(intent);
            }
        });
        return view;
    }

}
