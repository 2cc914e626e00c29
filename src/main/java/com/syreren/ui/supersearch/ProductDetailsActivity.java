/*
 * Builds a product's detail page in code as a scrolling vertical column, filled from parcelable
 * intent extras. The screen finishes at once if there is no product. addText skips empty values,
 * so missing fields leave no gap. A store extra adds a button that opens the map at that store.
 */
package com.syreren.ui.supersearch;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syreren.TC2Application;
import com.syreren.model.directory.DirectoryItem;
import com.syreren.model.dyncontent.SuperSearchProducts;
import com.syreren.ui.GeneralActivity;
import com.syreren.ui.search.MapScreenActivity;

import java.util.Locale;

/**
 * One product found by a search (extra "PRODUCT"): picture, name, price, brand, store,
 * availability and description; when its store is known (extra "DIRECTORY_ITEM") a button opens
 * the map at the store.
 */
public class ProductDetailsActivity extends GeneralActivity {

    public static final String EXTRA_PRODUCT = "PRODUCT";
    public static final String EXTRA_DIRECTORY_ITEM = "DIRECTORY_ITEM";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SuperSearchProducts product = getIntent().getParcelableExtra(EXTRA_PRODUCT);
        final DirectoryItem store = getIntent().getParcelableExtra(EXTRA_DIRECTORY_ITEM);
        if (product == null) {
            finish();
            // Returns right after finish so that nothing below reads the null product.
            return;
        }
        setPageHeaderText(product.getTitle() != null ? product.getTitle() : "");

        // 12 dp converted to pixels, e.g. 24 px at a density of 2.0.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);

        // Only http or https URLs get an image view; any other thumbnail value adds no picture.
        if (product.getThumbNail() != null && product.getThumbNail().startsWith("http")) {
            ImageView image = new ImageView(this);
            image.setAdjustViewBounds(true);
            content.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            TC2Application.imageLoader.push(product.getThumbNail(), image);
        }
        addText(content, product.getTitle(), 20);
        if (product.getPrice() != null) {
            // Falls back to "$" when there is no currency; e.g. a price of 5.5 shows as "$5.50".
            String currency = product.getCurrency() != null ? product.getCurrency() : "$";
            // Locale.US keeps the decimal point as a dot whatever the device locale is.
            addText(content, currency + String.format(Locale.US, "%.2f", product.getPrice()), 18);
        }
        addText(content, product.getBrand(), 16);
        addText(content, product.getStore(), 16);
        addText(content, product.getAvailability(), 14);
        if (product.getDescription() != null) {
            // The description is parsed as HTML, so its markup renders instead of showing as text.
            addText(content, Html.fromHtml(product.getDescription()), 14);
        }
        if (store != null) {
            Button map = new Button(this);
            map.setText("Show on map");
            map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ProductDetailsActivity.this, MapScreenActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra(MapScreenActivity.EXTRA_RETAILER, store);
                    startActivity(intent);
                }
            });
            content.addView(map);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(content);
        // The whole layout is set here, replacing any content view that the base activity set.
        setContentView(scroll);
    }

    private void addText(LinearLayout parent, CharSequence text, int sizeSp) {
        // Null or empty text adds no view at all.
        if (text == null || text.length() == 0) {
            return;
        }
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(sizeSp);
        parent.addView(view);
    }
}
