/*
 * Lists movie theaters with their name, address and distance in miles. Tapping a row opens
 * MoviesActivity and passes the zip code and date given at construction, plus the chosen theater
 * in the "theater" extra.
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
import com.syreren.model.movies.MovieTheater;
import com.syreren.ui.DrawableSelector;
import com.syreren.ui.movies.MoviesActivity;

import java.util.List;

public class MovieTheatersAdapter extends BaseAdapter {

	private List<MovieTheater> content;
	private Context mContext;

	private String zipcode;
	private long date;

	public MovieTheatersAdapter(Context c, List<MovieTheater> content,
			String zipcde, long date) {

		super();
		mContext = c;
		this.content = content;
		this.zipcode = zipcde;
		this.date = date;

	}

	@Override
	public int getCount() {
		return content.size();
	}

	@Override
	public MovieTheater getItem(int position) {
		return content.get(position);
	}

	@Override
	public long getItemId(int position) {
		return content.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final MovieTheater theater = content.get(position);

		LinearLayout view;

		// The background is applied only at inflation, because a recycled row already has it.
		if (convertView == null) {
			view = (LinearLayout) View.inflate(mContext,
					R.layout.movie_theaters_item, null);
			view.setBackgroundDrawable(DrawableSelector
					.getVendorListItem(mContext));
		} else {
			view = (LinearLayout) convertView;
		}

		TextView name = ((TextView) view
				.findViewById(R.id.movie_theaters_list_item_name));
		name.setText(theater.getName());

		TextView location = ((TextView) view
				.findViewById(R.id.movie_theaters_list_item_location));
		location.setText(theater.getAddress());

		TextView miles = ((TextView) view
				.findViewById(R.id.movie_theaters_list_item_miles));
		int count = theater.getMiles();
		// Pluralizes the integer mile count: 1 shows "1 mile", while 0 shows "0 miles" and 12
		// shows "12 miles".
		miles.setText(count + " mile" + (count != 1 ? "s" : ""));

		// Rebinding replaces the listener, so a recycled row opens the theater it now shows.
		// CLEAR_TOP closes the activities above an existing MoviesActivity in the task instead of
		// adding another.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext, MoviesActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("zip", zipcode);
				i.putExtra("date", date);
				i.putExtra("theater", theater);

				mContext.startActivity(i);

			}
		});
		return view;
	}

}
