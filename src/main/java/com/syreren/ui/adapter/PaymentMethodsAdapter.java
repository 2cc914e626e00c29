/*
 * Count and items are read straight from the array passed to the constructor, and an item's id is
 * its position. Each row reuses default_list_item, shows the method's type as the title and hides
 * the message line.
 */
package com.syreren.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.model.payment.PaymentMethod;
import com.syreren.ui.DrawableSelector;

/**
 * The user's saved payment methods, one row each with the card type.
 */
public class PaymentMethodsAdapter extends BaseAdapter {

	private Context context;
	private PaymentMethod[] paymentMethods;

	public PaymentMethodsAdapter(Context context, PaymentMethod[] paymentMethods) {
		this.context = context;
		this.paymentMethods = paymentMethods;
	}

	@Override
	public int getCount() {
		// An empty array gives a list with no rows.
		return paymentMethods.length;
	}

	@Override
	public PaymentMethod getItem(int position) {
		return paymentMethods[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = View.inflate(context, R.layout.default_list_item, null);
			// The background is set only on a newly inflated row.
			row.setBackgroundDrawable(DrawableSelector.getDefaultListItem(context));
		}
		((TextView) row.findViewById(R.id.default_list_item_title)).setText(paymentMethods[position].getType());
		row.findViewById(R.id.default_list_item_message).setVisibility(View.GONE);
		return row;
	}
}
