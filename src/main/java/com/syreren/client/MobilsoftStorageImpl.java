package com.syreren.client;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.preference.PreferenceManager;
import android.util.Log;

import com.syreren.TC2Application;
import com.syreren.lang.Graphics;
import com.syreren.lang.PropertyGraphics;
import com.syreren.lang.UserGraphics;
import com.syreren.model.ApplicationDetails;
import com.syreren.model.FacebookPosts;
import com.syreren.model.MobilsoftStorage;
import com.syreren.model.PreCaching;
import com.syreren.model.PropertyDetails;
import com.syreren.model.directory.AirportDirectory;
import com.syreren.model.directory.Category;
import com.syreren.model.directory.Directory;
import com.syreren.model.dyncontent.DynamicButtonFrameTarget;
import com.syreren.model.dyncontent.DynamicGallery;
import com.syreren.model.dyncontent.DynamicPage;
import com.syreren.model.flighttracker.Flight;
import com.syreren.model.movies.Movie;
import com.syreren.model.movies.MovieTheater;
import com.syreren.model.movies.MovingPictureShow;
import com.syreren.model.movies.ShowTimeEx;
import com.syreren.model.movies.ShowTimeList;
import com.syreren.ui.utils.ImageManager;
import com.syreren.utils.HtmlUtils;
import com.syreren.webservice.TC2DBUtils;
import com.dorvofen.core.PwLog;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes app state in two places: the SharedPreferences file named by
 * TC2Application.APP_DIRECTORY_NAME, and SQLite files under the app's files directory.
 * Per-property file names replace the "?" in the DBType name with the property uuid.
 */
public class MobilsoftStorageImpl implements MobilsoftStorage {
    private final static String LOG_TAG = MobilsoftStorageImpl.class.getSimpleName();
    private static final String TAG = "MobilsoftStorageImpl";
    public static final String APPUUID_FOR_LANGUAGE = "uuid for language";
    public static final String EXTERNAL_DIRECTORY_NAME = "Mobilsoft";
    /**
     * These three static fields are set only by getPropertyDetails and are shared by every
     * instance. They always describe the most recent call, not any particular property.
     */
    public static boolean isDynamicTable = false;
    public static List<DynamicPage> tablePages = null;
    public static List<DynamicPage> nonTablePages = null;

    private static final String PASSWORD_STATUS="passwordStatus";
    private static final String APPLICATION_LANGUAGE="applicationLanguage";
    private static final String LAST_CODE_VERSION = "codeVersion";
    private PropertyGraphics propertyGraphics;
    private UserGraphics userGraphics;
    private Graphics defaultGraphics;
    private Context context;
    private Flight flight;
    private List<String> recentPropertyUuids;

    private HashMap<Integer,Integer> cachedColors = new HashMap<Integer, Integer>();

    public MobilsoftStorageImpl(Context context) {
        this.context = context;
    }

    @Override
    public boolean existSalesDatabase(String propertyUuid) {
        // The "?" in the file name is replaced by the uuid. A null propertyUuid makes
        // String.replace throw NullPointerException.
        File file = context.getFileStreamPath(DBType.PROPERTY_SALES.filename.replace("?", propertyUuid));
        return checkDbFile(file);
    }

    /**
     * Reads the start of the file and checks for the "SQLite" prefix of the SQLite file header.
     * Callers check for an empty file before calling this.
     */
    private static boolean isDatabase(File file) throws IOException {
        InputStream inStream = new FileInputStream(file);
        byte[] bytes = new byte[512];
        inStream.read(bytes);
        inStream.close();
        // The prefix is ASCII, so the default charset used by new String does not change the
        // result.
        return new String(bytes).startsWith("SQLite");
    }

    @Override
    public int getLastCodeVersiont() {

        SharedPreferences pref = context.getSharedPreferences(TC2Application.APP_DIRECTORY_NAME, Context.MODE_PRIVATE);
        return  pref.getInt(LAST_CODE_VERSION, -1);
    }

