/*
 * Downloads the property's movie listing through a LoadTask and shows it either by theater or by
 * genre in one ListView. The footer's two buttons switch the list's adapter between the two views.
 * They use the stored listing, the user's zipcode and the time the screen was created. loadMovies
 * is static so that other movie screens can reuse the same download.
 */
package com.syreren.ui.movies;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.lang.User;
import com.syreren.model.ResponseException;
import com.syreren.model.movies.Movie;
import com.syreren.model.movies.MovieGenre;
import com.syreren.model.movies.MovingPictureShow;
import com.syreren.task.LoadTask;
import com.syreren.ui.DefaultGeneralActivity;
import com.syreren.ui.DrawableSelector;
import com.syreren.ui.adapter.MovieGenresAdapter;
import com.syreren.ui.adapter.MovieTheatersAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Movies of the property by theater or by genre; the footer switches between the two lists. A
 * theater or genre opens its movies in MoviesActivity.
 */
public class MovieMainActivity extends DefaultGeneralActivity {

	private MovingPictureShow movies;
	/**
	 * Stays empty when there is no user or no zipcode, so the adapters always receive a non-null
	 * string.
	 */
	private String zipcode = "";
	private long date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentResource(R.layout.vendor_list);
		setDefaultHeader(getString(R.string.movies_title), true, true);
		getContent().setBackgroundDrawable(DrawableSelector.getStaticBackground(this));
		// The footer is inflated only when the layout has the footer stub.
		if (findViewById(R.id.general_stub_footer) != null) {
			setFooterResource(R.layout.default_footer);
		}
		User user = getTC2Application().getCurrentUser();
		if (user != null && user.getZipcode() != null) {
			zipcode = user.getZipcode();
		}
		// Captured once, so both views use the same reference time even when the user switches
		// between them later.
		date = System.currentTimeMillis();
		new LoadTask<MovingPictureShow>(this) {
			@Override
			protected MovingPictureShow load() throws ResponseException {
				return loadMovies(getTC2Application());
			}

			@Override
			protected void onLoaded(MovingPictureShow result) {
				// The movies are stored before the footer is set up and the theaters are shown,
				// because both button handlers and showTheaters read movies.
				movies = result;
				initFooter();
				showTheaters();
			}
		}.execute();
	}

	/**
	 * The movies of the property with their show times from now on, downloaded and stored.
	 */
	static MovingPictureShow loadMovies(TC2Application application) throws ResponseException {
		// Calendar.getInstance() gives the current time, so the request starts from now.
		return application.getClient().loadMovieList(TC2Application.getStorage().getLastPropertyUuid(),
				Calendar.getInstance());
	}

	private void showTheaters() {
		getListView().setAdapter(new MovieTheatersAdapter(this, movies.getTheatersList(), zipcode, date));
	}

	/**
	 * Genres in the order their first movie comes, each with its number of movies.
	 */
	private void showGenres() {
		// The LinkedHashMap keeps genres in the order they first appear; e.g. Drama, Comedy, Drama
		// gives Drama (2), then Comedy (1).
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		for (Movie movie : movies.getAllMovies()) {
			Integer count = counts.get(movie.getGenre());
			// A null genre is counted like any other key, because LinkedHashMap allows a null key.
			counts.put(movie.getGenre(), count == null ? 1 : count + 1);
		}
		List<MovieGenre> genres = new ArrayList<MovieGenre>();
		for (Map.Entry<String, Integer> genre : counts.entrySet()) {
			genres.add(new MovieGenre(genre.getKey(), genre.getValue()));
		}
		getListView().setAdapter(new MovieGenresAdapter(this, genres, zipcode, date));
	}

	private ListView getListView() {
		return (ListView) getContent();
	}

	private void initFooter() {
		Button theaters = (Button) findViewById(FOOTER_LEFT_BUTTON);
		theaters.setText("Theaters");
		theaters.setVisibility(View.VISIBLE);
		theaters.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTheaters();
			}
		});
		Button genres = (Button) findViewById(FOOTER_RIGHT_BUTTON);
		genres.setText("Genres");
		genres.setVisibility(View.VISIBLE);
		genres.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showGenres();
			}
		});
	}
}
