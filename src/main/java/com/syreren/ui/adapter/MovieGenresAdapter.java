/*
 * Shows movie genres, each with its name and movie count. Tapping a genre opens MoviesActivity and
 * passes the zip code and date given at construction along with the chosen genre.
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
import com.syreren.model.movies.MovieGenre;
import com.syreren.ui.DrawableSelector;
import com.syreren.ui.movies.MoviesActivity;

import java.util.List;

public class MovieGenresAdapter extends BaseAdapter {

	private Context mContext;
	private List<MovieGenre> content;

	private String zipcode;
	private long date;

	public MovieGenresAdapter(Context c, List<MovieGenre> content, String zipcode,
			long date) {
		super();
		mContext = c;
		this.content = content;
		this.zipcode = zipcode;
		this.date = date;
	}

	@Override
	public int getCount() {
		return content.size();
	}

	@Override
	public MovieGenre getItem(int position) {
		return content.get(position);
	}

	@Override
	public long getItemId(int position) {
		return content.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final MovieGenre genre = content.get(position);

		LinearLayout view;

		// The background is set only when a row is inflated, because recycled rows keep it.
		if (convertView == null) {
			view = (LinearLayout) View.inflate(mContext,
					R.layout.movie_genres_item, null);
			view.setBackgroundDrawable(DrawableSelector
					.getVendorListItem(mContext));
		} else {
			view = (LinearLayout) convertView;
		}

		TextView name = ((TextView) view
				.findViewById(R.id.movie_genres_item_name));
		name.setText(genre.getName());

		TextView movieCount = ((TextView) view
				.findViewById(R.id.movie_genres_item_movie_count));
		int count = genre.getMovieCount();
		// Pluralizes by count: 1 gives "1 movie", while 0 gives "0 movies" and 3 gives "3 movies".
		movieCount.setText(count + " movie" + (count != 1 ? "s" : ""));

		// A new listener is attached on each bind and replaces the one a recycled row held, so a
		// tap opens the genre the row now shows.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(mContext, MoviesActivity.class);
				// CLEAR_TOP returns to an existing MoviesActivity in the task, closing the
				// activities above it, rather than stacking another copy.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("zip", zipcode);
				i.putExtra("date", date);
				i.putExtra("genre", genre);

				mContext.startActivity(i);

			}
		});
		return view;
	}

}