    @Override
    public void setNewCodeVersion(int newVersion) {
        SharedPreferences pref = context.getSharedPreferences(TC2Application.APP_DIRECTORY_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(LAST_CODE_VERSION, newVersion);
        // commit() writes to disk synchronously, so the value is stored before this method
        // returns.
        editor.commit();
    }

    @Override
    public String getLanguage() {

        SharedPreferences pref = context.getSharedPreferences(TC2Application.APP_DIRECTORY_NAME, Context.MODE_PRIVATE);
        // Returns an empty string, not null, when no language has been saved.
        String language = pref.getString(APPLICATION_LANGUAGE, "");
        return language;
    }

    @Override
    public void setLanguage(String language) {
        // set data to SharedPreferences
        SharedPreferences pref = context.getSharedPreferences(TC2Application.APP_DIRECTORY_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(APPLICATION_LANGUAGE, language);
        editor.commit();
    }

    @Override
    public boolean isPasswordSaved() {

        SharedPreferences pref = context.getSharedPreferences(TC2Application.APP_DIRECTORY_NAME, Context.MODE_PRIVATE);
        // Returns false when the flag was never stored.
        boolean isPasswordSaved = pref.getBoolean(PASSWORD_STATUS, false);

        return isPasswordSaved;

    }

    @Override
    public void setPasswordSaved(boolean passwordStatus) {
        // set data to SharedPreferences
        SharedPreferences pref = context.getSharedPreferences(TC2Application.APP_DIRECTORY_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(PASSWORD_STATUS, passwordStatus);
        editor.commit();
    }

    @Override
    public void deleteAllData() {
        /*delete all files from app folder and caching folder*/
        PwLog.d(LOG_TAG, "Delete all data from storage");
        SharedPreferences prefs = context.getSharedPreferences(TC2Application.APP_DIRECTORY_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
        File storageDirectory = context.getFilesDir();
        // Three directories are emptied in turn. clearDir ignores a null or missing directory, so
        // one absent directory does not stop the others.
        clearDir(storageDirectory);
        TC2Application app = (TC2Application) context.getApplicationContext();
        storageDirectory = app.getApplicationDirectory();
        clearDir(storageDirectory);
        storageDirectory = ImageManager.getInstance().getCachingDir(context);
        clearDir(storageDirectory);
    }

    /**
     * Deletes only plain files directly inside dir. Subdirectories and their contents are kept,
     * and failed deletes are not reported.
     */
    private void clearDir(File dir) {
        if (dir != null && dir.exists() && dir.isDirectory()) {
            File[] allFile = dir.listFiles();
            for (File file : allFile) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }

    @Override
    public SQLiteDatabase getDatabase(String fileName) {
        File file = context.getFileStreamPath(fileName);
        PwLog.v(TAG, "Open db file " + file.getAbsolutePath());
        if (!checkDbFile(file))
            return null;
        try {
            // Opened read-write, because OPEN_READONLY is not set. NO_LOCALIZED_COLLATORS skips
            // creating the localized collator table.
            return SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (SQLiteException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return null;
    }

    /**
     * Same as getDatabase, but needs only a Context, so it can be used without an instance.
     */
    public static SQLiteDatabase getDatabaseStatic(Context context, String fileName) {
        File file = context.getFileStreamPath(fileName);
        if (!checkDbFileStatic(context, file))
            return null;
        try {
            return SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (SQLiteException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return null;
    }

    /**
     * This static method check the application data base file .
     *
     * @param context = current context
     * @param dbFile = specific data base file
     * @return true if data base file exists, its length is not zero and it is an SQLite database
     */
    private static boolean checkDbFileStatic(Context context, File dbFile) {
        boolean result = false;
        try {
            // The length check runs before isDatabase, so an empty file is rejected without being
            // read. An IOException counts as "not a database".
            if (dbFile.exists() && dbFile.isFile() && dbFile.length() != 0 && isDatabase(dbFile)) {
                result = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public ApplicationDetails getApplicationDetails() {
        SQLiteDatabase db = getDatabase(DBType.APPLICATION_DETAILS.filename);
        ApplicationDetails applicationDetails = null;
        if (db != null) {
            List<DynamicPage> pages = TC2DBUtils.getFilledDynamicPages(db);
            applicationDetails = new ApplicationDetails(pages);
            applicationDetails.setMetadata(TC2DBUtils.getMetadata(db));
            // getGPSLocationDistance closes db in its finally block. It must stay the last call
            // here that reads from db.
            applicationDetails.setLocationDistanceInMeters(getGPSLocationDistance(db));
            db.close();
        }
        return applicationDetails;
    }

    @Override
    public Map<String, Integer> getPreCachingUrl(String uuid) {

        SQLiteDatabase db = null;
        try {
            // A null uuid means the application-level database instead of a property one.
            if (uuid != null) {
                db = getDatabase(DBType.PROPERTY_DETAILS.filename.replace("?", uuid));
            } else {
                db = getDatabase(DBType.APPLICATION_DETAILS.filename);
            }
            if (db == null) {
                return null;
            }
            List<PreCaching> preCacheList = TC2DBUtils.getPreCaches(db);
            // Empty map when no entry is marked for pre-caching. A URL returned for several
            // entries keeps the value from the last one.
            Map<String, Integer> urlList = new HashMap<String, Integer>();
            for (PreCaching preCacheColumn : preCacheList) {
                if (preCacheColumn.isPreCache()) {
                    urlList.putAll(TC2DBUtils.getPreCachingUrl(db, preCacheColumn));
                }
            }

            return urlList;
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }

    }

    /**
     * Returns GPSLocationDistance from the first metadata row, or 0 when the table has no rows.
     * Closes the database passed in.
     */
    private double getGPSLocationDistance(SQLiteDatabase db) {

        Cursor cursor = null;
        try {
            String[] columns = new String[] { "GPSLocationDistance"};
            cursor = db
                    .query("metadata", columns, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                return cursor.getDouble(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return 0;
    }

    @Override
    public PropertyDetails getPropertyDetails(String uuid) {
        PwLog.v(TAG, "Get property details for " + uuid);
        PropertyDetails propertyDetails = null;
        SQLiteDatabase db = null;
        try {
            if (uuid != null) {
                db = getDatabase(DBType.PROPERTY_DETAILS.filename.replace("?", uuid));
            } else {
                db = getDatabase(DBType.APPLICATION_DETAILS.filename);
            }
            if (db == null) {
                return null;
            }
            List<DynamicPage> pages = null;
            // Side effect: when table pages exist, tablePages and nonTablePages are both
            // refreshed. Otherwise only isDynamicTable changes, and nonTablePages keeps whatever
            // the previous call left there.
            if (TC2DBUtils.checkDynamicPagesForTableExistance(db)) {
                tablePages = TC2DBUtils.getFilledDynamicTablePages(db);
                pages = tablePages;
                isDynamicTable = true;
                nonTablePages = TC2DBUtils.getFilledDynamicPages(db);
            } else {
                pages = TC2DBUtils.getFilledDynamicPages(db);
                isDynamicTable = false;
            }
            propertyDetails = new PropertyDetails();
            propertyDetails.setPages(pages);
            propertyDetails.setMetadata(TC2DBUtils.getMetadata(db));
            // uuid is null here when the application database was read.
            propertyDetails.setPropertyUuid(uuid);
            return propertyDetails;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            // may hold a partly filled object if the failure came after it was created
            return propertyDetails;
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

   
   
    /**
     * Returns null when the directory database is missing or no DirectoryItems row has that id.
     * Errors while reading the row are printed and also leave the result null.
     */
    public String getRetailerNameByRetailrID(String ppUuid, String Directoryid) {
        SQLiteDatabase db  = null;
        String directoryName = null;
        Cursor cursorEvents = null;
        try {
            db = getDatabase(DBType.DIRECTORY.filename.replace("?", ppUuid));
            if (db != null) {

                String where = "DirectoryItemID = ?";
                cursorEvents = db.query("DirectoryItems", null, where, new String[]{String.valueOf(Directoryid)},
                        null, null, null);
                try {
                    if (cursorEvents.getCount() > 0 && cursorEvents.moveToFirst()) {
                        int indexDirectoryID = cursorEvents.getColumnIndex("Name");
                        directoryName = cursorEvents.getString(indexDirectoryID);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } finally {
            if (cursorEvents != null) {
                cursorEvents.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return directoryName;
    }

   
    public List<DynamicPage> getDynamicList(String uuid) {
        // uuid must be non-null. Returns null, not an empty list, when the database file is
        // absent.
        SQLiteDatabase db = getDatabase(DBType.DYNAMIC_LIST.filename.replace("?", uuid));
        if (db != null) {
            List<DynamicPage> pages = TC2DBUtils.getFilledDynamicPages(db);
            db.close();
            return pages;
        }

        return null;
    }

    @Override
    public MovingPictureShow getPropertyMovies(String uuid) {
        SQLiteDatabase db = getDatabase(DBType.PROPERTY_MOVIES.filename.replace("?", uuid));
        // Never null. When the movies database is missing, an empty MovingPictureShow is returned.
        MovingPictureShow propertyMovies = new MovingPictureShow();
        if (db != null) {
            propertyMovies.setMovies(getMovies(db));
            propertyMovies.setTheaters(getTheaters(db));
            propertyMovies.setShow(getShowTimes(db));
            propertyMovies.setTheatersList(getTheatersList(db));
            db.close();
        }
        return propertyMovies;
    }

    private ArrayList<MovieTheater> getTheatersList(SQLiteDatabase db) {
        Cursor c = null;
        ArrayList<MovieTheater> allTheater = new ArrayList<MovieTheater>();
        try {
            c = db.query("Theaters", null, null, null, null, null, null,
                    null);
            while (c.moveToNext()) {
                MovieTheater theater = new MovieTheater(c.getInt(c
                        .getColumnIndexOrThrow("theater_id")),
                        HtmlUtils.unescape(
                                c.getString(c.getColumnIndexOrThrow("theater_name"))),
                        c.getString(c.getColumnIndexOrThrow("theater_address")),
                        c.getString(c.getColumnIndexOrThrow("theater_city")),
                        c.getString(c.getColumnIndexOrThrow("theater_state")),
                        c.getString(c.getColumnIndexOrThrow("theater_zip")),
                        c.getString(c.getColumnIndexOrThrow("theater_phone")),
                        c.getInt(c.getColumnIndexOrThrow("miles")),
                        c.getString(c.getColumnIndexOrThrow("theater_ticketing"))
                                .equalsIgnoreCase("Y"),
                        c.getString(c.getColumnIndexOrThrow("ticket_purchase_url")));
                allTheater.add(theater);
            }
        } finally {
            if (c != null)
                c.close();
        }

        return allTheater;
    }

   
    public ArrayList<FacebookPosts> getFacebookPosts(String uuid) {
        Cursor c = null;
        ArrayList<FacebookPosts> allFBPosts = null;
        SQLiteDatabase db = null;
        try {
            db = getDatabase(DBType.FACEBOOK.filename.replace("?", uuid));
            // The list is created before the database check, so a missing database gives an empty
            // list rather than null.
            allFBPosts = new ArrayList<FacebookPosts>();
            if (db != null) {
                c = db.query("Posts", null, null, null, null, null, null,
                        null);
                while (c.moveToNext()) {
                    FacebookPosts fbposts = new FacebookPosts(c
                            .getString(c.getColumnIndexOrThrow("post_id")),
                            HtmlUtils.unescape(
                                    c.getString(c.getColumnIndexOrThrow("message"))),
                            c.getString(
                                    c.getColumnIndexOrThrow("created_time")),
                            c.getString(
                                    c.getColumnIndexOrThrow("post_url")));
                    allFBPosts.add(fbposts);
                }
            } else {
                Log.e(TAG, "### DB Type FACEBOOK, or actual DB is not available/accessible.");
            }
        } finally {
            if (c != null)
                c.close();
            if (db != null)
                db.close();
        }
        return allFBPosts;
    }

    private Map<Integer, Movie> getMovies(SQLiteDatabase db) {
        Map<Integer, Movie> allMovies = new HashMap<Integer, Movie>();
        Cursor c = null;
        try {
            // The query sorts by title, but a HashMap keeps no order, so callers do not see that
            // sort. A repeated movie_id keeps the last row read.
            c = db.query("Movies", null, null, null, null, null,
                    "title", null);

            while (c.moveToNext()) {
                Movie movie = new Movie(
                        c.getInt(c.getColumnIndexOrThrow("movie_id")),
                        HtmlUtils.unescape(
                                c.getString(c.getColumnIndexOrThrow("title"))),
                        c.getString(c.getColumnIndexOrThrow("photos")),
                        c.getString(c.getColumnIndexOrThrow("rating")),
                        c.getString(c.getColumnIndexOrThrow("advisory")),
                        c.getString(c.getColumnIndexOrThrow("genre")),
                        c.getString(c.getColumnIndexOrThrow("running_time")),
                        HtmlUtils.unescape(
                                c.getString(c.getColumnIndexOrThrow("synopsis"))));
                allMovies.put(movie.getMovieId(), movie);
            }
        } finally {
            if (c != null)
                c.close();
        }
        return allMovies;
    }

    private Map<Integer, MovieTheater> getTheaters(SQLiteDatabase db) {
        Map<Integer, MovieTheater> allTheater = new HashMap<Integer, MovieTheater>();
        Cursor c = null;
        try {
            c = db.query("Theaters", null, null, null, null, null, null,
                    null);
            db.query("Theaters", null, null, null, null, null, null, null);
            while (c.moveToNext()) {
                MovieTheater theater = new MovieTheater(c.getInt(c
                        .getColumnIndexOrThrow("theater_id")),
                        HtmlUtils.unescape(
                                c.getString(c.getColumnIndexOrThrow("theater_name"))),
                        c.getString(c.getColumnIndexOrThrow("theater_address")),
                        c.getString(c.getColumnIndexOrThrow("theater_city")),
                        c.getString(c.getColumnIndexOrThrow("theater_state")),
                        c.getString(c.getColumnIndexOrThrow("theater_zip")),
                        c.getString(c.getColumnIndexOrThrow("theater_phone")),
                        c.getInt(c.getColumnIndexOrThrow("miles")),
                        c.getString(c.getColumnIndexOrThrow("theater_ticketing"))
                                .equalsIgnoreCase("Y"),
                        c.getString(c.getColumnIndexOrThrow("ticket_purchase_url")));

                // Keyed by theater_id. A repeated id keeps the last row read.
                allTheater.put(theater.getId(), theater);
            }
        } finally {
            if (c != null)
                c.close();
        }

        return allTheater;
    }

    private ShowTimeList getShowTimes(SQLiteDatabase db) {
        ShowTimeList allTimes = new ShowTimeList();
        Cursor c = null;
        try {
            c = db.query("DailyShowtimes", null, null, null, null, null,
                    null, null);

            // Rows are added in the order the query returns them, with no sort applied.
            while (c.moveToNext()) {
                ShowTimeEx showTime = new ShowTimeEx(c.getString(c
                        .getColumnIndexOrThrow("show_date")),
                        c.getString(c.getColumnIndexOrThrow("showtime")),
                        c.getString(c.getColumnIndexOrThrow("military_showtime")),
                        c.getInt(c.getColumnIndexOrThrow("movie_id")),
                        c.getInt(c.getColumnIndexOrThrow("theater_id")));
                allTimes.add(showTime);
            }
        } finally {
            if (c != null)
                c.close();
        }

        return allTimes;
    }


    @Override
    public DynamicGallery getDynamicGallery(String galleryId) {
        SQLiteDatabase db = getDatabase(DBType.APPLICATION_DETAILS.filename);
        DynamicGallery dynamicGallery = null;
        if (db != null) {
            // Reads from the application database only, whatever property is current.
            dynamicGallery = TC2DBUtils.getDynamicGallery(db, galleryId);
            db.close();
        }
        return dynamicGallery;
    }


    protected List<Category> getCategories(SQLiteDatabase db, String propertyUuid) {
        List<Category> list = new ArrayList<Category>();
        Cursor c = null;
        try {
            c = db.query("Categories", null, null, null, null, null,
                    null);
            // Column indexes are looked up once before the loop. getColumnIndexOrThrow fails early
            // if the table lacks a column.
            int columnNameIndex = c
                    .getColumnIndexOrThrow("Name");
            int columnDirectoryItemIDs = c
                    .getColumnIndexOrThrow("DirectoryItemIDs");

            while (c.moveToNext()) {
                Category category = new Category();
                category.setName(c.getString(columnNameIndex));
                // Ids are stored as a comma-separated string. For example, "12,15,20" becomes
                // ["12", "15", "20"]. Spaces are not trimmed, and an empty string gives one empty
                // id.
                String[] directoryItemIds = c.getString(columnDirectoryItemIDs).split(",");
                category.addDirectoryItemIds(directoryItemIds);

                list.add(category);
            }
        } finally {
            if (c != null)
                c.close();
        }
        return list;
    }


    
    @Override
    public String getLastUserUuid() {
        // Uses the default shared preferences, not the APP_DIRECTORY_NAME file. Returns null when
        // no user uuid was stored.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString("useruuid",null);
    }


    @Override
    public List<DynamicButtonFrameTarget> getButtonFrameTarget(String buttonUuid) {
        // Button targets are looked up in the current property's database, or in the application
        // database when there is no property uuid.
        String propertyUuid = getLastPropertyUuid();
        SQLiteDatabase db = null;
        try {
            if (propertyUuid != null) {
                db = getDatabase(DBType.PROPERTY_DETAILS.filename.replace("?", propertyUuid));
            } else {
                db = getDatabase(DBType.APPLICATION_DETAILS.filename);
            }
            if (db == null) {
                return null;
            }
            return TC2DBUtils.getButtonFrameTargetsByUuid(db,buttonUuid);
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    

    @Override
    public Directory getDirectory(String propertyUuid) {
        // Never null. A missing database gives an empty Directory. An exception after categories
        // are set returns it partly filled.
        Directory directory = new Directory();
        SQLiteDatabase db = getDatabase(DBType.DIRECTORY.filename.replace("?", propertyUuid));

        try {
            if (db != null) {

                directory.setCategories(getCategories(db, propertyUuid));
                directory.setDirectoryItems(getAllDirectoryItems(db, propertyUuid));
                directory.setPropertyUuid(propertyUuid);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }

        return directory;
    }

    @Override
    public AirportDirectory getAirportDirectory(String propertyUuid) {
        // Same contract as getDirectory: never null, empty when the database is missing, possibly
        // partly filled after an exception.
        AirportDirectory directory = new AirportDirectory();
        SQLiteDatabase db = getDatabase(DBType.DIRECTORY.filename.replace("?", propertyUuid));

        try {
            if (db != null) {
                directory.setCategories(getCategories(db, propertyUuid));
                directory.setDirectoryItems(getAllAirportDirectoryItems(db, propertyUuid));
                directory.setPropertyUuid(propertyUuid);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }

        return directory;
    }

}
