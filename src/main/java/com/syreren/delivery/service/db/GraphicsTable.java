/*
 * Looks up an image and its color by numeric id. Unless the instance was built with onlyDefault,
 * getGraphic first tries a per-property database that AuxStorage returns for the last visited
 * property. If that finds nothing, it falls back to a default database file, which is copied from
 * the app assets into the databases folder the first time it is needed. Each database is opened,
 * queried and closed within one call.
 */
package com.syreren.delivery.service.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.syreren.delivery.model.Style;
import com.syreren.delivery.service.AuxStorage;
import com.syreren.post.GraphicHttpPost;
import com.syreren.utils.ColorUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class GraphicsTable {

	private static final String TAG = "GRAPHICS_TABLE";

	public static final String TABLE_NAME = "images";
	public static final String COLUMN_ID = "ID";
	public static final String COLUMN_NAME = "Name";
	public static final String COLUMN_BYTES = "Bytes";
	public static final String COLUMN_RGBA = "RGBA";
	private static final String nameDefaultDatabase = "DefaultGraphics.data";

	private Context context;

	/**
	 * When true, the per-property database is skipped and only the default database is searched.
	 */
	private boolean onlyDefault;

	public GraphicsTable(Context context, boolean onlyDefault) {
		this.context = context;
		this.onlyDefault = onlyDefault;
	}

	public Style getGraphic(int graphicId) {

		Style result = null;

		if (!onlyDefault) {
			String propertyId = AuxStorage.getLastVisitedPropertyUuid(context);
			String dbName = AuxStorage.getPersistentFileName(
					GraphicHttpPost.PATTERN_FILE_NAME, propertyId);

			// The stored object is used only if it is an SQLiteDatabase; anything else leaves
			// result null and falls through to the default database.
			Object stored = AuxStorage.read(context, dbName);
			if (stored != null && stored instanceof SQLiteDatabase) {
				SQLiteDatabase databasePattern = (SQLiteDatabase) stored;
				result = getGraphicFromDb(graphicId, databasePattern);
				databasePattern.close();
				Log.d(TAG, "Get graphic from custom database");
			}
		}

		// This branch is also reached when the custom database has no row for this id, or the
		// row's bytes are null.
		if (result == null) {
			if (!isExistDefaultDatabase()) {
				createDefaultDatabase();
			}
			File defaultDatabasePath = context.getDatabasePath(nameDefaultDatabase);
			Log.d(TAG, "Default database path: " + defaultDatabasePath.getPath());
            // The flags hold only NO_LOCALIZED_COLLATORS, and OPEN_READWRITE is zero, so the
            // copied file opens read-write without localized collators.
            SQLiteDatabase defaultDatabase = SQLiteDatabase.openDatabase(defaultDatabasePath.getPath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS); 
			result = getGraphicFromDb(graphicId, defaultDatabase);
			defaultDatabase.close();
			Log.d(TAG, "Get graphic from default database");
		}

		return result;
	}



	/**
	 * Returns null when no row has this ID or when its Bytes blob is null; only the first matching
	 * row is used. The id is bound as a string argument, so 7 becomes "7".
	 */
	private Style getGraphicFromDb(int id, SQLiteDatabase database) {
		Style picture = null;
		String[] columns = { COLUMN_ID, COLUMN_BYTES, COLUMN_RGBA };
		String where = COLUMN_ID + "=?";
		String[] selectionArgs = { id + "" };
		Cursor cursor = database.query(TABLE_NAME, columns, where,
				selectionArgs, null, null, null);
		if (cursor.moveToFirst()) {
			int idPic = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
			byte[] bytes = cursor.getBlob(cursor.getColumnIndex(COLUMN_BYTES));
			String rgba = cursor.getString(cursor.getColumnIndex(COLUMN_RGBA));
			if (bytes != null) {
				int color = ColorUtils.getColor(rgba);
				picture = new Style(idPic, bytes, color);
			}
		}
		cursor.close();
		return picture;
	}

	private boolean isExistDefaultDatabase() {
		File file = context.getDatabasePath(nameDefaultDatabase);
		Log.d(TAG, "Defaul database path: " + file.getAbsolutePath());
		// A zero-length file counts as absent, so the asset is copied again.
		if (file.exists() && file.length() != 0) {
			Log.d(TAG, "Already exist default database with graphics");
			return true;
		} else {
			Log.d(TAG, "Does not exist default database with graphics");
			return false;
		}
	}

	private void createDefaultDatabase() {
		File file = context.getDatabasePath(nameDefaultDatabase);
		// Opening and closing the database first creates the databases folder and the file, so the
		// FileOutputStream below can open that path.
		context.openOrCreateDatabase(nameDefaultDatabase,
				Context.MODE_PRIVATE, null).close();
		int countBytes = 0;
		byte[] bytes = new byte[1024];
		try {
			FileOutputStream os = new FileOutputStream(file);
			InputStream is = context.getAssets().open(nameDefaultDatabase);
			while ((countBytes = is.read(bytes)) != -1) {
				os.write(bytes, 0, countBytes);
			}
			is.close();
			os.close();
			Log.d(TAG, "Success create default database");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
