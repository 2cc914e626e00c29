/*
 * Adapts a list of cart items into one-line text rows for the order summary. It keeps the given
 * list rather than a copy of its own, so each call reflects what that list holds at the time.
 */
package com.syreren.delivery.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syreren.delivery.model.CartMenuItem;

import java.util.List;
import java.util.Locale;

/**
 * Rows of the order summary: quantity, name and line total of each cart item, e.g.
 * "2 x Burger   $12.00".
 */
public class OrderAdapter extends BaseAdapter {

	private Context context;
	private List<CartMenuItem> items;

	public OrderAdapter(Context context, List<CartMenuItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public CartMenuItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are simply positions, so an id names a different item if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused and only its text is reset; colour and padding are set once,
		// when a row is created.
		TextView row = (TextView) convertView;
		if (row == null) {
			row = new TextView(context);
			row.setTextColor(Color.BLACK);
			row.setPadding(10, 10, 10, 10);
		}
		CartMenuItem item = items.get(position);
		// The line total comes from the item itself and is not computed here from quantity and
		// price.
		row.setText(String.format(Locale.US, "%d x %s   $%.2f", item.getQuantity(), item.getName(),
				item.getTotalPrice()));
		return row;
	}
}
