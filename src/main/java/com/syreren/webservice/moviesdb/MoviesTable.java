/*
 * Table and column names for movie rows; getMovies and getMoviesByGenre sort on the title column
 * and getGenres groups on genre.
 */
package com.syreren.webservice.moviesdb;

public final class MoviesTable {

	public static final String TABLE_NAME = "Movies";
	
	public static final String COLUMN_MOVIE_ID = "movie_id";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_GENRE = "genre";
	public static final String COLUMN_RUNNING_TIME = "running_time";
	public static final String COLUMN_ADVISORY = "advisory";
	public static final String COLUMN_RATING = "rating";
	public static final String COLUMN_SYNOPSIS = "synopsis";
	public static final String COLUMN_PHOTOS = "photos";
}
