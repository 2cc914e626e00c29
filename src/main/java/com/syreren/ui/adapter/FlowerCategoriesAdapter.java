/*
 * Shows flower categories as list rows and opens the product screen for the tapped category,
 * passing it under the "flowerCategory" extra. Row and arrow backgrounds come from
 * DrawableSelector.
 */
package com.syreren.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.model.flowers.FlowerCategory;
import com.syreren.ui.DrawableSelector;
import com.syreren.ui.flowers.FlowerProductsActivity;

import java.util.List;

public class FlowerCategoriesAdapter extends BaseAdapter {
    private Context mContext;

    private List<FlowerCategory> content;

    public FlowerCategoriesAdapter(Context c, List<FlowerCategory> content) {
        mContext = c;
        this.content = content;
    }

    public int getCount() {
        return content.size();
    }

    public FlowerCategory getItem(int position) {
        return content.get(position);
    }

    public long getItemId(int position) {
        // The id follows FlowerCategory's own hashCode.
        return content.get(position).hashCode();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final FlowerCategory category = content.get(position);
        final LinearLayout view;
        // Backgrounds are set only on newly inflated rows. Recycled rows keep theirs, and only the
        // text and listener are rebound.
        if (convertView == null) {
            view = (LinearLayout) View.inflate(mContext, R.layout.flower_category, null);
            view.setBackgroundDrawable(DrawableSelector.getVendorListItem(mContext));
            view.findViewById(R.id.flower_category_next).setBackgroundDrawable(
                    DrawableSelector.getButtonNext(mContext));
        } else {
            view = (LinearLayout) convertView;
        }
        TextView nameView = (TextView) view.findViewById(R.id.flower_category_text);
        nameView.setText(category.getDescription());

        // A new listener per bind captures this row's category, so a recycled row opens the
        // category it now shows.
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(mContext, FlowerProductsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("flowerCategory", category);
                mContext.startActivity(intent);
            }

        };
        // Set on both the text and the row, so a tap on either opens the same screen.
        nameView.setOnClickListener(l);
        view.setOnClickListener(l);

        return view;
    }

}
