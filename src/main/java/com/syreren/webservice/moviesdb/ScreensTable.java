/*
 * Table and column names for screens, which link theaters to the movies they show.
 */
package com.syreren.webservice.moviesdb;

final class ScreensTable {

	public static final String TABLE_NAME = "Screens";

	public static final String COLUMN_THEATER_ID = "theater_id";
	public static final String COLUMN_MOVIE_ID = "movie_id";
}
