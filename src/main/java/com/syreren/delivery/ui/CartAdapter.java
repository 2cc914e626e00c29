/*
 * Supplies one row per cart entry to an adapter-backed list view, inflating the cart item layout
 * and showing quantity, name, price and the chosen options of each entry. Rows are recycled:
 * getView caches the child views in a HolderView kept as the row's tag, and refills every field
 * each time so a reused row shows only its new entry. The adapter reads the list passed in
 * directly, so later changes to it show once the view is refreshed.
 */
package com.syreren.delivery.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.delivery.model.CartMIAdvanced;
import com.syreren.delivery.model.CartMenuChoice;
import com.syreren.delivery.model.CartMenuItem;

import java.util.List;

public class CartAdapter extends BaseAdapter implements OnClickListener {
    private Context context;
    private List<CartMIAdvanced> menuItems;

    public CartAdapter(Context context, List<CartMIAdvanced> menuItems) {
        this.context = context;
        this.menuItems = menuItems;
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        View view;

        // A null convertView means there is no row to recycle: inflate a new one and cache its
        // child lookups in the tag, so recycled rows skip findViewById.
        if (convertView == null) {
            view = View.inflate(context, R.layout.delivery_cart_item,
                    null);

            holderView = new HolderView();
            holderView.etQuantity = (EditText) view.findViewById(R.id.text_item_quantity);
            holderView.tName = (TextView) view.findViewById(R.id.text_item_name);
            holderView.layoutOption = (LinearLayout) view.findViewById(R.id.layout_item_options);
            holderView.tPrice = (TextView) view.findViewById(R.id.text_item_price);
            holderView.tRemove = (TextView) view.findViewById(R.id.text_item_remove);

            view.setTag(holderView);
        } else {
            view = convertView;
            holderView = (HolderView) convertView.getTag();
        }

        CartMenuItem menuItem = menuItems.get(position).getMenuItem();
        
        holderView.etQuantity.setText(Integer.toString(menuItem.getQuantity()));
        
        
        holderView.tName.setText(menuItem.getName());

        holderView.tPrice.setText("$" + menuItem.getPrice());

        holderView.tRemove.setOnClickListener(this);

        setContentOptions(holderView.layoutOption, menuItems.get(position).getOptions());
        
        return view;
    }
    
    private void setContentOptions(LinearLayout layout, List<CartMenuChoice> options) {
        // Clearing first matters for recycled rows, which would otherwise keep the previous
        // entry's option labels; an empty options list leaves the section empty.
        layout.removeAllViews();
        for (CartMenuChoice option : options) {
            TextView tOption = new TextView(context);

            tOption.setSingleLine(true);
            tOption.setText(option.getName());
            tOption.setTextColor(Color.BLACK);

            layout.addView(tOption);
        }
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.text_item_remove) {
            
        }
        
    }
    
    
    /**
     * Holds one row's child views so getView can refill a recycled row without searching its
     * layout again.
     */
    protected static class HolderView {
        EditText etQuantity;
        TextView tName;
        LinearLayout layoutOption;
        TextView tPrice;
        TextView tRemove;
    }
}
