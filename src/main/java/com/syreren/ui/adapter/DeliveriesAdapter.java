/*
 * Shows a list of deliveries, one row per Delivery, with its localized type, received date,
 * status, sender and a type icon. getView fills a recycled or newly inflated row, then relies on
 * three private lookups. Type and status names are matched case-insensitively against fixed
 * strings and replaced by string resources, with unknown values shown as given. The icon lookup
 * uses its own list of names and falls back to a generic drawable.
 */
package com.syreren.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.model.Delivery;
import com.syreren.ui.DrawableSelector;
import com.syreren.utils.DateUtils;

import java.util.List;

public class DeliveriesAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Resources cached once for the drawable lookups; the text lookups fetch resources from the
     * context on each call.
     */
    private Resources res;
    private List<Delivery> content;

    public DeliveriesAdapter(Context c, List<Delivery> content) {
        mContext = c;
        this.content = content;
        res = mContext.getResources();
    }

    @Override
    public int getCount() {
        return content.size();
    }

    @Override
    public Delivery getItem(int position) {
        return content.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's hashCode, so deliveries with equal hashes share an id.
        return content.get(position).hashCode();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Delivery delivery = content.get(position);
        View view;
        // The list background is set only on a fresh inflate; a recycled row already has it, and
        // every text and icon below is rewritten so nothing from the previous delivery remains.
        if (convertView == null) {
            view = View.inflate(mContext, R.layout.delivery_item, null);
            view.setBackgroundDrawable(DrawableSelector.getVendorListItem(mContext));
        } else {
            view = convertView;
        }
        TextView vendorView = (TextView) view
                .findViewById(R.id.delivery_item_type);
        // The type id feeds both the label and the icon lookup, so a null type id throws a
        // NullPointerException in equalsIgnoreCase.
        String DeliveryItemType = getDeliveryItem(delivery.getTypeId());
        vendorView.setText(DeliveryItemType);
        TextView dateView = (TextView) view.findViewById(R.id.delivery_item_date);
        // Shown as the received label, a colon and a space, then the date formatted by DateUtils.
        dateView.setText(mContext.getResources().getString(R.string.deliveries_received) + ": " + DateUtils.getdateTimeViewTextGeneric(mContext, delivery.getDate()));
        TextView statusView = (TextView) view.findViewById(R.id.delivery_item_status);
        String DeliveryItemStatus = getDeliveryStatus(delivery.getStatus());
        statusView.setText(DeliveryItemStatus);

        // The sender is concatenated without a null check, so a null sender prints as the text
        // null.
        TextView fromView = (TextView) view.findViewById(R.id.delivery_item_from);
        fromView.setText(mContext.getResources().getString(R.string.deliveries_from) + ": " + delivery.getSender());

        // The icon is chosen from the raw type id, not the localized label.
        ImageView imageView = (ImageView) view.findViewById(R.id.image_type);
        imageView.setImageDrawable(getIcon(delivery.getTypeId()));

        // Setting a listener, even an empty one, makes the row clickable, so a tap is taken by the
        // row and does nothing further.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        return view;
    }

    /**
     * Compares against fourteen type names ignoring case and returns the matching string resource.
     * Example: "PARCEL" gives deliveries_type_Parcel, while "At Front Desk" is not listed and is
     * shown as typed.
     */
    private String getDeliveryItem(String deliveryItem) {
        String DeliveryItemType = "";

        if (deliveryItem.equalsIgnoreCase("Flowers")) {
            DeliveryItemType = mContext.getResources()
                    .getString(R.string.deliveries_type_Flowers);
        } else if (deliveryItem.equalsIgnoreCase("Letter")) {
            DeliveryItemType = mContext.getResources().getString(
                    R.string.deliveries_type_Letter);
        } else if (deliveryItem.equalsIgnoreCase("Others")) {
            DeliveryItemType = mContext.getResources().getString(
                    R.string.deliveries_type_Others);
        } else if (deliveryItem.equalsIgnoreCase("Shopping bag")) {
            DeliveryItemType = mContext.getResources().getString(
                    R.string.deliveries_type_Shoppingbag);
        } else if (deliveryItem.equalsIgnoreCase("Parcel")) {
            DeliveryItemType = mContext.getResources().getString(
                    R.string.deliveries_type_Parcel);
        } else if (deliveryItem.equalsIgnoreCase("Baby Sitting")) {
            DeliveryItemType = mContext.getResources().getString(
                    R.string.deliveries_type_babysitting);
        } else if (deliveryItem.equalsIgnoreCase("Box")) {
            DeliveryItemType = mContext.getResources().getString(
                    R.string.deliveries_type_box);
        } else if (deliveryItem.equalsIgnoreCase("dry cleaning")) {
            DeliveryItemType = mContext.getResources().getString(
                    R.string.deliveries_type_drycleaning);
        } else if (deliveryItem.equalsIgnoreCase("Grocery shopping")) {
            DeliveryItemType = mContext.getResources().getString(
                    R.string.deliveries_type_groceryshopping);
        } else if (deliveryItem.equalsIgnoreCase("Laundry")) {
            DeliveryItemType = mContext.getResources().getString(
                    R.string.deliveries_type_laundry);
        } else if (deliveryItem.equalsIgnoreCase("Newspaper")) {
            DeliveryItemType = mContext.getResources().getString(
                    R.string.deliveries_type_newspaper);
        } else if (deliveryItem.equalsIgnoreCase("Pest control")) {
            DeliveryItemType = mContext.getResources().getString(
                    R.string.deliveries_type_pestcontrol);
        } else if (deliveryItem.equalsIgnoreCase("Pressing")) {
            DeliveryItemType = mContext.getResources().getString(
                    R.string.deliveries_type_pressing);
        } else if (deliveryItem.equalsIgnoreCase("Shoe shining")) {
            DeliveryItemType = mContext.getResources().getString(
                    R.string.deliveries_type_shoeshining);
        } else {
            // A type outside the list still displays, untranslated.
            DeliveryItemType = deliveryItem;
        }
        return DeliveryItemType;
    }

    /**
     * Maps six status names, ignoring case, to their string resources; anything else is returned
     * as given, and a null status throws a NullPointerException.
     */
    private String getDeliveryStatus(String deliveryStatus) {
        String status = "";
        if(deliveryStatus.equalsIgnoreCase("Cancelled")){
            status= mContext.getResources()
                    .getString(R.string.deliveries_status_cancelled);
        }else if (deliveryStatus.equalsIgnoreCase("Closed")){
            status= mContext.getResources()
                    .getString(R.string.deliveries_status_closed);
        }else if (deliveryStatus.equalsIgnoreCase("In progress")){
            status= mContext.getResources()
                    .getString(R.string.deliveries_status_inprogress);
        }else if (deliveryStatus.equalsIgnoreCase("Open")){
            status= mContext.getResources()
                    .getString(R.string.deliveries_status_open);
        }else if (deliveryStatus.equalsIgnoreCase("Pending")){
            status= mContext.getResources()
                    .getString(R.string.deliveries_status_pending);
        }else if (deliveryStatus.equalsIgnoreCase("Received by resident")){
            status= mContext.getResources()
                    .getString(R.string.deliveries_status_receivedbyresident);
        }else
            status=deliveryStatus;

        return status;
    }

    /**
     * This list differs from the label list: "At Front Desk" and "At Receiving" share the envelope
     * icon, "Bag" and "Shopping Bag" share the bag icon, and "Others" or any unlisted type gets
     * delivery_other.
     */
    private Drawable getIcon(String type) {

        Drawable imageIcon;
        if(type.equalsIgnoreCase("Box"))
            imageIcon = res.getDrawable(R.drawable.delivery_box);
        else if(type.equalsIgnoreCase("At Front Desk"))
            imageIcon = res.getDrawable(R.drawable.delivery_front_desk_envelope);
        else if(type.equalsIgnoreCase("At Receiving"))
            imageIcon = res.getDrawable(R.drawable.delivery_front_desk_envelope);
        else if(type.equalsIgnoreCase("Bag"))
            imageIcon = res.getDrawable(R.drawable.delivery_bag);
        else if(type.equalsIgnoreCase("Shopping Bag"))
            imageIcon = res.getDrawable(R.drawable.delivery_bag);
        else if(type.equalsIgnoreCase("Laundry"))
            imageIcon = res.getDrawable(R.drawable.delivery_laundry);
        else if(type.equalsIgnoreCase("Flowers"))
            imageIcon = res.getDrawable(R.drawable.delivery_flowers);
        else if(type.equalsIgnoreCase("Letter"))
            imageIcon = res.getDrawable(R.drawable.delivery_large_envelope);
        else if(type.equalsIgnoreCase("Parcel"))
            imageIcon = res.getDrawable(R.drawable.delivery_package);
        else if(type.equalsIgnoreCase("Baby Sitting"))
            imageIcon = res.getDrawable(R.drawable.delivery_baby_sitting);
        else if(type.equalsIgnoreCase("Dry cleaning"))
            imageIcon = res.getDrawable(R.drawable.delivery_dry_cleaning);
        else if(type.equalsIgnoreCase("Grocery shopping"))
            imageIcon = res.getDrawable(R.drawable.delivery_groceries);
        else if(type.equalsIgnoreCase("Newspaper"))
            imageIcon = res.getDrawable(R.drawable.delivery_newspaper);
        else if(type.equalsIgnoreCase("Pest control"))
            imageIcon = res.getDrawable(R.drawable.delivery_pest_control);
        else if(type.equalsIgnoreCase("Pressing"))
            imageIcon = res.getDrawable(R.drawable.delivery_pressing);
        else if(type.equalsIgnoreCase("Shoe shining"))
            imageIcon = res.getDrawable(R.drawable.delivery_shoe_shining);
        else imageIcon = res.getDrawable(R.drawable.delivery_other);

        return imageIcon;
    }
}
