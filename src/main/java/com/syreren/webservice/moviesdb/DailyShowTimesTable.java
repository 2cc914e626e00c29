/*
 * Table and column names for daily showtimes in the movies database; each row ties a theater and a
 * movie to a date and a time.
 */
package com.syreren.webservice.moviesdb;

public final class DailyShowTimesTable {

	public static final String TABLE_NAME = "DailyShowtimes";
	
	public static final String COLUMN_ID = "daily_showtimes_id";
	public static final String COLUMN_THEATER_ID = "theater_id";
	public static final String COLUMN_MOVIE_ID = "movie_id";
	public static final String COLUMN_SHOW_DATE = "show_date";
	public static final String COLUMN_SHOW_TIME = "showtime";
	public static final String COLUMN_MILITARY_SHOW_TIME = "military_showtime";
}
