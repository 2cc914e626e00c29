/*
 * Shows restaurant search results, one row per Restaurant, with its name, neighborhood, cuisine,
 * price range and a button for each bookable time. The date and party size given to the
 * constructor apply to all rows and go with every booking. Tapping a time button opens
 * InformationActivity with that slot's time and security key plus the restaurant's ids and result
 * key. Tapping the info area opens RestaurantDetailsActivity.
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
import com.syreren.model.dining.Restaurant;
import com.syreren.ui.DrawableSelector;
import com.syreren.ui.dining.InformationActivity;
import com.syreren.ui.dining.RestaurantDetailsActivity;
import com.syreren.ui.tools.MyButton;

import java.util.List;

public class DiningRestaurantsAdapter extends BaseAdapter {
    private Context mContext;
    private List<Restaurant> content;
    private long date;
    private int partySize;

    public DiningRestaurantsAdapter(Context mContext, List<Restaurant> content, long date, int partySize) {
        this.mContext = mContext;
        this.content = content;
        this.date = date;
        this.partySize = partySize;
    }

    @Override
    public int getCount() {
        return content.size();
    }

    @Override
    public Restaurant getItem(int position) {
        return content.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's hashCode, so restaurants with equal hashes share an id.
        return content.get(position).hashCode();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Restaurant restaurant = content.get(position);
        LinearLayout view;
        if (convertView == null) {
            view = (LinearLayout) View.inflate(mContext, R.layout.dining_restaurant, null);
            view.setBackgroundDrawable(DrawableSelector.getVendorListItem(mContext));
        } else {
            view = (LinearLayout) convertView;
        }
        TextView nameView = (TextView) view.findViewById(R.id.dining_restaurant_name);
        nameView.setText(restaurant.getName());
        View infoView = view.findViewById(R.id.dining_restaurant_info);

        nameView.setText(restaurant.getName());

        TextView locationView = (TextView) view.findViewById(R.id.dining_restaurant_location);
        locationView.setText(restaurant.getNeighborhoodName());

        TextView cuisineView = (TextView) view.findViewById(R.id.dining_restaurant_cuisine);
        cuisineView.setText(restaurant.getPrimaryFoodType());

        TextView priceView = (TextView) view.findViewById(R.id.dining_restaurant_price);
        priceView.setText(restaurant.getPriceRange());


        ViewGroup buttonsView = (ViewGroup) view.findViewById(R.id.dining_restaurant_button_layout);
        // A recycled row still holds the previous restaurant's time buttons, so they are cleared
        // before new ones are added.
        buttonsView.removeAllViews();
        for (int i = 0; i < restaurant.getTimes().length; i++) {
            // Time and security key are read at the same index, so getTimeSecurityIDs must be at
            // least as long as getTimes and in the same order.
            final String securityKey = restaurant.getTimeSecurityIDs()[i];
            final String time = restaurant.getTimes()[i];

            // Empty slots are skipped: times {"18:00", "0", "19:30"} give two buttons, 18:00 and
            // 19:30, paired with the security keys at index 0 and 2.
            if (time == null || time.equals("") || time.equals("0")) {
                continue;
            }

            MyButton buttonTime = new MyButton(mContext);
            buttonTime.setText(time);
            // securityKey and time are final locals of this iteration, so each button's listener
            // sends its own slot.
            buttonTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, InformationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    String nhName = restaurant.getNeighborhoodName();
                    // A null neighborhood is sent as an empty string, so the location extra is
                    // never null.
                    if (nhName == null) {
                        nhName = "";
                    }
                    intent.putExtra("date", date);
                    intent.putExtra("location", nhName);
                    intent.putExtra("partySize", partySize);
                    intent.putExtra("restaurantId", restaurant.getId());
                    intent.putExtra("restaurantName", restaurant.getName());
                    intent.putExtra("resultKey", restaurant.getResultKey());
                    intent.putExtra("securityKey", securityKey);
                    intent.putExtra("time", time);
                    mContext.startActivity(intent);

                }
            });
            buttonsView.addView(buttonTime);
        }


        infoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, RestaurantDetailsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The details screen gets getRestaurantId as a String, while the booking intent
                // above sends getId; the two extras come from different getters.
                intent.putExtra("restaurantId", Integer.toString(restaurant.getRestaurantId()));
                mContext.startActivity(intent);
            }
        });
        return view;
    }
}
