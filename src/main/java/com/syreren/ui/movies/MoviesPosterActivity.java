/*
 * Downloads the property's movies with the same loader as the main movie screen and shows them as
 * a three-column grid of posters. The movies list starts empty and is replaced once the load
 * finishes. updateGUI then puts a new GridView, backed by the inner PosterAdapter, into the
 * layout's list container. The adapter reads the activity's movies field directly, and it builds
 * each cell or reuses one that the grid hands back.
 */
package com.syreren.ui.movies;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.model.ResponseException;
import com.syreren.model.movies.Movie;
import com.syreren.model.movies.MovingPictureShow;
import com.syreren.task.LoadTask;
import com.syreren.ui.DefaultGeneralActivity;
import com.syreren.ui.DrawableSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * The posters of all movies of the property in a grid, each with its title.
 */
public class MoviesPosterActivity extends DefaultGeneralActivity {

	/**
	 * Starts empty so the adapter reports zero items until the download has finished.
	 */
	private List<Movie> movies = new ArrayList<Movie>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentResource(R.layout.default_list);
		setDefaultHeader(getString(R.string.movies_title), true, true);
		getContent().setBackgroundDrawable(DrawableSelector.getStaticBackground(this));
		new LoadTask<MovingPictureShow>(this) {
			@Override
			protected MovingPictureShow load() throws ResponseException {
				return MovieMainActivity.loadMovies(getTC2Application());
			}

			@Override
			protected void onLoaded(MovingPictureShow result) {
				movies = result.getAllMovies();
				updateGUI();
			}
		}.execute();
	}

	private void updateGUI() {
		// A new grid is created on each call and replaces whatever the container held before.
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		grid.setAdapter(new PosterAdapter());
		ViewGroup list = (ViewGroup) findViewById(R.id.default_list);
		list.removeAllViews();
		list.addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private class PosterAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return movies.size();
		}

		@Override
		public Movie getItem(int position) {
			return movies.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell already has the image at child 0 and the title at child 1; the
			// getChildAt lookups below depend on that order of construction.
			LinearLayout poster = (LinearLayout) convertView;
			if (poster == null) {
				poster = new LinearLayout(MoviesPosterActivity.this);
				poster.setOrientation(LinearLayout.VERTICAL);
				poster.setGravity(Gravity.CENTER_HORIZONTAL);
				poster.setPadding(5, 5, 5, 5);
				// The poster size is given in raw pixels, 200 by 300, and is not scaled by screen
				// density.
				poster.addView(new ImageView(MoviesPosterActivity.this), new LinearLayout.LayoutParams(200, 300));
				TextView title = new TextView(MoviesPosterActivity.this);
				title.setTextColor(Color.BLACK);
				title.setGravity(Gravity.CENTER);
				poster.addView(title);
			}
			Movie movie = movies.get(position);
			ImageView image = (ImageView) poster.getChildAt(0);
			if (movie.getPhotos() != null) {
				TC2Application.imageLoader.push(movie.getPhotos(), image);
			} else {
				// The image is cleared so that a recycled cell does not keep the previous movie's
				// poster.
				image.setImageDrawable(null);
			}
			((TextView) poster.getChildAt(1)).setText(movie.getTitle());
			return poster;
		}
	}
}
