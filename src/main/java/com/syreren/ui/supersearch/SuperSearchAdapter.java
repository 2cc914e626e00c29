/*
 * Binds SuperSearchProducts to rows that show a thumbnail, title, price padded to two decimals and
 * store name, reusing recycled rows through a ViewHolder kept in the row's tag. Each bind looks up
 * the product's directory item in the current property's directory and stores it in the holder. A
 * row tap then opens ProductDetailsActivity with the product and that item, and the map button
 * opens MapScreenActivity with it.
 */
package com.syreren.ui.supersearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.model.directory.Directory;
import com.syreren.model.directory.DirectoryItem;
import com.syreren.model.dyncontent.SuperSearchProducts;
import com.syreren.ui.search.MapScreenActivity;
import com.syreren.ui.tools.customfont.CustomTextView;

import java.util.List;

public class SuperSearchAdapter extends BaseAdapter {
    List<SuperSearchProducts> products;
    private Context context;
    /**
     * Overwritten by every getView call, so it holds the product bound most recently.
     */
    public SuperSearchProducts mProduct = null;
    private String TAG = "SuperSearchAdapter";

    public SuperSearchAdapter(Activity context, List<SuperSearchProducts> products) {
        this.products = products;
        this.context = context;
    }

    @Override
    public SuperSearchProducts getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    /**
     * Hands the URL and view to the shared image loader; nothing is requested when either is null.
     */
    public void setViewImage(ImageView iv, String urlValue) {

        if (iv != null) {
            if (urlValue != null) {
                TC2Application.imageLoader.push(urlValue, iv);
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder boundHolder;
        if (convertView == null) {
            // With an empty list, null is returned instead of a row.
            if (getCount() == 0) {
                return convertView;
            }
            convertView = View.inflate(context, R.layout.item_products_list, null);
            boundHolder = new ViewHolder();

            boundHolder.imageProduct = (ImageView) convertView.findViewById(R.id.image_product);
            boundHolder.productName = (CustomTextView) convertView.findViewById(R.id.product_name);
            boundHolder.productPrice = (CustomTextView) convertView.findViewById(R.id.product_price);
            boundHolder.storeName = (CustomTextView) convertView.findViewById(R.id.product_store_name);
            boundHolder.productMap = (Button) convertView.findViewById(R.id.product_item_map_button);

        } else {
            // A recycled row carries the holder that was put in its tag at the end of this method.
            boundHolder = (ViewHolder) convertView.getTag();
        }

        mProduct = getItem(position);

        if (checkForImageURL(mProduct.getThumbNail())) {
            Log.d("url", mProduct.getThumbNail());
            setViewImage(boundHolder.imageProduct, mProduct.getThumbNail());
        }

        String price = String.valueOf(mProduct.getPrice());
        // Pads the price to two decimals. For 12.5, the dot index is 2 and 2+2 > 3, so it becomes
        // 12.50. A value with no dot, such as 12, becomes 12.00, and 12.75 is left as it is.
        if (price.contains(".")) {
            int index = price.indexOf(".");
            if (index + 2 > price.length() - 1) {
                price = price + "0";
            }
        } else {
            price = price + ".00";
        }
        boundHolder.productName.setText(mProduct.getTitle());
        boundHolder.productPrice.setText("$" + price);
        boundHolder.storeName.setText(mProduct.getStore());

        final Directory directory = TC2Application.getStorage().getDirectory(
                TC2Application.getStorage().getLastPropertyUuid());
        boundHolder.mDirectoryItem = null;
        // Scans every directory item and keeps the last one whose id equals the product's
        // directory item id; the field stays null when none matches.
        for (DirectoryItem dl : directory.getItems()) {
            if (dl.getId().equals(getItem(position).getDirectoryItemID())) {
                boundHolder.mDirectoryItem = dl;
            }
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (products != null && products.size() > 0) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(context, ProductDetailsActivity.class);
                    // If the target activity is already in the task, the activities above it are
                    // finished and it receives this intent.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // position is captured per row, so the tapped row's own product is sent along
                    // with its own directory item.
                    bundle.putParcelable("PRODUCT", products.get(position));
                    bundle.putParcelable("DIRECTORY_ITEM", boundHolder.mDirectoryItem);
                    Log.d(TAG, "position: " + position);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });

        boundHolder.productMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mProduct != null) {
                    Intent intent = new Intent(context, MapScreenActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Without a matched directory item, the map opens with no TO_RETAILER extra.
                    if (boundHolder.mDirectoryItem != null) {
                        intent.putExtra("TO_RETAILER", boundHolder.mDirectoryItem);
                    }
                    context.startActivity(intent);
                }
            }

        });
        convertView.setTag(boundHolder);
        return convertView;
    }

    private boolean checkForImageURL(String URL) {
        if (URL != null && !URL.equalsIgnoreCase("")) {
            if (URL.startsWith("http") || URL.startsWith("www.")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Caches a row's views together with the directory item resolved for it, so that row's click
     * listeners read its own item.
     */
    static class ViewHolder {
        ImageView imageProduct = null;
        CustomTextView productName;
        CustomTextView productPrice;
        CustomTextView storeName;
        Button productMap;
        DirectoryItem mDirectoryItem;
    }
}
