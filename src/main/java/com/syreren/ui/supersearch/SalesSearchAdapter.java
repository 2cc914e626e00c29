/*
 * Adapts a list of searched sales for a list view. Each row is inflated or reused and shows the
 * sale's image, name and description. Tapping a row opens SalesDetailsScreen with the sale's
 * fields as extras.
 */
package com.syreren.ui.supersearch;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.model.salesandevets.SalesItem;
import com.syreren.ui.sales.SalesDetailsScreen;

import java.util.List;

/**
 * The sales found by a search: image, name and description per row; a row opens the sale's
 * details.
 */
public class SalesSearchAdapter extends BaseAdapter {

    private final Activity context;
    private final List<SalesItem> sales;

    public SalesSearchAdapter(Activity context, List<SalesItem> sales) {
        this.context = context;
        this.sales = sales;
    }

    @Override
    public int getCount() {
        return sales.size();
    }

    @Override
    public SalesItem getItem(int position) {
        return sales.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so image visibility, texts and listener are all set
        // again below.
        View row = convertView != null ? convertView : View.inflate(context, R.layout.default_list_item, null);
        final SalesItem sale = getItem(position);
        ImageView image = (ImageView) row.findViewById(R.id.default_list_item_left_icon);
        // Only http or https URLs load an image; otherwise the icon is hidden, so a reused row
        // does not show an old picture.
        if (sale.getImageUrl() != null && sale.getImageUrl().startsWith("http")) {
            image.setVisibility(View.VISIBLE);
            TC2Application.imageLoader.push(sale.getImageUrl(), image);
        } else {
            image.setVisibility(View.GONE);
        }
        row.findViewById(R.id.default_list_item_right_icon).setVisibility(View.GONE);
        ((TextView) row.findViewById(R.id.default_list_item_title)).setText(sale.getName());
        String description = sale.getDescription();
        ((TextView) row.findViewById(R.id.default_list_item_message)).setText(
                description != null ? Html.fromHtml(description) : "");
        // The listener is replaced on each bind so it opens the sale now shown in the row.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SalesDetailsScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // These literal keys must match the EXTRA_ constants of SalesDetailsScreen, which
                // reads them.
                intent.putExtra("IMAGE_URL", sale.getImageUrl());
                intent.putExtra("DESCRIPTION", sale.getDescription());
                intent.putExtra("TITLE", sale.getName());
                intent.putExtra("RETAILER_ID", sale.getRetailerId());
                context.startActivity(intent);
            }
        });
        return row;
    }
}
