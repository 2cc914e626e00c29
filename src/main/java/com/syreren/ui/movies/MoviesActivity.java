/*
 * Builds its rows from the property's stored movie listing: the movies at one theater, or else the
 * movies of one genre, chosen by the intent extras. The base list class asks getItemCount and
 * getItem for rows, and both read the movies field, which updateListView fills before it builds
 * the rows. Each row's message joins the synopsis with the show times, taken either for that
 * theater or for all theaters.
 */
package com.syreren.ui.movies;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.syreren.TC2Application;
import com.syreren.model.movies.Movie;
import com.syreren.model.movies.MovieGenre;
import com.syreren.model.movies.MovieTheater;
import com.syreren.model.movies.MovieTime;
import com.syreren.model.movies.MovingPictureShow;
import com.syreren.ui.DefaultListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The movies of one genre ("genre" extra) or showing at one theater ("theater" extra): poster,
 * title, rating and running time, the synopsis and the show times (at that theater, or at all).
 */
public class MoviesActivity extends DefaultListActivity<Movie> {

	public static final String EXTRA_GENRE = "genre";
	public static final String EXTRA_THEATER = "theater";

	/**
	 * Filled only inside updateListView; getItem and getItemCount expose it to the base list
	 * class.
	 */
	private List<Movie> movies = new ArrayList<Movie>();

	@Override
	protected void updateListView(ViewGroup listView) {
		Intent intent = getIntent();
		MovieGenre genre = (MovieGenre) intent.getExtras().get(EXTRA_GENRE);
		// When both extras are present, the theater takes precedence over the genre.
		MovieTheater theater = (MovieTheater) intent.getExtras().get(EXTRA_THEATER);
		MovingPictureShow show = TC2Application.getStorage().getPropertyMovies(
				TC2Application.getStorage().getLastPropertyUuid());
		if (show != null) {
			if (theater != null && show.getShow() != null) {
				setTitle(theater.getName());
				for (Integer movieId : show.getShow().getMoviesIdByTheaterId(theater.getId())) {
					// Ids from the schedule that have no entry in the movie map are skipped rather
					// than shown as empty rows.
					Movie movie = show.getMovies().get(movieId);
					if (movie != null) {
						movies.add(movie);
					}
				}
			} else if (genre != null) {
				setTitle(genre.getName());
				for (Movie movie : show.getAllMovies()) {
					// Null-safe comparison: a genre named null matches only movies whose genre is
					// also null.
					if (genre.getName() == null ? movie.getGenre() == null : genre.getName().equals(movie.getGenre())) {
						movies.add(movie);
					}
				}
			}
		}
		for (int i = 0; i < getItemCount(); i++) {
			Movie movie = getItem(i);
			View row = getRowView(i);
			setRightIcon(row, (Integer) null);
			setLeftIcon(row, movie.getPhotos(), true);
			setRowTitle(row, movie.getTitle() + " (" + movie.getRating() + ", " + movie.getRunningTime() + ")");
			// With no schedule the times are null and only the synopsis is shown; with a theater,
			// only that theater's times are used.
			List<MovieTime> times = show == null || show.getShow() == null ? null : theater != null
					? show.getShow().getMovieTime(movie.getMovieId(), theater.getId())
					: show.getShow().getMovieTimeByMovieId(movie.getMovieId());
			StringBuilder message = new StringBuilder(movie.getSynopsis() == null ? "" : movie.getSynopsis());
			for (int t = 0; times != null && t < times.size(); t++) {
				// The first time starts a new line and later ones are joined with commas, e.g.
				// synopsis "S" with two times gives "S\nd1 t1, d2 t2".
				message.append(t == 0 ? "\n" : ", ").append(times.get(t).getShowDate()).append(' ')
						.append(times.get(t).getShowTime());
			}
			setRowMessage(row, message);
		}
		if (getItemCount() == 0) {
			// Covers a missing listing, an unknown theater or genre, and a filter that matches
			// nothing.
			showMessageDialog("Movies", "No movies available");
		}
	}

	@Override
	protected Movie getItem(int position) {
		return movies.get(position);
	}

	@Override
	protected int getItemCount() {
		return movies.size();
	}
}
