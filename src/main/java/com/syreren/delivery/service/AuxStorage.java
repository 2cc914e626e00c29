package com.syreren.delivery.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;
import android.util.Log;

import com.syreren.delivery.model.PropertyDetails;
import com.syreren.lang.Metadata;
import com.syreren.post.GraphicHttpPost;
import com.syreren.ui.graphic.GraphicMap;
import com.syreren.ui.maps.PropertyDetailsHttpPost;
import com.syreren.ui.maps.XmlParser;
import com.syreren.utils.AuxDatabaseUtils;
import com.syreren.utils.StreamUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Static file and preference helpers. Files use the shared external folder when storage is mounted
 * and the app-private area otherwise. All preferences live in one file named
 * EXTERNAL_DIRECTORY_NAME.
 */
public class AuxStorage {

	private static final String LOG_TAG = "AuxStorage";

	/**
	 * @brief contains the last state of the center selection
	 */
	private static final String CENTER_SELECTION = "CenterSelection";

	/**
	 * @brief uuid of last visited property
	 */
	private static final String PROPERTY_UUID = "propertyUuid";

	/**
	 * last stored version
	 */
	private static final String LAST_VERSION = "lastVersion";
	/**
	 * renameForSuccessDownload replaces a trailing TEMP_EXTENSION with this one.
	 */
	public static final String PERSISTENT_EXTENSION = ".data";
	public static final String TEMP_EXTENSION = ".temp";

	public final static String EXTERNAL_DIRECTORY_NAME = "SMPKMall";

