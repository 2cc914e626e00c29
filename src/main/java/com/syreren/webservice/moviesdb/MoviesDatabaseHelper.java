/*
 * Reads a movies database through cursors: each method gets the database from the inherited
 * getOpenDB and runs one query on a table named by the sibling table classes. Every method returns
 * its cursor still open, so the caller reads and closes it. No method writes, and filters are
 * passed as bound arguments except in the theater join, which builds its SQL text.
 */
package com.syreren.webservice.moviesdb;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syreren.webservice.DatabaseHelper;

/**
 * Movies DB
 * 
 */
public class MoviesDatabaseHelper extends DatabaseHelper {

	/**
	 * Returned as-is by getDatabaseName, a bare name rather than a built path.
	 */
	public static final String DATABASE_NAME = "MoviesDB";
	/**
	 * Alias for the per-genre row count that getGenres adds as an extra column.
	 */
	public static final String COLUMN_COUNT = "count";

	public MoviesDatabaseHelper() {
		super();
	}

	public MoviesDatabaseHelper(byte[] dbBytes) {
		super(dbBytes);
	}

	@Override
	public String getDatabaseName() {
		return DATABASE_NAME;
	}

	public Cursor getVendorInformation() {
		SQLiteDatabase openDB = getOpenDB();

		Cursor mCursor = openDB.query(VendorInformationTable.TABLE_NAME, null, null, null, null, null, null, null);
		return mCursor;
	}

	public Cursor getMovies() {
		SQLiteDatabase openDB = getOpenDB();

		Cursor mCursor = openDB.query(MoviesTable.TABLE_NAME, null, null, null, null, null, MoviesTable.COLUMN_TITLE,
				null);
		return mCursor;
	}

	/**
	 * theaterId is boxed so null can mean any theater, and then only movie_id is matched; movieId
	 * 5 with theaterId 3 gives movie_id=? AND theater_id=? with arguments 5 and 3.
	 */
	public Cursor getDailyShowtimes(int movieId, Integer theaterId) {
		SQLiteDatabase openDB = getOpenDB();

		String selection = DailyShowTimesTable.COLUMN_MOVIE_ID + "=?";
		String[] selectionArgs;
		if (theaterId != null) {
			selection += " AND " + DailyShowTimesTable.COLUMN_THEATER_ID + "=?";
			selectionArgs = new String[] { String.valueOf(movieId), String.valueOf(theaterId) };
		} else {
			selectionArgs = new String[] { String.valueOf(movieId) };
		}
		Cursor mCursor = openDB.query(DailyShowTimesTable.TABLE_NAME, null, selection, selectionArgs, null, null, null, null);
		return mCursor;
	}

	public Cursor getScreens() {
		SQLiteDatabase openDB = getOpenDB();

		Cursor mCursor = openDB.query(ScreensTable.TABLE_NAME, null, null, null, null, null, null, null);
		return mCursor;
	}

	public Cursor getTheaters() {
		SQLiteDatabase openDB = getOpenDB();

		Cursor mCursor = openDB.query(TheatersTable.TABLE_NAME, null, null, null, null, null, null, null);
		return mCursor;
	}

	public Cursor getTheater(int id) {
		SQLiteDatabase openDB = getOpenDB();

		Cursor mCursor = openDB.query(TheatersTable.TABLE_NAME, null, TheatersTable.COLUMN_ID + "=?", new String[] { String.valueOf(id)}, null, null, null, null);
		return mCursor;
	}

	public Cursor getMoviesByTheater(int theaterId) {
		// The left join keeps every screen of the theater even when no movie row matches, and
		// those rows read null in the movie columns; select * returns both tables' columns, so
		// movie_id appears twice. theaterId is an int, so it goes into the SQL text directly.
		String sql = "select * from " + ScreensTable.TABLE_NAME
				+ " left join " + MoviesTable.TABLE_NAME
				+ " on " + ScreensTable.TABLE_NAME + "." + ScreensTable.COLUMN_MOVIE_ID + "=" + MoviesTable.TABLE_NAME + "." + MoviesTable.COLUMN_MOVIE_ID
				+ " where " + ScreensTable.TABLE_NAME + "." + ScreensTable.COLUMN_THEATER_ID + "=" + theaterId
				+ " order by " + MoviesTable.TABLE_NAME + "." + MoviesTable.COLUMN_TITLE;

		SQLiteDatabase openDB = getOpenDB();
		Cursor mCursor = openDB.rawQuery(sql, null);
		return mCursor;
	}

	public Cursor getMoviesByGenre(String genre) {
		SQLiteDatabase openDB = getOpenDB();

		Cursor mCursor = openDB.query(MoviesTable.TABLE_NAME, null,
				MoviesTable.COLUMN_GENRE + "=?", new String[] { genre}, null, null, MoviesTable.COLUMN_TITLE, null);
		return mCursor;
	}

	public Cursor getGenres() {
		SQLiteDatabase openDB = getOpenDB();

		// Grouping by genre gives one row per genre, with its number of movies in the count
		// column.
		Cursor mCursor = openDB.query(MoviesTable.TABLE_NAME, new String[] {
				MoviesTable.COLUMN_GENRE, "count(0) as " + COLUMN_COUNT },
				null, null, MoviesTable.COLUMN_GENRE, null, null, null);
		return mCursor;
	}
}