	/**
	 * Return the content of the file with the specified file 'filename'. may be null if no file with this name.
	 * File must exists in the root of the storage or in the application directory, not in subfolders.
	 */
	public static Object read(Context ctx, String filename) {
		// Returns an open SQLiteDatabase, a String, or null when the file is missing, empty or
		// unreadable.
		Object result = null;
		File file = null;

		String extStorageState = Environment.getExternalStorageState();
		// Read-only media is accepted here because reading needs no write access.
		if ( Environment.MEDIA_MOUNTED.equals(extStorageState) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState) ) {
			// The literal is the same name as EXTERNAL_DIRECTORY_NAME.
			File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "SMPKMall");
			// The result of mkdir is ignored. Only the file check below decides whether the
			// external copy is used.
			dir.mkdir();
			file = new File(dir, filename);
		}

		// Falls back to the app-private file of the same name when the external one is absent or
		// not a regular file.
		if ( file == null || !file.exists() || !file.isFile() ) {
			Log.d(LOG_TAG, "File '" + filename + "' not found.");
			file = ctx.getFileStreamPath(filename);
		}

		// An empty file is treated the same as a missing one.
		if ( file == null || !file.exists() || file.length() == 0 ) {
			Log.w(LOG_TAG, "File '" + file.getPath() + "' not found.");
			return result;
		}

		// determine the type of data and convert to a string if necessary
		boolean isDatabase = false;
		try {
			// The type is detected from the leading bytes, not from the file name.
			isDatabase = isDatabase(file);
		} catch ( IOException e ) {
			e.printStackTrace();
			return result;
		}

		if ( isDatabase ) {
			Log.d(LOG_TAG, "File '" + file.getPath() + "' contains database.");
			try {
				// The caller owns the returned database and must close it. If opening fails, the
				// result stays null.
				result = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			} catch ( SQLiteException e ) {
				e.printStackTrace();
			}
		} else {
			Log.d(LOG_TAG, "File '" + file.getPath() + "' contains xml or other text data.");
			InputStream inStream;
			try {
				inStream = new FileInputStream(file);
				result = StreamUtilities.toString(inStream);
			} catch ( FileNotFoundException e ) {
			}
		}

		return result;
	}

	/**
	 * @brief create a new PropertyDetails object after parsing the received data
	 * @param ctx
	 * @param propertyUuid
	 */
	public static PropertyDetails getPropertyDetails(Context ctx, String propertyUuid) {
		// Yields null when the file is missing or empty, or when it holds a database. Only text
		// content is parsed as XML.
		Log.d(LOG_TAG, "Get property details for property with uuid=" + propertyUuid);

		String filename = AuxStorage.getPersistentFileName(PropertyDetailsHttpPost.PATTERN_FILE_NAME, propertyUuid);

		Object result = read(ctx, filename);

		PropertyDetails details = null;

		if ( result == null ) {
			return details;
		}

		if ( result instanceof SQLiteDatabase ) {
			SQLiteDatabase db = (SQLiteDatabase) result;
			// A database file gives no details. It is closed here so its handle does not stay
			// open.
			db.close();
		} else {
			String xmlString = (String) result;
			details = XmlParser.processPropertyDetails(xmlString);
		}

		return details;
	}

	/**
	 * @param ctx
	 * @param fileName
	 * @return true if a file with the specified filename is found in the main storage and false otherwise
	 */
	public static boolean fileExist(Context ctx, String fileName) {
		// Unlike read, this never creates the external folder. An empty file counts as absent.
		File file = null;

		String extStorageState = Environment.getExternalStorageState();
		if ( Environment.MEDIA_MOUNTED.equals(extStorageState) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState) ) {
			File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "SMPKMall");
			if ( dir.exists() && dir.isDirectory() ) {
				file = new File(dir, fileName);
				if ( file.exists() && file.length() > 0 ) {
					return true;
				}
			}
		}

		// Reached only when the external file is missing or empty. The private file then decides
		// the result.
		if ( file == null || !file.exists() || !file.isFile() ) {

			Log.d(LOG_TAG, "File not found.");
			file = ctx.getFileStreamPath(fileName);
		}

		return file.exists() && file.length() > 0;
	}

	/**
	 * Replaces any existing file with the string encoded in the platform default charset. Does
	 * nothing if no stream could be opened.
	 */
	public static void write(Context ctx, String filename, String data) {

		OutputStream outStream = getOutputStream(ctx, filename);

		if ( outStream == null ) {
			return;
		}

		try {
			try {
				outStream.write(data.getBytes());
			} finally {
				if ( outStream != null ) {
					outStream.close();
				}
			}
		} catch ( IOException e ) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the stream into the named file in 1024-byte chunks. The input stream stays open for
	 * the caller to close.
	 */
	public static void write(Context ctx, String outputfilename, InputStream inStream) {

		OutputStream outStream = getOutputStream(ctx, outputfilename);

		if ( outStream == null ) {
			return;
		}

		try {
			try {
				byte[] buffer = new byte[1024];
				int length;
				while ( (length = inStream.read(buffer)) != -1 ) {
					outStream.write(buffer, 0, length);
				}
			} finally {
				if ( outStream != null ) {
					outStream.close();
				}
			}
		} catch ( IOException e ) {
			e.printStackTrace();
		}
	}

	public static boolean isDatabase(File file) throws IOException {
		// Reads up to the first 512 bytes and checks whether they start with "SQLite".
		InputStream inStream = new FileInputStream(file);
		byte[] bytes = new byte[512];
		inStream.read(bytes);
		inStream.close();
		return isDatabase(new String(bytes));
	}

	public static boolean isDatabase(String str) {
		return str.startsWith("SQLite");
	}

	/**
	 * Tries the app-specific external directory first, then the shared external folder if storage
	 * is mounted, and finally internal storage when neither is an existing directory.
	 */
	public static File getStorageDirectory(Context ctx) {
		File file = ctx.getExternalFilesDir(null);
		String state = Environment.getExternalStorageState();
		if ( file == null && Environment.MEDIA_MOUNTED.equals(state) ) {
			file = new File(Environment.getExternalStorageDirectory(), "SMPKMall");
			file.mkdir();
		}

		if ( file == null || !file.exists() || !file.isDirectory() ) {
			file = ctx.getFilesDir();
		}
		return file;
	}

	/**
	 * @param file
	 * @return an open OutputStream to the file
	 */
	public static OutputStream getOutputStream(Context ctx, File file) {
		// Opens in overwrite mode. Returns null if the file cannot be opened, and the caller must
		// close the stream.
		FileOutputStream outStream = null;
		try {
			outStream = new FileOutputStream(file, false);
		} catch ( FileNotFoundException e ) {
			e.printStackTrace();
		}
		return outStream;
	}

	/**
	 * Always cuts the last TEMP_EXTENSION.length() characters, so the name must end with it. For
	 * example, "x.temp" becomes "x.data". The rename result is ignored.
	 */
	public static void renameForSuccessDownload(File file) {
		String fileName = file.getPath();
		String newName = fileName.substring(0, fileName.length() - TEMP_EXTENSION.length()) + PERSISTENT_EXTENSION;
		file.renameTo(new File((newName)));
	}

	public static void deleteFile(File file) {
		if ( file != null ) file.delete();
	}

	/**
	 * get the last mode state of the center selector
	 * 
	 * @param context
	 * @return
	 */
	public static int getLastCenterSelectionState(Context context) {
		SharedPreferences configs = context.getSharedPreferences(EXTERNAL_DIRECTORY_NAME, Context.MODE_PRIVATE);
		// Defaults to 1 when no state has been saved.
		int myState = configs.getInt(CENTER_SELECTION, 1);

		Log.d(LOG_TAG, "Get last state center selection " + myState);
		return myState;
	}

	/**
	 * set the last mode state of the center selector
	 * 
	 * @param context
	 * @param state
	 */
	public static void setLastPropertyListState(Context context, int state) {
		Log.d(LOG_TAG, "Set last state center selection " + state);
		SharedPreferences configs = context.getSharedPreferences(EXTERNAL_DIRECTORY_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = configs.edit();
		// Uses the same key that getLastCenterSelectionState reads.
		editor.putInt(CENTER_SELECTION, state);
		// commit writes synchronously before returning.
		editor.commit();
	}

	/**
	 * @param ctx
	 * @return the last stored version, or -1 if none
	 */
	public static int getLastVersiont(Context ctx) {
		SharedPreferences configs = ctx.getSharedPreferences(EXTERNAL_DIRECTORY_NAME, Context.MODE_PRIVATE);
		// -1 means no version has ever been stored.
		return configs.getInt(LAST_VERSION, -1);
	}

	/**
	 * @param ctx
	 * @param newVersion
	 */
	public static void setNewVersion(Context ctx, int newVersion) {
		SharedPreferences configs = ctx.getSharedPreferences(EXTERNAL_DIRECTORY_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = configs.edit();
		editor.putInt(LAST_VERSION, newVersion);
		editor.commit();
	}

	/**
	 * @param ctx
	 * @param filename
	 * @return a new OutputStream for writing to the file. An existing file is overwritten, otherwise a new file is created
	 */
	public static OutputStream getOutputStream(Context ctx, String filename) {
		// Unlike read, read-only external media is not used here, and the private app file is
		// opened instead. Returns null if opening fails.
		OutputStream outStream = null;
		String extStorageState = Environment.getExternalStorageState();
		if ( Environment.MEDIA_MOUNTED.equals(extStorageState) ) {
			File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), EXTERNAL_DIRECTORY_NAME);
			dir.mkdir();
			File file = new File(dir, filename);

			try {
				outStream = new FileOutputStream(file, false);
			} catch ( FileNotFoundException e ) {
				e.printStackTrace();
			}
		} else {
			try {
				outStream = ctx.openFileOutput(filename, Context.MODE_PRIVATE);
			} catch ( FileNotFoundException e ) {
				e.printStackTrace();
			}
		}

		return outStream;
	}

	/**
	 * @param ctx
	 *            delete all data from old Storage Version
	 */
	public static void deleteDataFromOldVersion(Context ctx) {
		SharedPreferences configs = ctx.getSharedPreferences(EXTERNAL_DIRECTORY_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = configs.edit();
		// Clears every preference, including the eula flag and the last visited property.
		editor.clear();
		editor.commit();

		File mainDirectory = ctx.getFilesDir();
		if ( Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ) {
			File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), EXTERNAL_DIRECTORY_NAME);
			if ( dir.isDirectory() ) mainDirectory = dir;
		}
		// Lists the folder used by write: the shared external folder when mounted, otherwise the
		// app-private area. Only plain files are deleted; subfolders stay.
		File[] allFile = mainDirectory.listFiles();
		for (File file : allFile) {
			if ( file.isFile() ) file.delete();
		}
	}

	/**
	 * @param pattern
	 *            pattern for the first part of the filename
	 * @param propertyUuid
	 *            uuid of the property
	 * @return asemble name of the file that must contain the data
	 */
	public static String getPersistentFileName(String pattern, String propertyUuid) {
		// For example, pattern "p_" and uuid "42" give "p_42.data".
		return pattern + propertyUuid + PERSISTENT_EXTENSION;
	}

	/**
	 * @param context
	 * @return the uuid of the last visited property
	 */
	public static String getLastVisitedPropertyUuid(Context context) {
		SharedPreferences configs = context.getSharedPreferences(EXTERNAL_DIRECTORY_NAME, Context.MODE_PRIVATE);
		// Null when no property has been saved.
		String myPropertyUuid = configs.getString(PROPERTY_UUID, null);
		Log.d(LOG_TAG, "Get last visited property uuid (" + myPropertyUuid + ")");

		return myPropertyUuid;
	}

	public static GraphicMap getGraphics(Context ctx, String propertyUuid) {
		GraphicMap resultGraphicMap = null;

		Log.d(LOG_TAG, "Get all graphics for " + propertyUuid);
		String filename = AuxStorage.getPersistentFileName(GraphicHttpPost.PATTERN_FILE_NAME, propertyUuid);
		Object result = read(ctx, filename);

		// Text content is ignored. Only a database file yields graphics, and it is closed after
		// the query.
		if ( result != null && result instanceof SQLiteDatabase ) {
			SQLiteDatabase db = (SQLiteDatabase) result;
			resultGraphicMap = AuxDatabaseUtils.getGraphics(db, propertyUuid);
			db.close();
		}

		return resultGraphicMap;
	}

	/**
	 * save propertyUuid of last visited property in configurations
	 */
	public static void setLastVisitedPropertyUuid(Context context, String propertyUuid) {
		Log.d(LOG_TAG, "Set last visited property uuid=" + propertyUuid);

		SharedPreferences configs = context.getSharedPreferences(EXTERNAL_DIRECTORY_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = configs.edit();
		editor.putString(PROPERTY_UUID, propertyUuid);
		editor.commit();

	}

	public final static List<Metadata> getLoadedDataInfo(Context context, String uuid) {

		return new ArrayList<Metadata>();
	}

	/**
	 * @param context
	 * @return the last state of accepted eula
	 */
	public static boolean isEulaAccepted(Context context) {
		SharedPreferences configs = context.getSharedPreferences(EXTERNAL_DIRECTORY_NAME, Context.MODE_PRIVATE);
		// Defaults to not accepted when nothing has been stored.
		boolean lastStateEulaAccepted = configs.getBoolean("eula", false);
		Log.d(LOG_TAG, "Stored eula was " + (lastStateEulaAccepted ? " " : " not ") + " accepted");
		return lastStateEulaAccepted;
	}

	/**
	 * save the state of the accepted eula
	 * 
	 * @param context
	 * @param state
	 */
	public static void setEulaAcccepted(Context context, boolean state) {
		Log.d(LOG_TAG, "Set eula accepted state to " + state);
		SharedPreferences configs = context.getSharedPreferences(EXTERNAL_DIRECTORY_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = configs.edit();
		// Must match the key read in isEulaAccepted.
		editor.putBoolean("eula", state);
		editor.commit();
	}

	/**
	 * delete obsolete files (temp or persistent)
	 * 
	 * @param context
	 * @param propertyUuid
	 */
	public static void deleteObsoleteFiles(Context context, String propertyUuid) {
		// These literals equal TEMP_EXTENSION and PERSISTENT_EXTENSION.
		String tempExtension = propertyUuid + ".temp";
		String persistentExtension = propertyUuid + ".data";

		File mainDirectory = AuxStorage.getStorageDirectory(context);
		File[] allFile = mainDirectory.listFiles();
		for (File file : allFile) {
			// Matches by suffix only, so every file ending in the uuid plus either extension is
			// deleted, whatever its prefix.
			if ( file.getName().endsWith(tempExtension) || file.getName().endsWith(persistentExtension) ) file.delete();
		}
	}
}
