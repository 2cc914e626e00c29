/*
 * Turns downloaded SQLite files in the app's private files directory into model objects, and keeps
 * small settings in two SharedPreferences stores. One is a named file for code version, language
 * and the password flag; the other is the default preferences for login, last user and property,
 * EULA and first-run flags. The DBType enum fixes each file name, and a "?" in it is swapped for a
 * property or item uuid, so the get...Stream methods that write a file and the get... and exist...
 * methods that read or test it must use the same DBType and uuid. Read methods open the file, copy
 * rows through Cursors into models and close it before returning; a missing or non-SQLite file
 * gives null or an empty model. Graphics lookups fall through property, then user, then default
 * graphics, each kept in a field once loaded, and getPropertyDetails also fills static page lists
 * that other code reads.
 */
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
import com.syreren.lang.AuthenticationDetails;
import com.syreren.lang.User;
import com.syreren.model.directory.AirportDirectoryItem;
import com.syreren.model.directory.DirectoryItem;
import com.syreren.model.dyncontent.DynamicFrame;
import com.syreren.model.dyncontent.PropertyList;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import com.syreren.lang.DataType;
import com.syreren.lang.GraphicsImage;
import com.syreren.lang.Metadata;
import com.syreren.lang.UserDetails;
import com.syreren.model.GeneralNews;
import com.syreren.model.Visitor;
import com.syreren.model.Weather;
import com.syreren.model.WebCamera;
import com.syreren.model.calendars.CalendarType;
import com.syreren.model.valet.ServiceRecurrence;
import com.syreren.model.valet.ValetService;
import com.syreren.model.valet.Vehicle;
import com.syreren.utils.ImageUtils;
import com.syreren.utils.PaddingBitmap;
import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.util.Collection;
import android.content.ContentValues;
import android.text.format.DateFormat;
import com.syreren.lang.Eula;
import com.syreren.localdb.PreferencesDBHelper;
import com.syreren.meta.NewsTable;
import com.syreren.model.directory.DirectoryWithOffer;
import com.syreren.utils.StreamUtilities;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import android.os.Environment;
import com.syreren.delivery.model.Steps;
import com.syreren.delivery.service.AuxStorage;
import com.syreren.delivery.model.Zone;
import com.syreren.model.Event;
import com.syreren.model.Offer;
import com.syreren.model.PropertyMap;
import com.syreren.model.maps.Retailer;
import com.syreren.model.salesandevets.Sales;
import com.syreren.ui.maps.XmlParser;
import com.syreren.utils.AuxDatabaseUtils;
import java.util.Hashtable;
import com.syreren.delivery.utils.StringUtils;
import com.syreren.model.maps.RouteStep;
import com.syreren.model.salesandevets.SalesItem;
import java.util.Date;
import com.syreren.model.parking.Lot;
import com.syreren.model.parking.Terminal;

/**
 * Reads and writes app state in two places: the SharedPreferences file named by
 * TC2Application.APP_DIRECTORY_NAME, and SQLite files under the app's files directory.
 * Per-property file names replace the "?" in the DBType name with the property uuid.
 *
 * Every public read opens its database file, copies the rows into model objects and closes the
 * file before returning, so the results do not depend on an open handle.
 *
 * Reads the app's SQLite files from private storage into model objects. It keeps the default,
 * property and user graphics in memory once loaded, so later lookups skip reopening those files.
 *
 * Each data set is kept per property in its own SQLite file, named from a DBType template. Methods
 * open that file for each call and close it before returning.
 *
 * Storage backed by one SQLite file per property and data type, plus the default
 * SharedPreferences. Query methods open the matching file on each call.
 */
public class MobilsoftStorageImpl implements MobilsoftStorage {
    /**
     * Log tag from the class's simple name; the static helpers read and decodeImage use it as well
     * as instance methods such as getUserDetails and getDefaultGraphics.
     */
    private static final String LOG_TAG = MobilsoftStorageImpl.class.getSimpleName();
    /**
     * Tag with the same text, passed by getDatabase, getPropertyDetails and the other calls that
     * log with TAG.
     */
    private static final String TAG = "MobilsoftStorageImpl";
    /**
     * Holds the same text as the default-preferences key that setUuidForLanguage writes, which
     * spells that literal out itself.
     */
    public static final String APPUUID_FOR_LANGUAGE = "uuid for language";
    /**
     * Same text as the folder name getStorageDirectory creates on external storage, which writes
     * its own literal.
     */
    public static final String EXTERNAL_DIRECTORY_NAME = "Mobilsoft";
    /**
     * Set by getPropertyDetails: true when the last details file loaded had a dynamic pages table,
     * in which case tablePages holds the pages handed out and nonTablePages the ordinary pages.
     * Being static, it is shared by every instance and reflects only the most recent load.
     */
    public static boolean isDynamicTable = false;
    /**
     * Written only on the table branch of getPropertyDetails; a load without the table leaves this
     * and nonTablePages holding whatever an earlier load stored.
     */
    public static List<DynamicPage> tablePages = null;
    public static List<DynamicPage> nonTablePages = null;

    /**
     * Keys in the SharedPreferences file named by TC2Application.APP_DIRECTORY_NAME; deleteAllData
     * clears that file, so these three values reset together.
     */
    private static final String PASSWORD_STATUS="passwordStatus";
    private static final String APPLICATION_LANGUAGE="applicationLanguage";
    private static final String LAST_CODE_VERSION = "codeVersion";
    // Just to prevent from opening property graphics multiple times (stores property graphics currently in use)
    private PropertyGraphics propertyGraphics;
    /**
     * Cached user graphics; getUserGraphics reuses it only for the same uuid, while the color and
     * drawable lookups load it with an empty uuid.
     */
    private UserGraphics userGraphics;
    /**
     * Loaded once by getDefaultGraphics and then returned without reopening
     * DefaultGraphics.sqlite.
     */
    private Graphics defaultGraphics;
    /**
     * Used for every file, asset and preference access; its application context is cast to
     * TC2Application in deleteAllData and the graphics lookups, so it must belong to that
     * application.
     */
    private Context context;
    /**
     * Only set and read through setFlight and getFlight; showOrHideAlert builds its own Flight and
     * does not touch this field.
     */
    private Flight flight;
    /**
     * In-memory mirror of the RecentProperties table, oldest first; null until
     * getRecentPropertyUuids or addRecentPropertyUuid first loads it.
     */
    private List<String> recentPropertyUuids;

    /**
     * Filled by getGraphicsColor with each color id it resolves to an ARGB value;
     * clearCachedGraphics empties it together with the shared image cache.
     */
    private HashMap<Integer, Integer> cachedColors = new HashMap<Integer, Integer>();

    /**
     * The context is kept for the lifetime of this object, since every method reaches storage
     * through it.
     */
    public MobilsoftStorageImpl(Context context) {
        this.context = context;
    }

    @Override
    public boolean existSalesDatabase(String propertyUuid) {
        // For uuid "abc" this tests PropertySales_abc.sqlite in the files directory; true only if
        // it exists, is non-empty and starts with the SQLite header.
        File file = context.getFileStreamPath(DBType.PROPERTY_SALES.filename.replace("?", propertyUuid));
        return checkDbFile(file);
    }

    /**
     * Reads up to the first 512 bytes and checks for the text "SQLite", the start of the standard
     * SQLite file header; a shorter file leaves the rest of the buffer as zero bytes, which does
     * not affect the prefix test. An unreadable file throws IOException, which checkDbFile,
     * checkDbFileStatic and read each handle.
     */
    private static boolean isDatabase(File file) throws IOException {
        InputStream inStream = new FileInputStream(file);
        byte[] bytes = new byte[512];
        inStream.read(bytes);
        inStream.close();
        return new String(bytes).startsWith("SQLite");
    }

    @Override
    public int getLastCodeVersiont() {

        // Gives -1 when no version was ever stored, for example on first start or after
        // deleteAllData cleared the named preferences file.
        SharedPreferences pref = context.getSharedPreferences(TC2Application.APP_DIRECTORY_NAME, Context.MODE_PRIVATE);
        return  pref.getInt(LAST_CODE_VERSION, -1);
    }

    @Override
    public void setNewCodeVersion(int newVersion) {
        // commit writes synchronously, so getLastCodeVersiont sees the new value as soon as this
        // returns.
        SharedPreferences pref = context.getSharedPreferences(TC2Application.APP_DIRECTORY_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(LAST_CODE_VERSION, newVersion);
        editor.commit();
    }

    @Override
    public String getLanguage() {

        SharedPreferences pref = context.getSharedPreferences(TC2Application.APP_DIRECTORY_NAME, Context.MODE_PRIVATE);
        // An empty string means no language has been chosen yet, or the named preferences file was
        // cleared.
        return pref.getString(APPLICATION_LANGUAGE, "");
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
        // false until setPasswordSaved(true) has been committed to the named preferences file.
        return pref.getBoolean(PASSWORD_STATUS, false);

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
        // Only the named preferences file is cleared; the default SharedPreferences used for
        // login, last property, EULA and first-run flags keep their values.
        SharedPreferences prefs = context.getSharedPreferences(TC2Application.APP_DIRECTORY_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
        // Wipes three directories in turn: the private files directory that holds every DBType
        // file, the application directory from TC2Application, and the image cache directory.
        File storageDirectory = context.getFilesDir();
        clearDir(storageDirectory);
        TC2Application app = (TC2Application) context.getApplicationContext();
        storageDirectory = app.getApplicationDirectory();
        clearDir(storageDirectory);
        storageDirectory = ImageManager.getInstance().getCachingDir(context);
        clearDir(storageDirectory);
    }

    /**
     * Deletes only plain files lying directly in dir; subdirectories and their contents stay. A
     * null, missing or non-directory argument does nothing.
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
        // fileName is resolved inside the app's private files directory, so it must be a bare name
        // such as a DBType filename rather than a path.
        File file = context.getFileStreamPath(fileName);
        PwLog.v(TAG, "Open db file " + file.getAbsolutePath());
        // Missing, empty or header-less files give null here instead of an open error further
        // down.
        if (!checkDbFile(file))
            return null;
        try {
            // No read-only flag is passed, so the file opens read-write; NO_LOCALIZED_COLLATORS
            // skips setting up locale collation. The caller owns the handle and must close it, and
            // an open failure is logged and gives null.
            return SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (SQLiteException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return null;
    }

    /**
     * Same checks and open mode as getDatabase, for static callers such as getRetailer that have
     * no instance to call through.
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
        // Returns null when ApplicationDetails.sqlite is missing or fails the header check.
        SQLiteDatabase db = getDatabase(DBType.APPLICATION_DETAILS.filename);
        ApplicationDetails applicationDetails = null;
        if (db != null) {
            // Pages, metadata and GPS distance are all read from this one handle.
            List<DynamicPage> pages = TC2DBUtils.getFilledDynamicPages(db);
            applicationDetails = new ApplicationDetails(pages);
            applicationDetails.setMetadata(TC2DBUtils.getMetadata(db));
            // getGPSLocationDistance closes db in its finally block, so it has to be the last read
            // made on this handle.
            applicationDetails.setLocationDistanceInMeters(getGPSLocationDistance(db));
            db.close();
        }
        return applicationDetails;
    }

    @Override
    public Map<String, Integer> getPreCachingUrl(String uuid) {

        SQLiteDatabase db = null;
        try {
            // A null uuid reads pre-cache settings from the application details file instead of a
            // property file.
            if (uuid != null) {
                db = getDatabase(DBType.PROPERTY_DETAILS.filename.replace("?", uuid));
            } else {
                db = getDatabase(DBType.APPLICATION_DETAILS.filename);
            }
            if (db == null) {
                return null;
            }
            // Only rows flagged isPreCache add urls, and putAll lets a later row replace the
            // Integer stored for a url already added. The result is an empty map when nothing is
            // flagged and null when the file is missing.
            List<PreCaching> preCacheList = TC2DBUtils.getPreCaches(db);
            Map<String, Integer> urlList = new HashMap<String, Integer>();
            for (PreCaching preCacheColumn : preCacheList) {
                if (preCacheColumn.isPreCache()) {
                    urlList.putAll(TC2DBUtils.getPreCachingUrl(db, preCacheColumn));
                }
            }

            return urlList;
        } finally {
            // Closing in finally releases the handle on both return paths and when a TC2DBUtils
            // call throws.
            if (db != null && db.isOpen()) {
                db.close();
            }
        }

    }

    /**
     * Reads the GPSLocationDistance column of the first metadata row and returns 0 when there is
     * no row. It closes both its cursor and the database it was given, so callers cannot use db
     * after this call.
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
        // A null uuid falls back to the application details file, and the returned object then
        // carries a null property uuid.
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
            // When the file has the dynamic pages table, the table pages become the property's
            // pages and the ordinary pages go to nonTablePages; the static fields let other code
            // see which form was loaded last.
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
            propertyDetails.setPropertyUuid(uuid);
            // The finally block closes the file before the caller receives the object, so it holds
            // only copied data.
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
     * Looks up the Name of one DirectoryItems row in the property's directory file; null when the
     * file is missing, no row matches or reading the row fails.
     */
    public String getRetailerNameByRetailrID(String propertyUuid, String Directoryid) {
        SQLiteDatabase db  = null;
        String directoryName = null;
        Cursor cursor = null;
        try {
            db = getDatabase(DBType.DIRECTORY.filename.replace("?", propertyUuid));
            if (db != null) {

                String where = "DirectoryItemID = ?";
                // String.valueOf turns a null id into the text "null", so a null id only matches a
                // row whose id is that text.
                cursor = db.query("DirectoryItems", null, where, new String[]{String.valueOf(Directoryid)},
                        null, null, null);
                try {
                    // Only the first matching row is read.
                    if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                        int indexName = cursor.getColumnIndex("Name");
                        directoryName = cursor.getString(indexName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return directoryName;
    }

   
    /**
     * Reads the DynamicList file for uuid with the same page loader used for application details;
     * null when the file is missing.
     */
    public List<DynamicPage> getDynamicList(String uuid) {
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
        // A MovingPictureShow comes back even when the file is missing; its movies, theaters and
        // show times are then simply left unset.
        SQLiteDatabase db = getDatabase(DBType.PROPERTY_MOVIES.filename.replace("?", uuid));
        MovingPictureShow propertyMovies = new MovingPictureShow();
        if (db != null) {
            // All four readers share this one handle, which is closed only after the last of them.
            propertyMovies.setMovies(getMovies(db));
            propertyMovies.setTheaters(getTheaters(db));
            propertyMovies.setShow(getShowTimes(db));
            propertyMovies.setTheatersList(getTheatersList(db));
            db.close();
        }
        return propertyMovies;
    }

    /**
     * Builds the theaters as a list in row order, while getTheaters builds the same objects keyed
     * by theater_id; both read the same columns.
     */
    private ArrayList<MovieTheater> getTheatersList(SQLiteDatabase db) {
        Cursor c = null;
        ArrayList<MovieTheater> allTheater = new ArrayList<MovieTheater>();
        try {
            c = db.query("Theaters", null, null, null, null, null, null,
                    null);
            while (c.moveToNext()) {
                // theater_ticketing counts as true only for "Y" in either case; theater names are
                // HTML-unescaped, while address and the other text columns are kept as read.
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

   
    /**
     * Returns an empty list, not null, when the Facebook file for uuid is missing, and logs that
     * case.
     */
    public ArrayList<FacebookPosts> getFacebookPosts(String uuid) {
        Cursor c = null;
        ArrayList<FacebookPosts> allFBPosts = null;
        SQLiteDatabase db = null;
        try {
            db = getDatabase(DBType.FACEBOOK.filename.replace("?", uuid));
            allFBPosts = new ArrayList<FacebookPosts>();
            if (db != null) {
                c = db.query("Posts", null, null, null, null, null, null,
                        null);
                while (c.moveToNext()) {
                    // Only the message text is HTML-unescaped; post id, created time and url are
                    // stored as read.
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

    /**
     * Movies are queried sorted by title and stored by movie_id; when two rows share an id, the
     * later row replaces the earlier one.
     */
    private Map<Integer, Movie> getMovies(SQLiteDatabase db) {
        Map<Integer, Movie> allMovies = new HashMap<Integer, Movie>();
        Cursor c = null;
        try {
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

    /**
     * Theaters keyed by theater_id; a repeated id keeps the last row read.
     */
    private Map<Integer, MovieTheater> getTheaters(SQLiteDatabase db) {
        Map<Integer, MovieTheater> allTheater = new HashMap<Integer, MovieTheater>();
        Cursor c = null;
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

                allTheater.put(theater.getId(), theater);
            }
        } finally {
            if (c != null)
                c.close();
        }

        return allTheater;
    }

    /**
     * One ShowTimeEx per DailyShowtimes row, carrying a movie_id and theater_id that link it to
     * entries in the two maps built above.
     */
    private ShowTimeList getShowTimes(SQLiteDatabase db) {
        ShowTimeList allTimes = new ShowTimeList();
        Cursor c = null;
        try {
            c = db.query("DailyShowtimes", null, null, null, null, null,
                    null, null);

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
        // Galleries are looked up in the application details file, not a property file; null when
        // that file is missing.
        SQLiteDatabase db = getDatabase(DBType.APPLICATION_DETAILS.filename);
        DynamicGallery dynamicGallery = null;
        if (db != null) {
            dynamicGallery = TC2DBUtils.getDynamicGallery(db, galleryId);
            db.close();
        }
        return dynamicGallery;
    }


    /**
     * propertyUuid plays no part in the query; the categories come from whichever directory file
     * db was opened on.
     */
    protected List<Category> getCategories(SQLiteDatabase db, String propertyUuid) {
        List<Category> list = new ArrayList<Category>();
        Cursor c = null;
        try {
            c = db.query("Categories", null, null, null, null, null,
                    null);
            int columnNameIndex = c
                    .getColumnIndexOrThrow("Name");
            int columnDirectoryItemIDs = c
                    .getColumnIndexOrThrow("DirectoryItemIDs");

            while (c.moveToNext()) {
                Category category = new Category();
                category.setName(c.getString(columnNameIndex));
                // DirectoryItemIDs holds a comma-separated id list: "12,15,20" gives three ids.
                // split does not trim, so "12, 15" gives " 15" with a leading space.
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
        // Reads the default SharedPreferences key written by setLastUserUuid; null when no user
        // was saved or it was removed.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString("useruuid",null);
    }


    @Override
    public List<DynamicButtonFrameTarget> getButtonFrameTarget(String buttonUuid) {
        // Frame targets are read from the last visited property's details file, or from
        // application details when no property is recorded, so the result depends on what
        // setLastPropertyUuid stored.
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
        // An empty Directory is returned when the file is missing or reading fails; read errors
        // are logged, not thrown.
        Directory directory = new Directory();
        SQLiteDatabase db = getDatabase(DBType.DIRECTORY.filename.replace("?", propertyUuid));

        try {
            if (db != null) {

                // Categories are set before items, so a failure while reading items leaves the
                // categories in place but no items and no property uuid.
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
        // Same flow as getDirectory but builds AirportDirectoryItem rows, which also carry zone
        // ids.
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

	/**
	 * All DirectoryItems rows sorted by Name; propertyId is not used in the query. The cursor is
	 * closed here once getDirectoryItems has copied every row.
	 */
	private List<DirectoryItem> getAllDirectoryItems(final SQLiteDatabase db, final String propertyId) {
		Cursor c = null;
		try {
			c = db.query("DirectoryItems", null,
					null,
					null, null, null, "Name");
			return getDirectoryItems(c);
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * Same query as getAllDirectoryItems, mapped through the airport row reader.
	 */
	private List<AirportDirectoryItem> getAllAirportDirectoryItems(final SQLiteDatabase db, final String propertyId) {
		Cursor c = null;
		try {
			c = db.query("DirectoryItems", null,
					null,
					null, null, null, "Name");
			return getAirportDirectoryItems(c);
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	@Override
	public List<DirectoryItem> getDirectoryByDisplayId(final String propertyId, final String displayid) {
		// LIKE with no wildcards compares the whole id, but SQLite's LIKE ignores ASCII case and
		// treats "%" or "_" inside displayid as wildcards. Null comes back when the file is
		// missing or the read fails.
		SQLiteDatabase db = getDatabase(DBType.DIRECTORY.filename
				.replace("?", propertyId));
		if (db != null) {
			try {
				final Cursor c = db.query("DirectoryItems",
						null, "DirectoryItemID LIKE ?",
						new String[] { String.valueOf(displayid) }, null, null,
						null);
				try {
					return getDirectoryItems(c);
				} finally {
					if (c != null) {
						c.close();
					}
				}
			} catch (final Exception ex) {
				Log.e("MobilsoftStorageImpl", ex.getMessage(), ex);
			} finally {
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		} else if (db != null && db.isOpen()) {
			db.close();
		}

		return null;
	}

	/**
	 * Column indexes are found once before the loop. Columns fetched with getColumnIndexOrThrow
	 * must exist or an IllegalArgumentException is thrown; those fetched with getColumnIndex give
	 * -1 when absent and their setter is skipped, so files lacking them still load. Null is
	 * returned only for a null cursor; otherwise a list, empty when there are no rows.
	 */
	protected List<DirectoryItem> getDirectoryItems(final Cursor c) {
		List<DirectoryItem> directoryList = null;
		if (c != null) {
			directoryList = new ArrayList<DirectoryItem>();
			final int ixPropertyID = c
					.getColumnIndexOrThrow("PropertyID");
			final int ixID = c
					.getColumnIndexOrThrow("DirectoryItemID");
			final int ixName = c
					.getColumnIndexOrThrow("Name");
			final int ixGiftCardsCount = c
					.getColumnIndexOrThrow("GiftCards");
			final int ixLevel = c
					.getColumnIndexOrThrow("Level");
			final int ixPhoneNumber = c
					.getColumnIndexOrThrow("Phone");
			final int ixEmail = c
					.getColumnIndexOrThrow("Email");
			final int ixWebsite = c
					.getColumnIndexOrThrow("Website");
			final int ixDescription = c
					.getColumnIndexOrThrow("Description");
			final int ixLocation = c
					.getColumnIndexOrThrow("Location");
			final int ixProducts = c
					.getColumnIndexOrThrow("Products");
			final int ixMapLocationX = c
					.getColumnIndexOrThrow("MapLocationX");
			final int ixMapLocationY = c
					.getColumnIndexOrThrow("MapLocationY");
			final int ixLogo = c
					.getColumnIndexOrThrow("LOGO");
			final int ixStoreFrontUrl = c
					.getColumnIndexOrThrow("StoreFrontURL");
			final int ixLogoName = c.getColumnIndexOrThrow("LogoName");
			int ixEntrance = c
					.getColumnIndexOrThrow("IsEntrance");
			final int ixKeywords = c.getColumnIndexOrThrow("Keywords");
			int ixOpenTableId = c.getColumnIndex("OpenTableID");
			int ixRetailerType = c.getColumnIndex("RetailerType");
			int ixGoogleAccountId = c.getColumnIndex("GoogleAccountID");
			int ixDynButton = c.getColumnIndex("DynLinkButtonTitle");
			int ixDynPage = c.getColumnIndex("DynLinkPageTitle");
			int ixSortName = c.getColumnIndex("SortName");
			int ixDisplayID = c.getColumnIndex("DisplayID");
			int ixHasDisplayID  = c.getColumnIndex("HasDisplayID");
			
			// Rows are read with moveToNext from the cursor's current position, so the cursor must
			// still be before its first row when passed in.
			while (c.moveToNext()) {
				final DirectoryItem di = new DirectoryItem();
				di.setPropertyId(c.getString(ixPropertyID));
				di.setId(c.getString(ixID));
				di.setName(c.getString(ixName));
				di.setGiftCardsCount(c.getInt(ixGiftCardsCount));
				di.setLevel(c.getString(ixLevel));
				di.setPhoneNumber(c.getString(ixPhoneNumber));
				di.setEmail(c.getString(ixEmail));
				di.setWebsite(c.getString(ixWebsite));
				di.setDescription(c.getString(ixDescription));
				di.setLocation(c.getString(ixLocation));
				di.setProducts(c.getString(ixProducts));
				di.setMapLocationX(c.getInt(ixMapLocationX));
				di.setMapLocationY(c.getInt(ixMapLocationY));
				// A null LOGO blob leaves the item's logo unset instead of storing null.
				final byte[] logoB = c.getBlob(ixLogo);
				if (logoB != null) {
					di.setLogo(logoB);
				}
				di.setStoreFrontUrl(c.getString(ixStoreFrontUrl));
				di.setEntrance(c.getInt(ixEntrance));
				di.setKeywords(c.getString(ixKeywords));
				if (ixLogoName != -1) {
					di.setLogoName(c.getString(ixLogoName));
				}
				if (ixOpenTableId != -1) {
					di.setOpenTableId(c.getString(ixOpenTableId));
				}
				if (ixRetailerType != -1) {
					di.setType(c.getString(ixRetailerType));
				}
        
				if (ixGoogleAccountId != -1) {
					di.setAccountId(c.getString(ixGoogleAccountId));
				}
        
				if (ixDynButton != -1) {
					di.setDynLinkButton(c.getString(ixDynButton));
				}
        
				if (ixDynPage != -1) {
					di.setDynLinkPage(c.getString(ixDynPage));
				}
				
				di.setSortName(c.getString(ixSortName));
				
				if (ixDisplayID != -1) {
					di.setDisplayID(c.getString(ixDisplayID));
				}
				
				if (ixHasDisplayID != -1) {
					di.setHasDisplayID(c.getInt(ixHasDisplayID));
				}
        
				directoryList.add(di);
			}
		}

		return directoryList;
	}
	
	/**
	 * Same row mapping as getDirectoryItems, for airport items; LogoName is not read here, and the
	 * Zone column is parsed when present.
	 */
	protected List<AirportDirectoryItem> getAirportDirectoryItems(final Cursor c) {
		List<AirportDirectoryItem> directoryList = null;
		if (c != null) {
			directoryList = new ArrayList<AirportDirectoryItem>();
			final int ixPropertyID = c
					.getColumnIndexOrThrow("PropertyID");
			final int ixID = c
					.getColumnIndexOrThrow("DirectoryItemID");
			final int ixName = c
					.getColumnIndexOrThrow("Name");
			final int ixGiftCardsCount = c
					.getColumnIndexOrThrow("GiftCards");
			final int ixLevel = c
					.getColumnIndexOrThrow("Level");
			final int ixPhoneNumber = c
					.getColumnIndexOrThrow("Phone");
			final int ixEmail = c
					.getColumnIndexOrThrow("Email");
			final int ixWebsite = c
					.getColumnIndexOrThrow("Website");
			final int ixDescription = c
					.getColumnIndexOrThrow("Description");
			final int ixLocation = c
					.getColumnIndexOrThrow("Location");
			final int ixProducts = c
					.getColumnIndexOrThrow("Products");
			final int ixMapLocationX = c
					.getColumnIndexOrThrow("MapLocationX");
			final int ixMapLocationY = c
					.getColumnIndexOrThrow("MapLocationY");
			final int ixLogo = c
					.getColumnIndexOrThrow("LOGO");
			final int ixStoreFrontUrl = c
					.getColumnIndexOrThrow("StoreFrontURL");
			int ixEntrance = c
					.getColumnIndexOrThrow("IsEntrance");
			final int ixKeywords = c.getColumnIndexOrThrow("Keywords");
			final int ixOpenTableId = c.getColumnIndex("OpenTableID");
			final int ixRetailerType = c.getColumnIndex("RetailerType");
			final int ixGoogleAccountId = c.getColumnIndex("GoogleAccountID");
			final int ixDynButton = c.getColumnIndex("DynLinkButtonTitle");
			final int ixDynPage = c.getColumnIndex("DynLinkPageTitle");
			final int ixZone = c.getColumnIndex("Zone");
			final int ixSortName = c.getColumnIndex("SortName");
			final int ixDisplayID = c.getColumnIndex("DisplayID");
			final int ixHasDisPlayID  = c.getColumnIndex("HasDisplayID");
			
			while (c.moveToNext()) {
				final AirportDirectoryItem di = new AirportDirectoryItem();
				di.setPropertyId(c.getString(ixPropertyID));
				di.setId(c.getString(ixID));
				di.setName(c.getString(ixName));
				di.setGiftCardsCount(c.getInt(ixGiftCardsCount));
				di.setLevel(c.getString(ixLevel));
				di.setPhoneNumber(c.getString(ixPhoneNumber));
				di.setEmail(c.getString(ixEmail));
				di.setWebsite(c.getString(ixWebsite));
				di.setDescription(c.getString(ixDescription));
				di.setLocation(c.getString(ixLocation));
				di.setProducts(c.getString(ixProducts));
				di.setMapLocationX(c.getInt(ixMapLocationX));
				di.setMapLocationY(c.getInt(ixMapLocationY));
				final byte[] logoB = c.getBlob(ixLogo);
				if (logoB != null) {
					di.setLogo(logoB);
				}
				di.setStoreFrontUrl(c.getString(ixStoreFrontUrl));
				di.setEntrance(c.getInt(ixEntrance));
				di.setKeywords(c.getString(ixKeywords));
        
				if (ixOpenTableId != -1) {
					di.setOpenTableId(c.getString(ixOpenTableId));
				}
        
				if (ixRetailerType != -1) {
					di.setType(c.getString(ixRetailerType));
				}
        
				if (ixGoogleAccountId != -1) {
					di.setAccountId(c.getString(ixGoogleAccountId));
				}
        
				if (ixDynButton != -1) {
					di.setDynLinkButton(c.getString(ixDynButton));
				}
        
				if (ixDynPage != -1) {
					di.setDynLinkPage(c.getString(ixDynPage));
				}
				
				di.setSortName(c.getString(ixSortName));
				if (ixDisplayID != -1) {
					di.setDisplayId(c.getString(ixDisplayID));
				}
        
				if (ixHasDisPlayID != -1) {
					di.setHasDisplayId(c.getInt(ixHasDisPlayID));
				}
				
				// The zone column holds a comma-separated list of location ids
				if (ixZone != -1) {
	                  // For example "A1,B2" adds the zone ids "A1" and "B2" to the item.
	                  final String[] zoneIds = c.getString(ixZone).split(",");
	                  di.addZoneList(zoneIds);
	              }
        
				directoryList.add(di);
			}
		}

		return directoryList;
	}

	/**
	 * Runs its own unsorted query on DirectoryItems and maps rows like the cursor overload, but
	 * sets fewer fields: LogoName, SortName, DisplayID and HasDisplayID are left unset. propertyId
	 * is not used in the query.
	 */
	protected List<DirectoryItem> getDirectoryItems(final SQLiteDatabase db, final String propertyId) {
		Cursor c = null;

		try {
			List<DirectoryItem> directoryList = new ArrayList<DirectoryItem>();
			c = db.query("DirectoryItems", null, null,
					null, null, null, null);
			final int ixPropertyID = c
					.getColumnIndexOrThrow("PropertyID");
			final int ixID = c
					.getColumnIndexOrThrow("DirectoryItemID");
			final int ixName = c
					.getColumnIndexOrThrow("Name");
			final int ixGiftCardsCount = c
					.getColumnIndexOrThrow("GiftCards");
			final int ixLevel = c
					.getColumnIndexOrThrow("Level");
			final int ixPhoneNumber = c
					.getColumnIndexOrThrow("Phone");
			final int ixEmail = c
					.getColumnIndexOrThrow("Email");
			final int ixWebsite = c
					.getColumnIndexOrThrow("Website");
			final int ixDescription = c
					.getColumnIndexOrThrow("Description");
			final int ixLocation = c
					.getColumnIndexOrThrow("Location");
			final int ixProducts = c
					.getColumnIndexOrThrow("Products");
			final int ixMapLocationX = c
					.getColumnIndexOrThrow("MapLocationX");
			final int ixMapLocationY = c
					.getColumnIndexOrThrow("MapLocationY");
			final int ixLogo = c
					.getColumnIndexOrThrow("LOGO");
			final int ixStoreFrontUrl = c
					.getColumnIndexOrThrow("StoreFrontURL");
			int ixEntrance = c
					.getColumnIndexOrThrow("IsEntrance");
			final int ixKeywords = c.getColumnIndexOrThrow("Keywords");
			final int ixOpenTableId = c.getColumnIndex("OpenTableID");
			final int ixRetailerType = c.getColumnIndex("RetailerType");
			final int ixGoogleAccountId = c.getColumnIndex("GoogleAccountID");
			final int ixDynButton = c.getColumnIndex("DynLinkButtonTitle");
			final int ixDynPage = c.getColumnIndex("DynLinkPageTitle");
			
			
			while (c.moveToNext()) {
				final DirectoryItem di = new DirectoryItem();
				di.setPropertyId(c.getString(ixPropertyID));
				di.setId(c.getString(ixID));
				di.setName(c.getString(ixName));
				di.setGiftCardsCount(c.getInt(ixGiftCardsCount));
				di.setLevel(c.getString(ixLevel));
				di.setPhoneNumber(c.getString(ixPhoneNumber));
				di.setEmail(c.getString(ixEmail));
				di.setWebsite(c.getString(ixWebsite));
				di.setDescription(c.getString(ixDescription));
				di.setLocation(c.getString(ixLocation));
				di.setProducts(c.getString(ixProducts));
				di.setMapLocationX(c.getInt(ixMapLocationX));
				di.setMapLocationY(c.getInt(ixMapLocationY));
				final byte[] logoB = c.getBlob(ixLogo);
				if (logoB != null) {
					di.setLogo(logoB);
				}
				di.setStoreFrontUrl(c.getString(ixStoreFrontUrl));
				di.setEntrance(c.getInt(ixEntrance));
				di.setKeywords(c.getString(ixKeywords));
        	
				if (ixOpenTableId != -1) {
					di.setOpenTableId(c.getString(ixOpenTableId));
				}
	    	
				if (ixRetailerType != -1) {
					di.setType(c.getString(ixRetailerType));
				}
	    	
				if (ixGoogleAccountId != -1) {
					di.setAccountId(c.getString(ixGoogleAccountId));
				}
        
				if (ixDynButton != -1) {
					di.setDynLinkButton(c.getString(ixDynButton));
				}
	    	
				if (ixDynPage != -1) {
					di.setDynLinkPage(c.getString(ixDynPage));
				}

				directoryList.add(di);
			}
			return directoryList;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	@Override
	public PropertyList getPropertyList() {
		PropertyList propertyList = null;
		// Null when ApplicationDetails.sqlite is missing or fails the header check.
		SQLiteDatabase db = getDatabase(DBType.APPLICATION_DETAILS.filename);
		if (db != null) {
			propertyList = TC2DBUtils.getPropertyList(db);
			db.close();
		}
		return propertyList;
	}

	/**
	 * Return all category names of a specific property, sorted by name
	 */
	@Override
	public List<String> getCategoriesNames(final String propertyId) {
		// An empty list, not null, comes back when the directory file is missing.
		final List<String> categoryNames = new ArrayList<String>();
		final SQLiteDatabase db = getDatabase(DBType.DIRECTORY.filename
				.replace("?", propertyId));
		Cursor c = null;
		if (db != null) {
			try {
				c = db.query("Categories",
						new String[] { "Name" },
						null, null, null, null,
						"Name");
				int ixName = c
						.getColumnIndexOrThrow("Name");
				while (c.moveToNext()) {
					categoryNames.add(c.getString(ixName));
				}
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		}
		return categoryNames;
	}

	@Override
	public String getCategoryIDSofCategory(final String propertyId, String category) {
		String s = null;
		final SQLiteDatabase db = getDatabase(DBType.DIRECTORY.filename
				.replace("?", propertyId));
		Cursor c = null;
		if (db != null) {
			try {
				c = db.query(
						"Categories",
						new String[] { "DirectoryItemIDs" },
						"Name=?", new String[] { String.valueOf(category) },
						null, null, null);
				int ixDirectoryItemIDs = c
						.getColumnIndexOrThrow("DirectoryItemIDs");
				while (c.moveToNext()) {
					s = c.getString(ixDirectoryItemIDs);
				}
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		}
		return s;
	}

	@Override
	public AuthenticationDetails getAuthenticationDetails() {
		// Reads pages, the first User row, metadata and the first property uuid from
		// AuthenticationDetails.sqlite; null when that file is missing.
		SQLiteDatabase db = getDatabase(DBType.AUTHENTICATION_DETAILS.filename);
		AuthenticationDetails authDetails = null;
		if (db != null) {
			authDetails = new AuthenticationDetails();
			authDetails.addPages(TC2DBUtils.getFilledDynamicPages(db));
			authDetails.setUser(getUser(db));
			authDetails.setMetadata(TC2DBUtils.getMetadata(db));
			authDetails.setPropertyUuid(getPropertyUuid(db));
			// A close failure is printed and ignored, so the loaded details are still returned.
			try {
				db.close();
			} catch (SQLiteException e) {
				e.printStackTrace();
			}
		}
		return authDetails;
	}

	@Override
	public DynamicFrame getDynamicFrame(final String uuid) {
		DynamicFrame frame;
		// Frames come from the last visited property's details file, falling back to application
		// details when no property is recorded; null when the chosen file is missing.
		final String lastPropUuid = getLastPropertyUuid();
		SQLiteDatabase db = null;
		try {
			if (lastPropUuid != null) {
			db = getDatabase(DBType.PROPERTY_DETAILS.filename
					.replace("?", lastPropUuid));
			} else {
				db = getDatabase(DBType.APPLICATION_DETAILS.filename);
			}
			if (db == null) { return null; }
			frame = TC2DBUtils.getDynamicFrameByUuid(db, uuid);
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}

		return frame;
	}

	/**
	 * true only for an existing regular file that is non-empty and starts with the SQLite header;
	 * an I/O error while reading the header is logged and counts as false.
	 */
	private boolean checkDbFile(File f) {
		boolean check = false;
		try {
			if (f.exists() && f.isFile() && f.length() != 0 && isDatabase(f)) {
				check = true;
			}
		} catch (IOException e) {
			PwLog.e("MobilsoftStorageImpl", "Exception checking db");
		}
		return check;
	}
	
	@Override
	public boolean existPropertyDetails(String propertyUuid) {
		// The exist... methods only check the file name, size and header; none of them opens the
		// database.
		final File f = context
				.getFileStreamPath(DBType.PROPERTY_DETAILS.filename.replace("?",
						propertyUuid));
		return checkDbFile(f);
	}

	@Override
	public boolean existPropertyGraphics(String uuid) {
		final File f = context
				.getFileStreamPath(DBType.PROPERTY_GRAPHICS.filename.replace("?", uuid));
		return checkDbFile(f);
	}

	@Override
	public boolean existApplicationDetails() {
		final File f = context.getFileStreamPath(DBType.APPLICATION_DETAILS.filename);
		return checkDbFile(f);
	}
	
	@Override
	public boolean existEula() {
		final File f = context.getFileStreamPath(DBType.EULA.filename);
		return checkDbFile(f);
    }

	/**
	 * Takes PropertyUUID from the first row of the property table, or null when the table is
	 * empty; the column must exist or getColumnIndexOrThrow throws.
	 */
	private String getPropertyUuid(SQLiteDatabase db) {
		Cursor cursor = null;
		String propertyUUID = null;
		cursor = db.query("property", null, null, null, null, null, null, null);
		final int ixPropertyUUID = cursor
				.getColumnIndexOrThrow("PropertyUUID");
		if(cursor.moveToFirst()) {
			propertyUUID = cursor.getString(ixPropertyUUID);
		}
		if(cursor != null) {
			cursor.close();
		}
		return propertyUUID;
	}

	/**
	 * Reads only the first User row and returns null for an empty table. Every listed column is
	 * looked up with getColumnIndexOrThrow before any row is read, so each one must exist.
	 */
	private User getUser(SQLiteDatabase db) {
		Cursor cursor = null;
		User u = null;
		try{
			cursor = db.query("User", null, null, null, null,
				null, null, null);
			final int ixId = cursor.getColumnIndexOrThrow("UserID");
			final int ixUuid = cursor.getColumnIndexOrThrow("UserUUID");
			final int ixUnitId = cursor.getColumnIndexOrThrow("UnitID");
			final int ixFirstname = cursor.getColumnIndexOrThrow("FirstName");
			final int ixLastname = cursor.getColumnIndexOrThrow("LastName");
			final int ixZipcode = cursor.getColumnIndexOrThrow("ZipCode");
			final int ixAddress1 = cursor.getColumnIndexOrThrow("Address1");
			final int ixAddress2 = cursor.getColumnIndexOrThrow("Address2");
			final int ixCity = cursor.getColumnIndexOrThrow("City");
			final int ixState = cursor.getColumnIndexOrThrow("State");
			final int ixPhoneNumber = cursor
					.getColumnIndexOrThrow("Phone");
			final int ixEmail = cursor.getColumnIndexOrThrow("Email");
			final int ixHash = cursor.getColumnIndexOrThrow("UserHash");

			if (cursor.moveToFirst()) {
				u = new User();
				u.setId(cursor.getInt(ixId));
				u.setUuid(cursor.getString(ixUuid));
				u.setUnitId(cursor.getInt(ixUnitId));
				u.setFirstname(cursor.getString(ixFirstname));
				u.setLastname(cursor.getString(ixLastname));
				u.setZipcode(cursor.getString(ixZipcode));
				u.setAddress1(cursor.getString(ixAddress1));
				u.setAddress2(cursor.getString(ixAddress2));
				u.setCity(cursor.getString(ixCity));
				u.setState(cursor.getString(ixState));
				u.setPhoneNumber(cursor.getString(ixPhoneNumber));
				u.setEmail(cursor.getString(ixEmail));
				u.setHash(cursor.getString(ixHash));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return u;
	}

	@Override
	public UserDetails getUserDetails() {
		// Opens the file directly rather than through getDatabase, after the same header check.
		File f = context.getFileStreamPath(DBType.USER_DETAILS.filename);
		if (!checkDbFile(f)) return null;

		SQLiteDatabase database = null;
		try {
			database = SQLiteDatabase.openDatabase(f.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);

			UserDetails userDetails = new UserDetails();
			// Each loader queries one table on this one open handle and its collection is copied
			// into an array in this fixed order; a SQLiteException in any loader is logged and the
			// whole result becomes null.
			userDetails.setCalendarTypes(getCalendarTypes(database).toArray(new CalendarType[0]));
			userDetails.setCameras(getCameras(database).toArray(new WebCamera[0]));
			userDetails.setNews(getNews(database).toArray(new GeneralNews[0]));
			userDetails.setValetServices(getValetServices(database).toArray(new ValetService[0]));
			userDetails.setValetVehicles(getValetVehicles(database).toArray(new Vehicle[0]));
			userDetails.setVisitorContractors(getVisitorContractors(database).toArray(new Visitor[0]));
			userDetails.setVisitorGuests(getVisitorGuests(database).toArray(new Visitor[0]));

			return userDetails;
		} catch (SQLiteException e) {
			Log.e(LOG_TAG,e.getMessage(),e);
		} finally {
			if ((database != null) && database.isOpen())
				database.close();
		}

		return null;
	}

	/**
	 * Null when Weather.sqlite is missing; otherwise one Weather per row in table order, with
	 * every value kept as text.
	 */
	public List<Weather> getWeather() {

		SQLiteDatabase database = null;
		List<Weather> weather = null;
		Cursor cursor = null;

		try {
			database = getDatabase(DBType.WEATHER.filename);
			if (database != null) {

				weather = new ArrayList<Weather>();
				cursor = database.query("weather", null, null, null, null, null, null);
				while (cursor.moveToNext()) {
					Weather w = new Weather();
					w.setDay(cursor.getString(cursor.getColumnIndexOrThrow("Day")));
					w.setClouds(cursor.getString(cursor.getColumnIndexOrThrow("Clouds")));
					w.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("Description")));
					w.setMaximumTemperature(cursor.getString(cursor.getColumnIndexOrThrow("MaxTemp")));
					w.setMinimumTemperature(cursor.getString(cursor.getColumnIndexOrThrow("MinTemp")));
					w.setRain(cursor.getString(cursor.getColumnIndexOrThrow("Rain")));
					w.setSnow(cursor.getString(cursor.getColumnIndexOrThrow("Snow")));
					w.setSun(cursor.getString(cursor.getColumnIndexOrThrow("Sun")));
					w.setThunder(cursor.getString(cursor.getColumnIndexOrThrow("Thunder")));
					weather.add(w);
				}
			}
		} finally {
			if (cursor != null)
				cursor.close();

			if ((database != null) && database.isOpen())
				database.close();
		}

		return weather;
	}

    @Override
    public UserGraphics getUserGraphics(String userUuid) {
    	// The cache is reused only when it was built for the same uuid; otherwise the single
    	// UserGraphics.sqlite file is read again and replaces it. The uuid only labels the object,
    	// since the file name does not depend on it.
    	if (userGraphics != null && userGraphics.getUserUuid().equals(userUuid)) return userGraphics;

		File f = context.getFileStreamPath(DBType.USER_GRAPHICS.filename);
		if (!checkDbFile(f)) return null;

		SQLiteDatabase database = null;
		Cursor c = null;

		try {
			database = SQLiteDatabase.openDatabase(f.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);

			userGraphics = new UserGraphics(userUuid);
			userGraphics.setImages(TC2DBUtils.getGraphicsImages(database));

            // The version row becomes USER_GRAPHICS metadata; with no row the metadata stays
            // unset.
            c = database.query("version",null,null,null,null,null,null,null);
            if (c.moveToFirst()) {
                String version = c.getString(c.getColumnIndexOrThrow("Version"));
                Metadata metadata = new Metadata(version,DataType.USER_GRAPHICS);
                userGraphics.setMetadata(metadata);
            }

			return userGraphics;

		} catch(SQLiteException e) {
			Log.e(LOG_TAG,e.getMessage(),e);
		} finally {
			if (c != null) c.close();
			if ((database != null) && database.isOpen()) database.close();
		}

		return null;
    }

	@Override
	public void clearCachedGraphics() {
		// Empties the decoded-image cache shared through TC2Application and this object's color
		// map; the loaded Graphics objects in the fields are kept.
		TC2Application.cachedGraphicsImages.evictAll();
		cachedColors.clear();
	}

	// Looks the color up in the property graphics first, then in the user graphics, then in the defaults.
	@Override
	public Integer getGraphicsColor(int colorId) {
		TC2Application app = (TC2Application) context.getApplicationContext();

		// The property layer is used only while the app reports being in a property;
		// propertyGraphics is reloaded when the last visited property uuid differs from the one it
		// was built for.
		if (app.isInProperty()) {
			String uuid = getLastPropertyUuid();
			if (propertyGraphics == null || !propertyGraphics.getPropertyUuid().equals(uuid)) {
				propertyGraphics = getPropertyGraphics(uuid);
			}
			if (propertyGraphics != null) {
				GraphicsImage image = propertyGraphics.getImage(colorId);

				// An image counts as found only when it has a blob; its ARGB value is then
				// remembered in cachedColors and returned.
				if (image != null && image.getBlob() != null) {
					cachedColors.put(colorId, image.getArgb());
					return image.getArgb();
				}
			}
		}

		// User graphics are used only while the app is authenticated, and are loaded with an empty
		// uuid the first time.
		if (app.isAuthenticated()) {
			if (userGraphics == null) {
				userGraphics = getUserGraphics("");
			}
			if (userGraphics != null) {
				GraphicsImage image = userGraphics.getImage(colorId);

				if (image != null && image.getBlob() != null) {
					cachedColors.put(colorId, image.getArgb());
					return image.getArgb();
				}
			}
		}

		// Defaults are the last layer; null is returned when no layer has a blob for colorId.
		if (defaultGraphics == null) {
			defaultGraphics = getDefaultGraphics();
		}

		GraphicsImage image = null;

		if (defaultGraphics != null) {
			image = defaultGraphics.getImage(colorId);
		}

		if (image != null && image.getBlob() != null) {
			cachedColors.put(colorId, image.getArgb());
			return image.getArgb();
		}

		return null;
	}

    @Override
    public Drawable getGraphicsDrawable(int imageId) {
		// The shared cache is keyed by the image id as text, so id 42 is looked up under "42"; a
		// hit skips all three graphics layers.
		PaddingBitmap pb = TC2Application.cachedGraphicsImages.get(String.valueOf(imageId));
		if (pb != null) {
			return ImageUtils.drawableFromBitmap(pb.getBitmap(), pb.getPadding(), "");
		} else {
			TC2Application app = (TC2Application) context.getApplicationContext();
			if (app.isInProperty()) {
				// Uuid and graphics come through the application's storage instance, but the
				// result is stored in this object's propertyGraphics field.
				String uuid = TC2Application.getStorage().getLastPropertyUuid();
				if (propertyGraphics == null || !propertyGraphics.getPropertyUuid().equals(uuid)) {
					propertyGraphics = TC2Application.getStorage().getPropertyGraphics(uuid);
				}
				if (propertyGraphics != null) {
					GraphicsImage image = propertyGraphics.getImage(imageId);
					if (image != null && image.getBlob() != null) {
						byte[] imageBytes = image.getBlob();
						// Each layer decodes at half size through decodeImage; a failed decode
						// falls through to the next layer.
						pb = MobilsoftStorageImpl.decodeImage(imageId, imageBytes);
						if (pb != null) {
							return ImageUtils.drawableFromBitmap(pb.getBitmap(), pb.getPadding(), "");
						}
					}
				}
			}
			if (app.isAuthenticated()) {
				if (userGraphics == null) {
					userGraphics = getUserGraphics("");
				}
				if (userGraphics != null) {
					GraphicsImage image = userGraphics.getImage(imageId);
					if (image != null && image.getBlob() != null) {
						byte[] imageBytes = image.getBlob();
						pb = MobilsoftStorageImpl.decodeImage(imageId, imageBytes);
						if (pb != null) {
							return ImageUtils.drawableFromBitmap(pb.getBitmap(), pb.getPadding(), "");
						}
					}
				}
			}
			if (defaultGraphics == null) {
				defaultGraphics = getDefaultGraphics();
			}
			if (defaultGraphics != null) {
				GraphicsImage image = defaultGraphics.getImage(imageId);
				if (image != null && image.getBlob() != null) {
					byte[] imageBytes = image.getBlob();
					pb = MobilsoftStorageImpl.decodeImage(imageId, imageBytes);
					if (pb != null) {
						return ImageUtils.drawableFromBitmap(pb.getBitmap(), pb.getPadding(), "");
					}
				}
			}
		}
        // Null when no layer has a decodable image for imageId.
        return null;
    }

	// Copies the bundled default graphics database from the assets into the app's files.
	private void createDefaultGraphicsFromAssets() {
		// The asset has the same name as the target file, DefaultGraphics.sqlite; getOutputStream
		// truncates any existing copy, and when it cannot open the file nothing is written.
		String fileName = DBType.DEFAULT_GRAPHICS.filename;
		AssetManager assetManager = context.getAssets();

		try {
			InputStream inputStream = assetManager.open(fileName);
			if (inputStream != null) {
				OutputStream fos = getOutputStream(fileName);
				if (fos != null) {
					// Copies in 8 KB chunks until read returns -1 at the end of the asset; an
					// IOException midway is logged and can leave a partly written file.
					byte [] buf = new byte[8192];
					int len;
					while ((len = inputStream.read(buf, 0, buf.length)) != -1) {
						fos.write(buf, 0, len);
					}
					fos.flush();
					fos.close();
				}
				inputStream.close();
			}
		} catch (IOException e) {
			PwLog.e(LOG_TAG, "Exception ", e);
		}
	}

	/**
	 * Counts the default file as present when it exists with a length above zero; unlike
	 * checkDbFile it does not look for the SQLite header.
	 */
	private boolean isDefaultGraphicsExists() {
		String fileName = DBType.DEFAULT_GRAPHICS.filename;
		File file = context.getFileStreamPath(fileName);
		return file.exists() && file.length() > 0;
	}

	public Graphics getDefaultGraphics() {

		// The asset copy runs before the cache check, so a deleted default file is recreated even
		// while the graphics stay cached in memory.
		if (!isDefaultGraphicsExists()) {
			createDefaultGraphicsFromAssets();
		}
		if (defaultGraphics != null) return defaultGraphics;

		String fileName = DBType.DEFAULT_GRAPHICS.filename;
		File file = context.getFileStreamPath(fileName);

		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			// Opened without the header check used elsewhere; a file that cannot be opened raises
			// a SQLiteException, which is logged, and null is returned.
			db = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			defaultGraphics = new Graphics();
			defaultGraphics.setImages(TC2DBUtils.getGraphicsImages(db));
			c = db.query("version",null,null,null,null,null,null,null);
			if (c.moveToFirst()) {
				String version = c.getString(c.getColumnIndexOrThrow("Version"));
				Metadata metadata = new Metadata(version,DataType.DEFAULT_GRAPHICS);
				defaultGraphics.setMetadata(metadata);
			}
			return defaultGraphics;
		} catch(SQLiteException e) {
			Log.e(LOG_TAG,e.getMessage(),e);
		} finally {
			if ((db!=null) && db.isOpen()) db.close();
			if (c!=null) c.close();
		}

		return null;
	}

	/**
	 * Returns null for null bytes, an undecodable image or an out-of-memory decode; otherwise the
	 * bitmap paired with the padding rectangle, which the decoder fills from a nine-patch chunk
	 * when the image has one.
	 */
	public static PaddingBitmap decodeImage(int id, byte[] imageBytes) {
		if (imageBytes == null) return null;

		Bitmap bmp = null;
		ByteArrayInputStream byteInStream = new ByteArrayInputStream(imageBytes);
		Rect padding = new Rect();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decode at half size to save memory
		options.inSampleSize = 2;

		// With inSampleSize 2 a 200 by 100 image decodes to 100 by 50, a quarter of the pixels.
		try {
			bmp = BitmapFactory.decodeStream(byteInStream, padding, options);
		} catch (OutOfMemoryError e) {
			Log.d(LOG_TAG, "### decodeImage(): OutOfMemoryError: " + e.getMessage());
			e.printStackTrace();
			System.runFinalization();
			System.gc();
		}

		if (bmp == null) return null;

		return new PaddingBitmap(padding, bmp);
	}

	/**
	 * Like the other user-detail loaders below, it needs every listed column to exist, closes its
	 * cursor in finally and keeps rows in table order.
	 */
	private Collection<CalendarType> getCalendarTypes(SQLiteDatabase database) {
		Collection<CalendarType> calendarTypes = new ArrayList<CalendarType>();

		Cursor cursor = null;
		try {
			cursor = database.query("Calendars", null, null, null, null, null, null, null);
			int idIndex = cursor.getColumnIndexOrThrow("ID");
			int nameIndex = cursor.getColumnIndexOrThrow("Name");
			int widthIndex = cursor.getColumnIndexOrThrow("Width");

			while (cursor.moveToNext()) {
				CalendarType calendarType = new CalendarType();
				calendarType.setId(cursor.getInt(idIndex));
				calendarType.setName(cursor.getString(nameIndex));
				calendarType.setWidth(cursor.getInt(widthIndex));
				calendarTypes.add(calendarType);
			}
		} finally {
			if (cursor != null) cursor.close();
		}

		return calendarTypes;
	}

	private Collection<WebCamera> getCameras(SQLiteDatabase database) {
		Collection<WebCamera> cameras = new ArrayList<WebCamera>();

		Cursor cursor = null;
		try {
			cursor = database.query("cameras", null, null, null, null, null, null, null);
			int idIndex = cursor.getColumnIndexOrThrow("ID");
			int nameIndex = cursor.getColumnIndexOrThrow("Name");

			while (cursor.moveToNext()) {
				WebCamera camera = new WebCamera();
				camera.setId(cursor.getInt(idIndex));
				camera.setName(cursor.getString(nameIndex));
				cameras.add(camera);
			}
		} finally {
			if (cursor != null) cursor.close();
		}

		return cameras;
	}

	private Collection<GeneralNews> getNews(SQLiteDatabase database) {
		Collection<GeneralNews> allNews = new ArrayList<GeneralNews>();

		Cursor cursor = null;
		try {
			cursor = database.query("News", null, null, null, null, null, null, null);
			int idIndex = cursor.getColumnIndexOrThrow("ID");
			int nameIndex = cursor.getColumnIndexOrThrow("Name");
			int dateIndex = cursor.getColumnIndexOrThrow("Date");
			int typeIndex = cursor.getColumnIndexOrThrow("Type");
			int notesIndex = cursor.getColumnIndexOrThrow("Notes");
			int filenameIndex = cursor.getColumnIndexOrThrow("Filename");
			int alertIndex = cursor.getColumnIndexOrThrow("Alert");

			while (cursor.moveToNext()) {
				GeneralNews news = new GeneralNews();
				news.setId(cursor.getInt(idIndex));
				news.setName(cursor.getString(nameIndex));
				news.setDate(cursor.getString(dateIndex));
				news.setType(cursor.getString(typeIndex));
				news.setNotes(cursor.getString(notesIndex));
				news.setFilename(cursor.getString(filenameIndex));
				// Alert is true only when the integer column equals NewsTable.AlertType.ALERT.
				news.setAlert(cursor.getInt(alertIndex) == NewsTable.AlertType.ALERT);
				allNews.add(news);
			}
		} finally {
			if (cursor != null) cursor.close();
		}

		return allNews;
	}

	/**
	 * Services are keyed by ID first so the second query can attach each recurrence to its service
	 * through ServiceID; the result is the map's values, whose order need not match the row order.
	 */
	private Collection<ValetService> getValetServices(SQLiteDatabase database) {
		Map<Integer,ValetService> map = new HashMap<Integer,ValetService>();

		Cursor cursor = null;
		try {
			cursor = database.query("ValetServices", null, null, null, null, null, null, null);
			int idIndex = cursor.getColumnIndexOrThrow("ID");
			int nameIndex = cursor.getColumnIndexOrThrow("Name");
			int descriptionIndex = cursor.getColumnIndexOrThrow("Description");
			int confirmationIndex = cursor.getColumnIndexOrThrow("ConfirmationText");

			while (cursor.moveToNext()) {
				ValetService valetService = new ValetService();
				valetService.setId(cursor.getInt(idIndex));
				valetService.setName(cursor.getString(nameIndex));
				valetService.setDescription(cursor.getString(descriptionIndex));
				valetService.setConfirmationText(cursor.getString(confirmationIndex));
				map.put(valetService.getId(), valetService);
			}
		} finally {
			if (cursor != null) cursor.close();
		}

		cursor = null;
		try {
			cursor = database.query("ValetRecurrenceTypes", null, null, null, null, null, null, null);
			int idIndex = cursor.getColumnIndexOrThrow("RecurrenceID");
			int typeIndex = cursor.getColumnIndexOrThrow("RecurrenceType");
			int serviceIdIndex = cursor.getColumnIndexOrThrow("ServiceID");

			while (cursor.moveToNext()) {
				ServiceRecurrence recurrence = new ServiceRecurrence();
				recurrence.setId(cursor.getInt(idIndex));
				recurrence.setType(cursor.getString(typeIndex));
				// A recurrence is attached through its ServiceID, which must match a service
				// loaded by the first query.
				map.get(cursor.getInt(serviceIdIndex)).addRecurrence(recurrence);
			}
		} finally {
			if (cursor != null) cursor.close();
		}

		return map.values();
	}

	private Collection<Vehicle> getValetVehicles(SQLiteDatabase database) {
		Collection<Vehicle> vehicles = new ArrayList<Vehicle>();

		Cursor cursor = null;
		try {
			cursor = database.query("ValetVehicles", null, null, null, null, null, null, null);
			int idIndex = cursor.getColumnIndexOrThrow("ID");
			int colorIndex = cursor.getColumnIndexOrThrow("Color");
			int licenseIndex = cursor.getColumnIndexOrThrow("License");
			int makeIndex = cursor.getColumnIndexOrThrow("Make");
			int makeIdIndex = cursor.getColumnIndexOrThrow("MakeID");
			int modelIndex = cursor.getColumnIndexOrThrow("Model");
			int parkingSpaceIndex = cursor.getColumnIndexOrThrow("ParkingSpace");

			while (cursor.moveToNext()) {
				Vehicle vehicle = new Vehicle();
				vehicle.setId(cursor.getInt(idIndex));
				vehicle.setColor(cursor.getString(colorIndex));
				vehicle.setLicense(cursor.getString(licenseIndex));
				vehicle.setMake(cursor.getString(makeIndex));
				vehicle.setMakeId(cursor.getInt(makeIdIndex));
				vehicle.setModel(cursor.getString(modelIndex));
				vehicle.setParkingSpace(cursor.getString(parkingSpaceIndex));
				vehicles.add(vehicle);
			}
		} finally {
			if (cursor != null) cursor.close();
		}

		return vehicles;
	}

	private List<Visitor> getVisitorContractors(SQLiteDatabase database) {
		// Contractors are Visitors rows with Type 2; guests use Type 1.
		return getVisitors(database, 2);
	}

	private List<Visitor> getVisitorGuests(SQLiteDatabase database) {
		return getVisitors(database, 1);
	}

	private List<Visitor> getVisitors(SQLiteDatabase database, int type) {
		List<Visitor> visitors = new ArrayList<Visitor>();

		Cursor cursor = null;
		try {
			// The int type is concatenated into the selection, giving for example "Type=2".
			cursor = database.query("Visitors", null, "Type=" + type, null, null, null, null, null);
			int idIndex = cursor.getColumnIndexOrThrow("ID");
			int typeIndex = cursor.getColumnIndexOrThrow("Type");
			int dateIndex = cursor.getColumnIndexOrThrow("Date");
			int firstnameIndex = cursor.getColumnIndexOrThrow("FirstName");
			int lastnameIndex = cursor.getColumnIndexOrThrow("LastName");

			while (cursor.moveToNext()) {
				Visitor visitor = new Visitor();
				visitor.setId(cursor.getInt(idIndex));
				visitor.setType(cursor.getInt(typeIndex));
				visitor.setDate(cursor.getString(dateIndex));
				visitor.setFirstName(cursor.getString(firstnameIndex));
				visitor.setLastName(cursor.getString(lastnameIndex));
				visitors.add(visitor);
			}
		} finally {
			if (cursor != null) cursor.close();
		}

		return visitors;
	}

	/**
	 * Each get...Stream method returns the FileOutputStream from getOutputStream, which replaces
	 * the named file; the caller writes and closes it, and null means the file could not be
	 * opened.
	 */
	public OutputStream getApplicationDetailsStream() {
		return getOutputStream(DBType.APPLICATION_DETAILS.filename);
	}

	// The "?" in a per-item file name is replaced with the item's uuid.
	public OutputStream getDirectoryStream(String uuid) {
		return getOutputStream(DBType.DIRECTORY.filename.replace("?", uuid));
	}

    public OutputStream getPropertyDetailsStream(String uuid) {
        return getOutputStream(DBType.PROPERTY_DETAILS.filename.replace("?", uuid));
    }

	public OutputStream getJobDetailsStream(String uuid) {
		return getOutputStream(DBType.JOB_DETAILS.filename.replace("?", uuid));
	}

	public OutputStream getFBDetailsStream(String uuid) {
		return getOutputStream(DBType.FACEBOOK.filename.replace("?", uuid));
	}

	/**
	 * Chooses the file by network name ignoring case, so "twitter" writes Twitter_<uuid>.sqlite;
	 * any other name gives null.
	 */
	public OutputStream getSFDetailsStream(String uuid, String nameSF) {
		if (nameSF.equalsIgnoreCase("FACEBOOK")) {
			return getOutputStream(DBType.FACEBOOK.filename.replace("?", uuid));
		} else if (nameSF.equalsIgnoreCase("TWITTER")) {
			return getOutputStream(DBType.TWITTER.filename.replace("?", uuid));
		} else if (nameSF.equalsIgnoreCase("INSTAGRAM")) {
			return getOutputStream(DBType.INSTAGRAM.filename.replace("?", uuid));
		} else if (nameSF.equalsIgnoreCase("FOURSQUARE")) {
			return getOutputStream(DBType.FOURSQUARE.filename.replace("?", uuid));
		}
		return null;
	}

	public OutputStream getAuthenticationDetailsStream() {
		return getOutputStream(DBType.AUTHENTICATION_DETAILS.filename);
	}

	public OutputStream getUserDetailsStream() {
		return getOutputStream(DBType.USER_DETAILS.filename);
	}

	public OutputStream getUserGraphicsStream() {
		return getOutputStream(DBType.USER_GRAPHICS.filename);
	}

	public OutputStream getPropertyMoviesStream(String uuid) {
		return getOutputStream(DBType.PROPERTY_MOVIES.filename.replace("?", uuid));
	}

    public OutputStream getPropertyMapStream(String propertyUuid) {
        return getOutputStream(DBType.PROPERTY_MAPS.filename.replace("?", propertyUuid));
    }

    public OutputStream getDynamicListStream(String uuid) {
        return getOutputStream(DBType.DYNAMIC_LIST.filename.replace("?", uuid));
    }

    /**
     * MODE_PRIVATE creates the file or truncates an existing one, so a reader opening the same
     * name during the write sees a partial file; the descriptor is logged only for tracing.
     */
    private OutputStream getOutputStream(String filename) {
        FileOutputStream fos = null;

        try {
            fos = context.openFileOutput(filename, Context.MODE_PRIVATE);

            PwLog.d("MobilsoftStorageImpl", "File descriptor " + fos.getFD().toString() + " is valid = " + fos.getFD().valid());
        }
        catch (IOException e) {
            PwLog.e("MobilsoftStorageImpl", "Exception getting output stream", e);
            fos = null;
        }

        return fos;
    }

    @Override
    public void setLoginInfo(boolean auto,String username, String password){
        // Login values go to the default SharedPreferences, read back by isAutoLogin, getUsername
        // and getPassword; deleteAllData does not clear them.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean("autologin", auto);
        prefsEditor.putString("username", username);
        prefsEditor.putString("password", password);
        Log.d("setLoginInfo", "Username : " +username);
        prefsEditor.commit();
    }

    @Override
    public boolean isAutoLogin() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        return prefs.getBoolean("autologin", false);
    }

    @Override
    public boolean isEulaAccepted() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // false until setEulaAccepted(true) has been stored.
        return prefs.getBoolean("eula", false);
    }

    @Override
    public void setEulaAccepted(boolean accepted) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean("eula", accepted);
        prefsEditor.commit();
    }

    @Override
    public boolean isWelcomePageDisplayed() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // false until setWelcomePageDisplayed(true) has been stored.
        return prefs.getBoolean("welcome_page_displayed", false);
    }

    @Override
    public void setWelcomePageDisplayed(boolean accepted) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean("welcome_page_displayed", accepted);
        prefsEditor.commit();
    }

    @Override
    public String getUsername() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // An empty string when setLoginInfo was never called.
        return prefs.getString("username", "");
    }

    public void setLastUserUuid(String uuid) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor prefsEditor = prefs.edit();
        // A null uuid removes the key, so getLastUserUuid then returns null.
        if (uuid != null) {
            Log.d("MobilsoftStorage", "Save last authenticated user uuid: "+uuid);
            prefsEditor.putString("useruuid", uuid);
        }
        else {
            Log.d("MobilsoftStorage", "Remove last authenticated user uuid");
            prefsEditor.remove("useruuid");
        }
        prefsEditor.commit();
    }

    @Override
    public String getPassword() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // An empty string when setLoginInfo was never called.
        return prefs.getString("password", "");
    }

    @Override
    public void setLastPropertyUuid(String uuid) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor prefsEditor = prefs.edit();
        // A null uuid removes the key, so getLastPropertyUuid returns null and the frame and
        // button-target lookups fall back to application details.
        if (uuid != null) {
            Log.d("MobilsoftStorage", "@@ Save last visited property uuid: " + uuid);
            prefsEditor.putString("propertyuuid", uuid);
        }
        else {
            Log.d("MobilsoftStorage", "@@ Remove last visited property uuid");
            prefsEditor.remove("propertyuuid");
        }
        prefsEditor.commit();
        // AuxStorage's graphics (delivery) read the last property from their own preferences.
        AuxStorage.setLastVisitedPropertyUuid(context, uuid);
    }

    @Override
    public String getLastPropertyUuid() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Read by getDynamicFrame, getButtonFrameTarget and both graphics lookups to pick the
        // property file.
        return prefs.getString("propertyuuid", null);
    }

    /**
     * Gets property name for a given UUID.
     * The name is retrieved from application details database.
     *
     * @param propertyUUID a UUID to get the name for.
     * @return property name; or if the name could not be retrieved, "Application Details" if UUID
     *         is not specified or empty string.
     */
    @Override
    public String getPropertyName(String propertyUUID) {
        if (propertyUUID != null) {
            String name = "";

            SQLiteDatabase db = null;
            Cursor c = null;

            try {
                // Reads the Name column of the PropertyList table in the application details file;
                // only the first matching row is used.
                db = getDatabase(DBType.APPLICATION_DETAILS.filename);

                if(db != null) {
                    c = db.query("PropertyList", new String[]{"Name"}, "PropertyUUID=?", new String[]{propertyUUID}, null, null, null);
                        if (c.moveToFirst())
                            name = c.getString(0);
                }
            }
            finally {
                if (c != null)
                    c.close();

                if (db != null && db.isOpen())
                    db.close();
            }

            return name;
        }

        return "Application Details";
    }


    /**
     * Writes Eula.sqlite, the file getEula and existEula read.
     */
    public OutputStream getEulaStream() {
        return getOutputStream(DBType.EULA.filename);
    }

    /**
     * Returns EULA.
     *
     * @return an Eula object if the local database could be found; null otherwise.
     */
    @Override
    public Eula getEula() {
        File dbFile = context.getFileStreamPath(DBType.EULA.filename);

        if (!checkDbFile(dbFile))
            return null;

        Eula eula = null;

        SQLiteDatabase db = null;
        Cursor c = null;

        try {
            // Metadata is set before the text; when data has no row the Eula comes back without
            // text, and a SQLiteException discards it and returns null.
            db = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);

            eula = new Eula();
            eula.setMetadata(TC2DBUtils.getMetadata(db));

            c = db.query("data", null, null, null, null, null, null, null);

            if (c.moveToFirst())
                eula.setText(c.getString(c.getColumnIndexOrThrow("Text")));
        }
        catch (SQLiteException e) {
            Log.e("MobilsoftStorageImpl", e.getMessage(), e);
            eula = null;
        }
        finally {
            if (c != null)
                c.close();

            if (db != null && db.isOpen())
                db.close();
        }

        return eula;
    }

    /**
     * Writes the per-property graphics file that getPropertyGraphics and existPropertyGraphics
     * read.
     */
    public OutputStream getGraphicsOutputStream(String propertyUuid) {
        return getOutputStream(DBType.PROPERTY_GRAPHICS.filename.replace("?", propertyUuid));
    }

    /**
     * Returns property graphics that contains the property graphics images.
     *
     * @param propertyUuid a UUID of the property to get graphics for.
     * @return a PropertyGraphics object if the local database could be found; null otherwise.
     */
    @Override
    public PropertyGraphics getPropertyGraphics(String propertyUuid) {
        if (propertyUuid == null)
            return null;

        // This local variable shadows the field; the field is updated only after a load succeeds.
        PropertyGraphics propertyGraphics = null;
        File dbFile = context.getFileStreamPath(DBType.PROPERTY_GRAPHICS.filename.replace("?", propertyUuid));

        // The file check runs before the cache check, so a cached object is no longer returned
        // once its file is gone.
        if (!checkDbFile(dbFile))
            return propertyGraphics;

        if (this.propertyGraphics != null && propertyUuid.equals(this.propertyGraphics.getPropertyUuid()))
            return this.propertyGraphics;

        SQLiteDatabase db = null;

        try {
            db = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);

            propertyGraphics = new PropertyGraphics(propertyUuid);
            propertyGraphics.setImages(TC2DBUtils.getGraphicsImages(db));
            propertyGraphics.setMetadata(TC2DBUtils.getMetadata(db));

            this.propertyGraphics = propertyGraphics;
        }
        catch (SQLiteException e) {
            Log.e("MobilsoftStorageImpl", e.getMessage(), e);
            propertyGraphics = null;
        }
        finally {
            if (db != null && db.isOpen())
                db.close();
        }

        return propertyGraphics;
    }

    /**
     * Adds a property UUID to recent properties list.
     * If the property UUID exists in the list, moves to the end of the list (as most recent).
     * If the property UUID does not exist, adds to the list.
     * If the list max size exceeded, removes the oldest UUID.
     *
     * @param propertyUuid a property UUID to add.
     */
    @Override
    public void addRecentPropertyUuid(String propertyUuid) {
        // Loads the list from the preferences database first, so memory and the table stay in
        // step.
        if (recentPropertyUuids == null)
            recentPropertyUuids = getRecentPropertyUuids();

        // The current time orders the entries; getRecentPropertyUuids sorts by it.
        long time = System.currentTimeMillis();

        PreferencesDBHelper dbhelper = new PreferencesDBHelper(context);

        SQLiteDatabase db = dbhelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("uuid", propertyUuid);
        values.put("time", time);

        // A uuid already present moves to the end of the list and gets a new time in the table.
        if (recentPropertyUuids.contains(propertyUuid)) {
            recentPropertyUuids.remove(propertyUuid);
            recentPropertyUuids.add(propertyUuid);
            db.update("RecentProperties", values, "`uuid`=?", new String[]{propertyUuid});

            Log.d("Storage", "Update recent property (uuid=" + propertyUuid + ", time=" + DateFormat.format("yyyy-MM-dd HH:mm:ss", time) + ")");
        }
        else {
            // If recent properties list reaches max size, remove the oldest UUID from the container
            if (recentPropertyUuids.size() > 10) {
                // Reached only when 11 uuids are already held: from 10 a new uuid makes 11 without
                // removal, and from 11 the oldest goes as the new one comes in, so the list stays
                // at 11.
                String oldestPropertyUuid = recentPropertyUuids.remove(0);
                db.delete("RecentProperties", "uuid=?", new String[]{oldestPropertyUuid});

                Log.d("Storage", "Delete recent property (uuid=" + oldestPropertyUuid + ", time=" + DateFormat.format("yyyy-MM-dd HH:mm:ss", time) + ")");
            }

            db.insert("RecentProperties", null, values);

            Log.d("Storage", "Insert recent property (uuid=" + propertyUuid + ", time=" + DateFormat.format("yyyy-MM-dd HH:mm:ss", time) + ")");

            recentPropertyUuids.add(propertyUuid);
        }

        // The helper's writable database is opened for each call and closed here.
        db.close();
    }

    /**
     * Returns a list of properties UUIDs that were most recently selected by user.
     *
     * @return a list of properties UUIDs in the order from oldest to most recent.
     */
    @Override
    public List<String> getRecentPropertyUuids() {
        // Once loaded, the same list object is returned, so callers share it with
        // addRecentPropertyUuid and see its later changes.
        if (recentPropertyUuids != null)
            return recentPropertyUuids;

        PreferencesDBHelper dbhelper = new PreferencesDBHelper(context);

        SQLiteDatabase db = null;

        Cursor c = null;

        try {
            db = dbhelper.getWritableDatabase();

            // Sorted by time ascending, so index 0 is the oldest entry.
            c = db.query("RecentProperties", new String[]{"uuid"}, null, null, null, null, "time");

            List<String> propertyUuids = new ArrayList<String>();
            while(c.moveToNext()) {
                String propertyUuid = c.getString(0);

                propertyUuids.add(propertyUuid);
            }

            recentPropertyUuids = propertyUuids;
        }
        finally {
            c.close();
            db.close();
        }

        return recentPropertyUuids;
    }

    /**
     * Tries loading and returning data from the requested file in internal storage.
     *
     * @param fileName file name
     *
     * @return one of the following objects:
     *         <ul>
     *         <li><code>SQLiteDatabase</code>
     *         <li><code>String</code> (xml or other text data)
     *         </ul>
     *         or <code>null</code>.
     *
     */
    public static Object read(Context context, String fileName) {
        Object result = null;
        File file = null;

        if (null == null || !file.exists() || !file.isFile()) { /* if no external storage or there is no such file in external storage or the path is not a file */

            Log.d(LOG_TAG, "File '" + fileName + "' not found.");
            file = context.getFileStreamPath(fileName); /* try read file from internal storage */
        }

        // Only a non-empty file is examined, and its header decides whether it is opened as a
        // database or read as text.
        if (file != null && file.exists() && file.length() != 0L) {

            try {
                boolean isDB = isDatabase(file);

                if (isDB) {
                    Log.d(LOG_TAG, "File '" + file.getPath() + "' contains database.");

                    try {
                        // The opened database is handed back to the caller, who must close it.
                        result = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                    } catch (SQLiteException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d(LOG_TAG, "File '" + file.getPath() + "' contains xml or other text data.");

                    InputStream in = null;
                    try {
                        in = new FileInputStream(file);
                        // The whole file is read into one String.
                        result = StreamUtilities.toString(in);
                    } catch (FileNotFoundException e) {
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(LOG_TAG, "File '" + file.getPath() + "' not found.");
        }

        return result;
    }

    @Override
    public boolean existPropertyMaps(String propertyUuid) {
    	// PROPERTY_MAPS files may also hold map XML, which checkDbFile reports as absent because
    	// it lacks the SQLite header.
    	File dbFile = context.getFileStreamPath(DBType.PROPERTY_MAPS.filename.replace("?", propertyUuid));
    	return checkDbFile(dbFile);
    }

    @Override
    public boolean existPropertyDirectory(String propertyUuid) {
        File dbFile = context.getFileStreamPath(DBType.DIRECTORY.filename.replace("?", propertyUuid));
        return checkDbFile(dbFile);
    }

    @Override
    public boolean existPropertyMapDirections(String propertyUuid) {
        File dbFile = context.getFileStreamPath(DBType.PROPERTY_TURNBYTURN_MAP.filename.replace("?", propertyUuid));
        return checkDbFile(dbFile);
    }

    @Override
    public boolean existPropertyEvents(String propertyUuid) {
        File dbFile = context.getFileStreamPath(DBType.PROPERTY_EVENTS.filename.replace("?", propertyUuid));
        return checkDbFile(dbFile);
    }

    @Override
    public boolean existPropertyOffers(String propertyUuid) {
        File dbFile = context.getFileStreamPath(DBType.PROPERTY_OFFERS.filename.replace("?", propertyUuid));
        return checkDbFile(dbFile);
    }

    @Override
    public boolean existFacebookPosts(String fbPostsUuid) {
        File dbFile = context.getFileStreamPath(DBType.FACEBOOK.filename.replace("?", fbPostsUuid));
        return checkDbFile(dbFile);
    }
    @Override
    public boolean existMovies(String moviesUuid) {
        File dbFile = context.getFileStreamPath(DBType.MOVIES.filename.replace("?", moviesUuid));
        return checkDbFile(dbFile);
    }

    public OutputStream getOutputWeather() {
        return getOutputStream(DBType.WEATHER.filename);
    }


    /**
     * Maps the row the caller has already moved onto into a DirectoryItem and pairs it with the
     * first offer whose RetailerID matches the item id. Any exception, including a missing
     * required column, gives null so the caller leaves the item out.
     */
    private DirectoryWithOffer getDirectoryWithOffer(Cursor dicetoryitemcursor , String propertyUUID) {
        DirectoryWithOffer directoryWithOffer=null;
        try{
            int columnPropertyID = dicetoryitemcursor.getColumnIndexOrThrow("PropertyID");
            int columnDirectoryItemID = dicetoryitemcursor.getColumnIndexOrThrow("DirectoryItemID");
            int columnName = dicetoryitemcursor.getColumnIndexOrThrow("Name");
            int columnGiftCards = dicetoryitemcursor.getColumnIndexOrThrow("GiftCards");
            int columnLevel = dicetoryitemcursor.getColumnIndexOrThrow("Level");
            int columnPhone = dicetoryitemcursor.getColumnIndexOrThrow("Phone");
            int columnEmail = dicetoryitemcursor.getColumnIndexOrThrow("Email");
            int columnWebsite = dicetoryitemcursor.getColumnIndexOrThrow("Website");
            int columnDescription = dicetoryitemcursor.getColumnIndexOrThrow("Description");
            int columnLocation = dicetoryitemcursor.getColumnIndexOrThrow("Location");
            int columnProducts = dicetoryitemcursor.getColumnIndexOrThrow("Products");
            int columnMapLocationX = dicetoryitemcursor.getColumnIndexOrThrow("MapLocationX");
            int columnMapLocationY = dicetoryitemcursor.getColumnIndexOrThrow("MapLocationY");
            int columnLogo = dicetoryitemcursor.getColumnIndexOrThrow("LOGO");
            int columnStoreFrontUrl = dicetoryitemcursor.getColumnIndexOrThrow("StoreFrontURL");
            int columnLogoName = dicetoryitemcursor.getColumnIndexOrThrow("LogoName");
            int columnEntrance = dicetoryitemcursor.getColumnIndexOrThrow("IsEntrance");
            int columnKeywords = dicetoryitemcursor.getColumnIndexOrThrow("Keywords");
            int columnTableId = dicetoryitemcursor.getColumnIndex("OpenTableID");
            int columnType = dicetoryitemcursor.getColumnIndex("RetailerType");
            int columnAccountId = dicetoryitemcursor.getColumnIndex("GoogleAccountID");
            int columnDynButton = dicetoryitemcursor.getColumnIndex("DynLinkButtonTitle");
            int columnDynPage = dicetoryitemcursor.getColumnIndex("DynLinkPageTitle");
            int columnSortName = dicetoryitemcursor.getColumnIndex("SortName");
            int columnDisplayID = dicetoryitemcursor.getColumnIndex("DisplayID");
            int columnHasDisplayId = dicetoryitemcursor.getColumnIndex("HasDisplayID");
            int columnAux1 = dicetoryitemcursor.getColumnIndex("Aux1");

                directoryWithOffer = new DirectoryWithOffer();
                DirectoryItem directoryItem = new DirectoryItem();
                directoryItem.setPropertyId(dicetoryitemcursor.getString(columnPropertyID));
                directoryItem.setId(dicetoryitemcursor.getString(columnDirectoryItemID));
                directoryItem.setName(dicetoryitemcursor.getString(columnName));
                directoryItem.setGiftCardsCount(dicetoryitemcursor.getInt(columnGiftCards));
                directoryItem.setLevel(dicetoryitemcursor.getString(columnLevel));
                directoryItem.setPhoneNumber(dicetoryitemcursor.getString(columnPhone));
                directoryItem.setEmail(dicetoryitemcursor.getString(columnEmail));
                directoryItem.setWebsite(dicetoryitemcursor.getString(columnWebsite));
                directoryItem.setDescription(dicetoryitemcursor.getString(columnDescription));
                directoryItem.setLocation(dicetoryitemcursor.getString(columnLocation));
                directoryItem.setProducts(dicetoryitemcursor.getString(columnProducts));
                directoryItem.setMapLocationX(dicetoryitemcursor.getInt(columnMapLocationX));
                directoryItem.setMapLocationY(dicetoryitemcursor.getInt(columnMapLocationY));
                byte[] logo = dicetoryitemcursor.getBlob(columnLogo);
                if((logo != null)){
                    directoryItem.setLogo(logo);
                }
                directoryItem.setStoreFrontUrl(dicetoryitemcursor.getString(columnStoreFrontUrl));
                directoryItem.setEntrance(dicetoryitemcursor.getInt(columnEntrance));
                directoryItem.setKeywords(dicetoryitemcursor.getString(columnKeywords));
                if (columnLogoName != -1)
                    directoryItem.setLogoName(dicetoryitemcursor.getString(columnLogoName));

                if (columnTableId != -1)
                    directoryItem.setOpenTableId(dicetoryitemcursor.getString(columnTableId));

                if (columnType != -1)
                    directoryItem.setType(dicetoryitemcursor.getString(columnType));

                if (columnAccountId != -1)
                    directoryItem.setAccountId(dicetoryitemcursor.getString(columnAccountId));

                if (columnDynButton != -1)
                    directoryItem.setDynLinkButton(dicetoryitemcursor.getString(columnDynButton));

                if (columnDynPage != -1)
                    directoryItem.setDynLinkPage(dicetoryitemcursor.getString(columnDynPage));

                directoryItem.setSortName(dicetoryitemcursor.getString(columnSortName));
                directoryItem.setDisplayID(dicetoryitemcursor.getString(columnDisplayID));
                directoryItem.setHasDisplayID(dicetoryitemcursor.getInt(columnHasDisplayId));

            directoryWithOffer.setDirectoryItem(directoryItem);
            if (columnAux1 != -1)
                directoryItem.setAux1(dicetoryitemcursor.getString(columnAux1));

           // getOfferByRetailerID opens and closes the property's offers file once for each item.
           directoryWithOffer.setOffer(getOfferByRetailerID(propertyUUID, directoryItem.getId()));


        }catch (Exception e){
            directoryWithOffer =null;
        }
        return directoryWithOffer;
    }
    /**
     * Gets the list of directory items from a given category.
     *
     * @param propertyUuid a UUID of the property to get directory for.
     * @param category a category name to use in filter.
     *
     * @return a list of directory items that have the specified category assigned; or null, if a local database
     *         could not be found.
     */
    @Override
    public List<DirectoryWithOffer> getDirectoryItemsForCategory(String propertyUuid, String category) {
        // Returns null when the directory file is missing; otherwise a list, empty when no
        // category matches.
        List<DirectoryWithOffer> directorywithofferlist = null;
        SQLiteDatabase db = getDatabase(DBType.DIRECTORY.filename.replace("?", propertyUuid));

        if (db == null)
            return null;

        Cursor directoryitemcursor;
        directorywithofferlist = new ArrayList<DirectoryWithOffer>();
        // Name LIKE matches the category ignoring ASCII case, and only the first matching category
        // row is used.
        Cursor allDirectoryItemIDs = db.query("Categories", new String[]{"DirectoryItemIDs"}, "Name LIKE ?", new String[]{String.valueOf(category)}, null, null, null);
        int diectoryitemid = allDirectoryItemIDs.getColumnIndexOrThrow("DirectoryItemIDs");
        try { 
            if (allDirectoryItemIDs.moveToNext()) {
            	String[] arrayOfIDs = allDirectoryItemIDs.getString(diectoryitemid).split(",");
            	if(arrayOfIDs != null && arrayOfIDs.length>0){
            		for(int j=0;j<arrayOfIDs.length;j++){
                        // One query per id, so results follow the id list's order and an id with
                        // no DirectoryItems row is skipped: "12,15,20" where 15 has no row yields
                        // items 12 and 20.
                        directoryitemcursor = db.query("DirectoryItems", null ,"DirectoryItemID = ?", new String[]{arrayOfIDs[j]}, null, null, null);
                        if(directoryitemcursor != null){
                            try {
                                if(directoryitemcursor.moveToNext()){
                                    DirectoryWithOffer directoryWithOffer = getDirectoryWithOffer(directoryitemcursor, propertyUuid);
                                    if(directoryWithOffer != null){
                                        directorywithofferlist.add(directoryWithOffer);
                                    }
                                }
                            }finally {
                                if (directoryitemcursor != null)
                                    directoryitemcursor.close();
                            }
                        }
                    }
            	}
            }
        } finally {
            if (allDirectoryItemIDs != null)
                allDirectoryItemIDs.close();

            if (db != null && db.isOpen())
                db.close();
        }
        return directorywithofferlist;
    }
    /**
     * Gets the list of favourite directory items from a given property.
     *
     * @param propertyUuid a UUID of the property to get directory for.
     * @param arrayOfIDs IDs of the favourite directory items.
     *
     * @return a list of the favourite directory items; or null, if a local database could not be found.
     */
    @Override
    public List<DirectoryWithOffer> getAllFavDirectoryItems (String propertyUuid, String [] arrayOfIDs ) {
        List<DirectoryWithOffer> directorywithofferlist = null;
        Cursor directoryitemcursor;
        // Returns null when the directory file is missing; otherwise a list in the order of
        // arrayOfIDs.
        SQLiteDatabase db = getDatabase(DBType.DIRECTORY.filename.replace("?", propertyUuid));

        if (db == null )
            return null;

        directorywithofferlist = new ArrayList<>();
        try {
            if(arrayOfIDs != null && arrayOfIDs.length>0){
                for(int j=0;j<arrayOfIDs.length;j++){
                    // Null entries are skipped, and every item found is marked as a favourite
                    // before it is added.
                    if (arrayOfIDs[j] == null)
                        continue;
                    directoryitemcursor = db.query("DirectoryItems", null ,"DirectoryItemID = ?", new String[]{arrayOfIDs[j]}, null, null, null);
                    if(directoryitemcursor != null){
                        try {
                            if (directoryitemcursor.moveToNext()) {
                                DirectoryWithOffer directoryWithOffer = getDirectoryWithOffer(directoryitemcursor, propertyUuid);
                                if (directoryWithOffer != null) {
                                    directoryWithOffer.getDirectoryItem().setFavourite(true);
                                    directorywithofferlist.add(directoryWithOffer);
                                }
                            }
                        }finally {
                            if (directoryitemcursor != null)
                                directoryitemcursor.close();
                        }
                    }
                }
            }

        }finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        return directorywithofferlist;
    }

	/**
	 * Returns only the first Sales row whose RetailerID matches, or null for a null database or no
	 * match; LIKE makes the match ignore ASCII case.
	 */
	private Offer getOfferByRetailerID(SQLiteDatabase offerDb, String displayID) {
		if (offerDb != null) {
			Cursor cursor = offerDb.query("Sales", null, "RetailerID LIKE ?", new String[]{String.valueOf(displayID)}, null, null, null);
			try {
				if (cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						Offer offer =new Offer();
						int columnHasSaleID=cursor.getColumnIndex("SaleID");
						int columnHasRetailerID=cursor.getColumnIndex("RetailerID");
						int columnHasname=cursor.getColumnIndex("Name");
						int columnHasdescription=cursor.getColumnIndex("Description");
						int columnHasstartdate=cursor.getColumnIndex("StartDate");
						int columnHasenddate=cursor.getColumnIndex("EndDate");
						int columnHasstarttime=cursor.getColumnIndex("StartTime");
						int columnHasendtime=cursor.getColumnIndex("EndTime");
						int columnHaspdflink=cursor.getColumnIndex("pdf_link");
						int columnHasimageurl=cursor.getColumnIndex("image_url");
						int columnHastermsandconditions=cursor.getColumnIndex("terms_and_conditions");
						int columnHasattachment=cursor.getColumnIndex("attachment");
						int columnHasretailerName=cursor.getColumnIndex("retailer_name");
						int columnHasretailerLogo=cursor.getColumnIndex("retailer_logo_url");
						int columnHasretailerSquareLogo=cursor.getColumnIndex("retailer_logo_square_url");

							offer.setAttachment(cursor.getString(columnHasattachment));
							offer.setDescription(cursor.getString(columnHasdescription));
							offer.setEnddate(cursor.getString(columnHasenddate));
							offer.setEndTime(cursor.getString(columnHasendtime));
							offer.setImageUrl(cursor.getString(columnHasimageurl));
							offer.setName(cursor.getString(columnHasname));
							offer.setPdfLink(cursor.getString(columnHaspdflink));
							offer.setRetailerID(cursor.getString(columnHasRetailerID));
							offer.setRetailer_logo_square_url(cursor.getString(columnHasretailerSquareLogo));
							offer.setRetailerLogoUrl(cursor.getString(columnHasretailerLogo));
							offer.setRetailer_name(cursor.getString(columnHasretailerName));
							offer.setSaleId(cursor.getString(columnHasSaleID));
							offer.setStartDate(cursor.getString(columnHasstartdate));
							offer.setStartTime(cursor.getString(columnHasstarttime));
							offer.setTermsAndConditions(cursor.getString(columnHastermsandconditions));
							return offer;
					}
					
				}

			} finally {
				if (cursor != null) {
					cursor.close();
				}

			}

		}
		return null;
	}
	
	@Override
	public Offer getOfferByRetailerID(String propertyUuid, String displayID){
		// The offers file is opened for this call and closed in finally; any exception is printed
		// and null returned.
		SQLiteDatabase offerDb = getDatabase(DBType.PROPERTY_OFFERS.filename.replace("?", propertyUuid));
		try{
			return getOfferByRetailerID(offerDb, displayID);
		}catch(Exception ex){
			ex.printStackTrace();
		} finally {
			if (offerDb != null && offerDb.isOpen()) {
				offerDb.close();
			}
		}
		return null;
	}

	/**
	 * Get directory where the file write operations should take place
	 * or the directory from where files should be read.
	 * Uses the app's external files directory; if that is unavailable and
	 * external storage is mounted, a "Mobilsoft" directory on external storage;
	 * otherwise the internal device directory of the context.
	 */
	public static File getStorageDirectory(Context context) {
		// The "Mobilsoft" folder is tried only when getExternalFilesDir gives null; if it cannot
		// be created, the existence check below falls back to the internal files directory.
		File storageDirectory = context.getExternalFilesDir(null);

		String extStorageState = Environment.getExternalStorageState();
		if (storageDirectory == null && Environment.MEDIA_MOUNTED.equals(extStorageState)) {
			storageDirectory = new File(Environment.getExternalStorageDirectory(), "Mobilsoft");
			storageDirectory.mkdir();
		}
		if (storageDirectory == null || !storageDirectory.exists() || !storageDirectory.isDirectory()) {
			storageDirectory = context.getFilesDir();
		}
		return storageDirectory;
	}

	/**
	 * read decides the form from the file header: a SQLite file goes through AuxDatabaseUtils and
	 * is closed here, anything else is parsed as map XML; null when the file is missing or empty.
	 */
	public static PropertyMap getPropertyMap(Context context, String propertyUuid) {
		Log.d(LOG_TAG, "Get map for property with uuid=" + propertyUuid);
		Object stored = read(context, DBType.PROPERTY_MAPS.filename.replace("?", propertyUuid));
		if (stored == null) {
			return null;
		} else if (stored instanceof SQLiteDatabase) {
			SQLiteDatabase db = (SQLiteDatabase) stored;
			PropertyMap propertyMap = AuxDatabaseUtils.getPropertyMap(db, propertyUuid);
			db.close();
			return propertyMap;
		} else {
			String mapXml = (String) stored;
			return XmlParser.processPropertyMap(mapXml);
		}
	}

	/**
	 * Static lookup of the first Retailers row in the given zone; null when the file is missing,
	 * no row matches or the read fails.
	 */
	public static Retailer getRetailer(Context context, String propertyUuid, String zoneId){
		SQLiteDatabase turnByTurnDb =getDatabaseStatic(context, DBType.PROPERTY_TURNBYTURN_MAP.filename.replace("?", propertyUuid));
		Retailer retailer=null;
		if (turnByTurnDb != null && turnByTurnDb.isOpen()) {
			Cursor c = null;
			try {
				c = turnByTurnDb.query("Retailers", null, "ZoneID = ?", new String[]{String.valueOf(zoneId)}, null, null, null);
				int columnHasId=c.getColumnIndex("ID");
				int columnHasLevel=c.getColumnIndex("Level");
				int columnHasname=c.getColumnIndex("Name");
				int columnHasxpos=c.getColumnIndex("X");
				int columnHasypos=c.getColumnIndex("Y");
				int columnHaszone=c.getColumnIndex("ZoneID");

				if (c.moveToNext()) {
					retailer =new Retailer();
					retailer.setId(c.getString(columnHasId));
					retailer.setLevel(c.getString(columnHasLevel));
					retailer.setName(c.getString(columnHasname));
					retailer.setX(c.getInt(columnHasxpos));
					retailer.setY(c.getInt(columnHasypos));
					retailer.setZoneID(c.getString(columnHaszone));
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.d(LOG_TAG, "### Most likely a ZonID mismatch between Retailers and Zones tables.");
			} finally {
				if (c != null) {
					c.close();
				}
				if (turnByTurnDb != null && turnByTurnDb.isOpen()) {
					turnByTurnDb.close();
				}
			}
		}
		if (retailer!=null) {
			Log.d(LOG_TAG, "### Returning retailer: \"" + retailer.getName() + "\" for ZoneID: "+ retailer.getZoneID());
		}
		return retailer;
	}
	
	@Override
	public Retailer getRetailerByretailerID(String propertyUuid, String retailerId) {
		SQLiteDatabase turnByTurnDb =getDatabase(DBType.PROPERTY_TURNBYTURN_MAP.filename.replace("?", propertyUuid));
		Retailer retailer=null;
		if (turnByTurnDb != null && turnByTurnDb.isOpen()) {
			Cursor c = null;
			try {
				c = turnByTurnDb.query("Retailers", null, "ID LIKE ?", new String[]{String.valueOf(retailerId)}, null, null, null);
				int columnHasId=c.getColumnIndex("ID");
				int columnHasLevel=c.getColumnIndex("Level");
				int columnHasname=c.getColumnIndex("Name");
				int columnHasxpos=c.getColumnIndex("X");
				int columnHasypos=c.getColumnIndex("Y");
				int columnHaszone=c.getColumnIndex("ZoneID");

				if (c.moveToNext()) {
					retailer =new Retailer();
					retailer.setId(c.getString(columnHasId));
					retailer.setLevel(c.getString(columnHasLevel));
					retailer.setName(c.getString(columnHasname));
					retailer.setX(c.getInt(columnHasxpos));
					retailer.setY(c.getInt(columnHasypos));
					retailer.setZoneID(c.getString(columnHaszone));
				}
			}catch (Exception e) {
				e.printStackTrace();
			}finally {
				if (c != null) {
					c.close();
				}
				if (turnByTurnDb != null && turnByTurnDb.isOpen()) {
					turnByTurnDb.close();
				}
			}
		}



		return retailer;
	}

	@Override
	public String getzoneId(DirectoryItem directoryItem, String propertyUuid){
		SQLiteDatabase turnByTurnDb =getDatabase(DBType.PROPERTY_TURNBYTURN_MAP.filename.replace("?", propertyUuid));
		String zoneid=null;
		if (turnByTurnDb != null && turnByTurnDb.isOpen()) {
			Cursor c = null;
			try {
				c = turnByTurnDb.query("Retailers", new String[]{"ZoneID"}, "ID=?", new String[]{directoryItem.getId()}, null, null, null);
				int columnHasZoneID=c.getColumnIndex("ZoneID");
				if (c.moveToNext()) {
					zoneid=c.getString(columnHasZoneID);

				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (turnByTurnDb != null && turnByTurnDb.isOpen()) {
					turnByTurnDb.close();
				}
			}
		}
		return zoneid;
	}


	@Override
	public String getRouteId(String startZone, String endzone, String propertyUuid){
		SQLiteDatabase turnByTurnDb =getDatabase(DBType.PROPERTY_TURNBYTURN_MAP.filename.replace("?", propertyUuid));
		String routeid=null;
		if (turnByTurnDb != null && turnByTurnDb.isOpen()) {
			Cursor c = null;
			try {
				c = turnByTurnDb.query("Routes", new String[]{"RouteID"}, "StartZone=? and EndZone=?", new String[]{startZone,endzone}, null, null, null);
				int columnHasRouteID=c.getColumnIndex("RouteID");
				if (c.moveToNext()) {
					routeid=c.getString(columnHasRouteID);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (turnByTurnDb != null && turnByTurnDb.isOpen()) {
					turnByTurnDb.close();
				}
			}
		}
		return routeid;
	}

	@Override
	public List<Steps> getTurnByTurnInformation(String routeid, String propertyUuid){
		SQLiteDatabase turnByTurnDb =getDatabase(DBType.PROPERTY_TURNBYTURN_MAP.filename.replace("?", propertyUuid));
		List<Steps> stepsList=new ArrayList<Steps>();
		if (turnByTurnDb != null && turnByTurnDb.isOpen()) {
			Cursor c=null;
			try {
				c = turnByTurnDb.query("RouteSteps", new String[]{"DisplayText","Step","ZoneID","Zoom"}, "RouteID=?", new String[]{routeid}, null, null, null);
				int columnHaDisplaytext=c.getColumnIndex("DisplayText");
				int columnHasStep=c.getColumnIndex("Step");
				int columnHaZoneID=c.getColumnIndex("ZoneID");
				int columnHasZoom=c.getColumnIndex("Zoom");
				while(c.moveToNext()) {
					Steps steps=new Steps();
					steps.setStep(c.getInt(columnHasStep));
					steps.setZoneID(c.getString(columnHaZoneID));
					steps.setDisplayText(c.getString(columnHaDisplaytext));
					steps.setZoom(c.getString(columnHasZoom));
					// getZoneInformation opens the same TurnMap file again for every step while
					// this handle is still open.
					Zone zone= getZoneInformation(c.getString(columnHaZoneID), propertyUuid);
					steps.setZone(zone);
					stepsList.add(steps);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			finally {
				if (c != null) {
					c.close();
				}
				if (turnByTurnDb != null && turnByTurnDb.isOpen()) {
					turnByTurnDb.close();
				}
			}
		}
		return stepsList;
	}

	/**
	 * Null when the file is missing; otherwise a Zone created before any row is read, so a zone id
	 * with no row still yields an empty Zone. With several rows the same object is overwritten and
	 * the last row wins.
	 */
	public Zone getZoneInformation(String zoneid, String propertyUuid)
	{
		Hashtable<String,Zone> zonesInformation = new Hashtable<String, Zone>();
		SQLiteDatabase turnByTurnDb =getDatabase(DBType.PROPERTY_TURNBYTURN_MAP.filename.replace("?", propertyUuid));
		
		Zone zone=null;
		if (turnByTurnDb != null && turnByTurnDb.isOpen()) {
			Cursor c = null;
			try
			{
				c = turnByTurnDb.query("Zones", new String[]{"X","Y","ZoneLevel", "ZoneID"}, "ZoneID=?", new String[]{zoneid}, null, null, null);
				int columnHasxpos=c.getColumnIndex("X");
				int columnHasypos=c.getColumnIndex("Y");
				int columnHasZonelevel=c.getColumnIndex("ZoneLevel");
				int columnHasZoneID=c.getColumnIndex("ZoneID");
				 zone=new Zone();
				while(c.moveToNext())
				{
					String zoneID=c.getString(columnHasZoneID);
					zone.setZoneID(zoneID);
					zone.setXposition(c.getDouble(columnHasxpos));
					zone.setYposition(c.getDouble(columnHasypos));
					zone.setZoneLevel(c.getString(columnHasZonelevel));
					zonesInformation.put(zoneID, zone);
				}
			}
			catch (Exception e) {
				// the zone read so far is returned
			} finally {
				if (c != null) {
					c.close();
				}
				if (turnByTurnDb != null && turnByTurnDb.isOpen()) {
					turnByTurnDb.close();
				}
			}
			
		}
		return zone;
	}

	public OutputStream getPropertyTurnByTurnMapStream(String propertyUuid) {
		return getOutputStream(DBType.PROPERTY_TURNBYTURN_MAP.filename.replace("?", propertyUuid));
	}

	public OutputStream getPropertyOffersStream(String propertyUuid) {
		return getOutputStream(DBType.PROPERTY_OFFERS.filename.replace("?", propertyUuid));
	}


	@Override
	public Sales getSales(String propertyUuid) {

		// A Sales object comes back even without a file, then empty and without a property uuid.
		Sales sales = new Sales();
		Cursor c = null;
		SQLiteDatabase db = null;
		try {
			db = getDatabase(DBType.PROPERTY_SALES.filename.replace("?", propertyUuid));
			if (db != null) {
				// The first cursor is closed in its own finally, while db stays open for the
				// metadata query below.
				c = db.query("sales", null, null, null, null, null, null);
				getSalesItems(c, sales);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}

		c = null;
		if ( db != null) {
			try {
				sales.setPropertyUuid(propertyUuid);
				c = db.query("metadata", null, null, null, null, null, null);
				int columnHasVersion = c.getColumnIndex("Version");
				int columnHasUpdateType = c.getColumnIndex("UpdateType");
				// Version and UpdateType end up holding the last metadata row's values.
				while(c.moveToNext())
				{
					sales.setVersion(c.getInt(columnHasVersion));
					sales.setUpdateType(c.getInt(columnHasUpdateType));
				}
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		}
		return sales;
	}


	/**
	 * Featured sales are rows whose terms_and_conditions column holds the text 'true'; when there
	 * are none, the full list from getSales is returned instead, which reopens the file closed
	 * here.
	 */
	public Sales getFeaturedSales(String propertyUuid) {
		Sales sales = new Sales();
		SQLiteDatabase db = getDatabase(DBType.PROPERTY_SALES.filename.replace("?", propertyUuid));
		if (db != null) {
			Cursor c = db.query("sales", null, "terms_and_conditions = 'true'", null, null, null, null);
			getSalesItems(c, sales);
			if (c != null) {
				c.close();
			}
			db.close();

			sales.setPropertyUuid(propertyUuid);

			if (sales == null || sales.getItems().size() == 0) {
				sales = getSales(propertyUuid);
			}
		}
		return sales;
	}

	@Override
	public String[] getSalesCategoryNames(String directoryID, String propertyUuid) {
		SQLiteDatabase directoryDB = getDatabase(DBType.DIRECTORY.filename.replace("?", propertyUuid));
		// The list is wrapped in commas and matched against the id wrapped in commas, so only a
		// whole id matches, wherever it sits in the list.
		Cursor c = directoryDB.query("Categories", null, "(',' || DirectoryItemIDs || ',') like ?", new String[]{"%," + directoryID + ",%"}, null, null, null);
		int columnHasName = 0;
		String[] cats = null;
		// cats is sized from the row count and filled by cursor position, and it stays null when
		// nothing matches. For id 15 the list "12,15,20" becomes ",12,15,20," and matches
		// "%,15,%", while an item "150" would not.
		if (c != null && c.getCount() > 0) {
			columnHasName = c.getColumnIndexOrThrow("Name");
			cats = new String[c.getCount()];
			while (c.moveToNext()) {
				cats[c.getPosition()] = c.getString(columnHasName);
			}
		}
		if (c != null) {
			c.close();
		}
		directoryDB.close();
		return cats;
	}

	@Override
	public Sales getSalesForCategory(String propertyUuid, String selectedName) {
		// Returns null when the directory file is missing; otherwise a Sales holding every sale
		// whose RetailerID is one of the category's item ids.
		SQLiteDatabase db = getDatabase(DBType.DIRECTORY.filename.replace("?", propertyUuid));

		
		Sales sales = null;

		if (db != null) {
			sales = new Sales();
			// Name LIKE ignores ASCII case, and only the first matching category row is used.
			Cursor categoriesCursor = db.query("Categories", new String[] {"DirectoryItemIDs"}, "Name LIKE ?", new String[] {String.valueOf(selectedName)}, null, null, "Name");
		
			int columnHasDirectoyItemIDs = categoriesCursor.getColumnIndexOrThrow("DirectoryItemIDs");
		
			try {
				if (categoriesCursor.moveToNext()) {
					String directoryItemIDs = categoriesCursor.getString(columnHasDirectoyItemIDs);
					String[] splits = directoryItemIDs.split(",");
					
					if (splits != null && splits.length > 0) {
						
						
						db.close();
						// from here on the sales database is used and closed below
						db = getDatabase(DBType.PROPERTY_SALES.filename.replace("?", propertyUuid));

 
						// Sales are appended id by id, so ids "12,15" add all of 12's sales and
						// then all of 15's.
						for (int i=0; i<splits.length; i++) {
							Cursor c = db.query("sales", null, "RetailerID = ?", new String[]{splits[i]}, null, null, null);
							try {
								if (c != null && c.getCount()>0) {
									getSalesItems(c, sales);
								}
							} finally	{
								if (c != null) {
								c.close();
								}
							}
						}

					}
				}

			} finally {
				if (categoriesCursor != null) {
					categoriesCursor.close();
				}
				if (db != null && db.isOpen()) {
					db.close();
				}
			}

		}
		return sales;
	}
	@Override
	public Sales getFavSales(String propertyUuid, String[] favList) {
		// favList must not be null; each entry runs one query, matching sales are appended in list
		// order, and an empty Sales without property uuid comes back when the file is missing.
		Sales sales = new Sales();
		SQLiteDatabase db = getDatabase(DBType.PROPERTY_SALES.filename.replace("?", propertyUuid));
		if (db != null) {


			for (int i=0; i<favList.length; i++) {
				Cursor c = db.query("sales", null, "RetailerID = ?", new String[]{favList[i]}, null, null, null);
				try {
					// The cursor is handed to getSalesItems still before its first row.
					if (c != null && c.getCount() > 0) {
						getSalesItems(c, sales);

					}
				}  finally {
					if (c != null) {
					c.close();
					}
				}
			}
			sales.setPropertyUuid(propertyUuid);
			db.close();
		}
		return sales;
	}

	@Override
	public List<Event> getFavEvents(String propertyUuid, String[] favEventList) {
		// Each id adds the first event getEventList keeps from its row, in the order of
		// favEventList.
		List<Event> events = new ArrayList<Event>();
		SQLiteDatabase db = getDatabase(DBType.PROPERTY_EVENTS.filename.replace("?", propertyUuid));
		if (db != null) {


			for (int i=0; i<favEventList.length; i++) {
				Cursor c = db.query("events", null, "EventID = ?", new String[]{favEventList[i]}, null, null, null);
				try {
					// getEventList rewinds with moveToFirst, so this moveToNext only tests that a
					// row exists.
					if (c != null && c.moveToNext()) {
						events.add(getEventList(c).get(0));

					}
				}  finally {
					if (c != null) {
						c.close();
					}
				}
			}

			db.close();
		}
		return events;
	}


	/**
	 * Adds one SalesItem per row from the cursor's current position on, so the cursor must still
	 * be before its first row. The two empty strings fill constructor slots not read from the
	 * table, the square logo url goes before the regular one, and the same Sales passed in is
	 * returned.
	 */
	private Sales getSalesItems(Cursor c, Sales sales) {
		int columnhasSaleID = c.getColumnIndex("SaleID");
		int columnhasretailerID = c.getColumnIndex("RetailerID");
		int columnhasName = c.getColumnIndex("Name");
		int columnhasDesc = c.getColumnIndex("Description");
		int columnhasStartDate = c.getColumnIndex("StartDate");
		int columnhasEndDate = c.getColumnIndex("EndDate");
		int columnhasStartTime = c.getColumnIndex("StartTime");
		int columnhasEndTime = c.getColumnIndex("EndTime");
		int columnhasRetaillogo = c.getColumnIndex("retailer_logo_url");
		int columnhasRetaillogoSq = c.getColumnIndex("retailer_logo_square_url");
		int columnhasImageURL = c.getColumnIndex("image_url");

		while (c.moveToNext()) {
			SalesItem currentSalesItem = new SalesItem(c.getString(columnhasSaleID), c.getString(columnhasretailerID), c.getString(columnhasName), c.getString(columnhasDesc), c.getString(columnhasStartDate), c.getString(columnhasEndDate), c.getString(columnhasStartTime), c.getString(columnhasEndTime), c.getString(columnhasRetaillogoSq), c.getString(columnhasRetaillogo), "", "", c.getString(columnhasImageURL));
			sales.addSaleItem(currentSalesItem);
		}

		return sales;
	}

	@Override
	public Sales getSuperSearchSales(String propertyUuid, String searchQuery, int limit) {
		Sales sales = new Sales();
		SQLiteDatabase db = getDatabase(DBType.PROPERTY_SALES.filename.replace("?", propertyUuid));
		if (db != null) {
			Cursor c = null;
			try {
				// With a positive limit the term is wrapped in % wildcards, so "shoe" matches
				// "Shoes Sale", and at most limit rows come back.
				if (limit > 0) {
					// LIMIT is appended to the selection clause
					c = db.query("sales", null, "Name LIKE ? LIMIT " + limit, new String[] { "%" + searchQuery + "%" }, null, null, null);
				} else {
					// Without a limit the term gets no wildcards, so LIKE matches only a whole
					// name, ignoring ASCII case.
					c = db.query("sales", null, "Name LIKE ?", new String[] { String.valueOf(searchQuery) }, null, null, null);
				}
				if (c != null && c.getCount() > 0) {
					sales = getSalesItems(c, sales);
				}
			} finally {
				if (c != null) {
					c.close();
				}
			}
			Cursor c1 = null;
			try {
				// Version and UpdateType come from the last metadata row.
				sales.setPropertyUuid(propertyUuid);
				c1 = db.query("metadata", null, null, null, null, null, null);
				if (c1 != null && c1.getCount() > 0) {
					int columnhasVersion = c1.getColumnIndex("Version");
					int columnhasUpdateType = c1.getColumnIndex("UpdateType");
					while (c1.moveToNext()) {
						sales.setVersion(c1.getInt(columnhasVersion));
						sales.setUpdateType(c1.getInt(columnhasUpdateType));
					}
					c1.close();
				}
			} finally {
				if (c1 != null) {
					c1.close();
				}
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		}
		return sales;
	}

	@Override
	public Map<String, String> getSalesMap(String propertyUuid) {
		// Maps RetailerID to SaleID; a retailer with several sales keeps the SaleID of the last
		// row read.
		Map<String, String> salesMap = new HashMap<String, String>();
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = getDatabase(DBType.PROPERTY_SALES.filename.replace("?", propertyUuid));
			if (db != null) {
				c = db.query("sales", new String[] { "SaleID", "RetailerID" }, null, null, null, null, null);
				int columnhasretailerID = c.getColumnIndex("RetailerID");
				int columnhasSaleID = c.getColumnIndex("SaleID");
				while (c.moveToNext()) {
					salesMap.put(c.getString(columnhasretailerID), c.getString(columnhasSaleID));
				}
			}
		} finally {
			if (c != null) {
				c.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return salesMap;
	}

	public OutputStream getSalesStream(String propertyUuid) {
		return getOutputStream(DBType.PROPERTY_SALES.filename.replace("?", propertyUuid));
	}

	/**
	 * Gets the all route steps.
	 * 
	 * @param propertyUuid
	 *          the property uuid
	 * @return the all route steps
	 */
	@Override
	public List<RouteStep> getAllRouteSteps(String propertyUuid) {
		// Every step of every route in the TurnMap file; null when the file is missing, and a
		// partial list if the read stops on an exception.
		SQLiteDatabase db = getDatabase(DBType.PROPERTY_TURNBYTURN_MAP.filename.replace("?", propertyUuid));
		ArrayList<RouteStep> routeSteps = null;

		if (db != null && db.isOpen()) {
			Cursor c = null;
			try {
				try {
					routeSteps = new ArrayList<RouteStep>();
					c = db.query("RouteSteps", null, null, null, null, null, null);
					int columnhasdisplaytext = c.getColumnIndex("DisplayText");
					int columnhasRoute = c.getColumnIndex("RouteID");
					int columnhasStep = c.getColumnIndex("Step");
					int columnhasZone = c.getColumnIndex("ZoneID");
					int columnhasZoom = c.getColumnIndex("Zoom");

					while (c.moveToNext()) {
						RouteStep routeStep = new RouteStep();
						routeStep.setStep(c.getInt(columnhasStep));
						routeStep.setZoneID(c.getString(columnhasZone));
						routeStep.setDisplayText(c.getString(columnhasdisplaytext));
						routeStep.setZoom(c.getInt(columnhasZoom));
						routeStep.setRouteID(c.getInt(columnhasRoute));

						routeSteps.add(routeStep);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		}

		return routeSteps;
	}

	@Override
	public boolean getAppFirstTime() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// false until setAppFirstTime(true) has been stored in the default preferences.
		return settings.getBoolean("FirstTime", false);
	}

	@Override
	public void setAppFirstTime(boolean IsFirstTIme) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("FirstTime", IsFirstTIme);
		editor.commit();
	}

	@Override
	public boolean showProfilePage() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// false until setShowProfilePage(true) has been stored.
		return settings.getBoolean("ShowProfilePage", false);
	}

	@Override
	public void setShowProfilePage(boolean showProfilePage) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("ShowProfilePage", showProfilePage);
		editor.commit();
	}

	@Override
	public void setProfileSignUpOneTime(boolean isProfileSignUp) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("ProfileSignUpOneTime", isProfileSignUp);
		editor.commit();
	}

	@Override
	public boolean getProfileSignUpOneTime() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// false until setProfileSignUpOneTime(true) has been stored.
		return settings.getBoolean("ProfileSignUpOneTime", false);
	}

	// Offers
	@Override
	public ArrayList<Offer> getOfferList(String propertyUuid) {
		// Offers come from the Sales table of the offers file, sorted by retailer_name; an empty
		// list comes back when the file is missing or the read fails.
		SQLiteDatabase db = getDatabase(DBType.PROPERTY_OFFERS.filename.replace("?", propertyUuid));

		ArrayList<Offer> offerList = new ArrayList<Offer>();
		Cursor cursor = null;

		if (db != null) {
			try {
				cursor = db.query("Sales", null, null, null, null, null, "retailer_name");
				offerList = getOfferList(cursor);
			} catch (Exception ex) {
				Log.e("MobilsoftStorageImpl", ex.getMessage(), ex);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		}

		return offerList;
	}

	/**
	 * moveToFirst with do-while reads every row from the start whatever the cursor's position; an
	 * empty cursor gives an empty list.
	 */
	public ArrayList<Offer> getOfferList(Cursor cursor) {
		ArrayList<Offer> offerList = new ArrayList<Offer>();

		if (cursor.moveToFirst()) {
			int columnhasSaleId = cursor.getColumnIndex("SaleID");
			int columnhasRetailerID = cursor.getColumnIndex("RetailerID");
			int columnhasName = cursor.getColumnIndex("Name");
			int columnhasDescription = cursor.getColumnIndex("Description");
			int columnhasStartDate = cursor.getColumnIndex("StartDate");
			int columnhasEndDate = cursor.getColumnIndex("EndDate");
			int columnhasStartTime = cursor.getColumnIndex("StartTime");
			int columnhasEndTime = cursor.getColumnIndex("EndTime");
			int columnhasPdfLink = cursor.getColumnIndex("pdf_link");
			int columnHasImageURL = cursor.getColumnIndex("image_url");
			int columnhasterms_and_conditions = cursor.getColumnIndex("terms_and_conditions");
			int columnhasattachment = cursor.getColumnIndex("attachment");
			int columnhasretailer_name = cursor.getColumnIndex("retailer_name");
			int columnretailer_logo_url = cursor.getColumnIndex("retailer_logo_url");
			int columnhasretailer_logo_square_url = cursor.getColumnIndex("retailer_logo_square_url");

			do {

				Offer currentOffer = new Offer();
				currentOffer.setAttachment(cursor.getString(columnhasattachment));
				currentOffer.setDescription(cursor.getString(columnhasDescription));
				currentOffer.setEnddate(cursor.getString(columnhasEndDate));
				currentOffer.setEndTime(cursor.getString(columnhasEndTime));
				currentOffer.setImageUrl(cursor.getString(columnHasImageURL));
				currentOffer.setName(cursor.getString(columnhasName));
				currentOffer.setPdfLink(cursor.getString(columnhasPdfLink));
				currentOffer.setRetailerID(cursor.getString(columnhasRetailerID));
				currentOffer.setRetailer_logo_square_url(cursor.getString(columnhasretailer_logo_square_url));
				currentOffer.setRetailerLogoUrl(cursor.getString(columnretailer_logo_url));
				currentOffer.setRetailer_name(cursor.getString(columnhasretailer_name));
				currentOffer.setSaleId(cursor.getString(columnhasSaleId));
				currentOffer.setStartDate(cursor.getString(columnhasStartDate));
				currentOffer.setStartTime(cursor.getString(columnhasStartTime));
				currentOffer.setTermsAndConditions(cursor.getString(columnhasterms_and_conditions));
				if (!(currentOffer == null)) {
					offerList.add(currentOffer);
				}
			} while (cursor.moveToNext());

		}

		return offerList;

	}

	@Override
	public List<Event> getEventList(String propertyUuid) {
		// Ordered by EventID, with past events removed by getEventList; a missing file or a failed
		// read, such as an EndDate that cannot be parsed, gives an empty list.
		SQLiteDatabase db = getDatabase(DBType.PROPERTY_EVENTS.filename.replace("?", propertyUuid));

		List<Event> eventList = new ArrayList<Event>();
		Cursor cursorEvents = null;

		if (db != null) {
			try {
				cursorEvents = db.query("events", null, null, null, null, null, "EventID");
				eventList = getEventList(cursorEvents);

			} catch (Exception ex) {
				Log.e("MobilsoftStorageImpl", ex.getMessage(), ex);
			} finally {
				if (cursorEvents != null) {
					cursorEvents.close();
				}
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		}
		return eventList;
	}

	@Override
	public List<Event> getEventListForSearchString(String propertyUuid, String searchText) {
		SQLiteDatabase db = getDatabase(DBType.PROPERTY_EVENTS.filename.replace("?", propertyUuid));
		Cursor cursorEvents = null;
		List<Event> eventList = null;

		if (db != null) {
			try {

				// "%%%" and "%%" match just as a single "%" does, so "fun" matches anywhere in
				// Name or SubDescription, ignoring ASCII case; null when the file is missing or
				// the read fails.
				String pattern = "%%%" + searchText + "%%";
				cursorEvents = db.query("events", null, "Name LIKE ? OR SubDescription LIKE ?", new String[] { pattern, pattern }, null, null, "Name");
				eventList = getEventList(cursorEvents);

			} catch (Exception ex) {
				Log.e("MobilsoftStorageImpl", ex.getMessage(), ex);
			} finally {
				if (cursorEvents != null) {
					cursorEvents.close();
				}
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		}
		return eventList;
	}

	/**
	 * Keeps an event when its EndDate, parsed by the Date(String) constructor, lies after the
	 * current time, or when EndDate is null or empty; text that constructor cannot parse throws
	 * IllegalArgumentException to the caller.
	 */
	public ArrayList<Event> getEventList(Cursor cursorEvents) {
		ArrayList<Event> eventList = new ArrayList<Event>();

		Date currentDate = new Date(System.currentTimeMillis()); // Used to filter upcoming events
		if (cursorEvents.moveToFirst()) {
			int columnhasName = cursorEvents.getColumnIndex("Name");
			int columnhasSubDiscription = cursorEvents.getColumnIndex("SubDescription");
			int columnHasThumnail = cursorEvents.getColumnIndex("ThumbnailIURL");
			int columnHasImageURL = cursorEvents.getColumnIndex("ImageURL");
			int columnHasStartDate = cursorEvents.getColumnIndex("StartDate");
			int columnHasEndDate = cursorEvents.getColumnIndex("EndDate");
			int columnHasStartTime = cursorEvents.getColumnIndex("StartTime");
			int columnHasEndTime = cursorEvents.getColumnIndex("EndTime");
			int columnHasEventID = cursorEvents.getColumnIndex("EventID");
			int columnHasDescription = cursorEvents.getColumnIndex("Description");

			do {

				Event currentEvent = new Event();
				// Name and SubDescription are HTML-unescaped; the other fields are stored as read.
				currentEvent.setName(StringUtils.unescapeHtml(cursorEvents.getString(columnhasName)));
				currentEvent.setSubDiscription(StringUtils.unescapeHtml(cursorEvents.getString(columnhasSubDiscription)));
				currentEvent.setThumbnail_Url(cursorEvents.getString(columnHasThumnail));
				currentEvent.setImagUrl(cursorEvents.getString(columnHasImageURL));
				currentEvent.setStartDate(cursorEvents.getString(columnHasStartDate));
				currentEvent.setEndDate(cursorEvents.getString(columnHasEndDate));
				currentEvent.setEventID(cursorEvents.getString(columnHasEventID));
				currentEvent.setDescripion(cursorEvents.getString(columnHasDescription));
				currentEvent.setStartTime(cursorEvents.getString(columnHasStartTime));
				currentEvent.setEndTime(cursorEvents.getString(columnHasEndTime));
				// Future events filter
				if (currentEvent != null) {
					if (currentEvent.getEndDate() != null && !currentEvent.getEndDate().isEmpty()) {
						Date endDate = new Date(currentEvent.getEndDate());
						if (endDate.compareTo(currentDate) > 0) {
							eventList.add(currentEvent);
						}
					} else {
						eventList.add(currentEvent);
					}
				}
			} while (cursorEvents.moveToNext());

		}
		return eventList;
	}

	public OutputStream getPropertyEventStream(String propertyUuid) {
		return getOutputStream(DBType.PROPERTY_EVENTS.filename.replace("?", propertyUuid));
	}

	/**
	 * Unlike the single-offer lookup, this uses exact RetailerID equality and returns every
	 * matching row; null for a null database and an empty list when nothing matches.
	 */
	private ArrayList<Offer> getOfferListByRetailerID(SQLiteDatabase db, String displayID) {

		ArrayList<Offer> offerList = new ArrayList<Offer>();

		if (db != null) {

			Cursor cursor = db.query("Sales", null, "RetailerID = ?", new String[] { String.valueOf(displayID) }, null, null, null);
			try {
				if (cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						int columnhasSaleId = cursor.getColumnIndex("SaleID");
						int columnhasRetailerID = cursor.getColumnIndex("RetailerID");
						int columnhasName = cursor.getColumnIndex("Name");
						int columnhasDescription = cursor.getColumnIndex("Description");
						int columnhasStartDate = cursor.getColumnIndex("StartDate");
						int columnhasEndDate = cursor.getColumnIndex("EndDate");
						int columnhasStartTime = cursor.getColumnIndex("StartTime");
						int columnhasEndTime = cursor.getColumnIndex("EndTime");
						int columnhasPdfLink = cursor.getColumnIndex("pdf_link");
						int columnHasImageURL = cursor.getColumnIndex("image_url");
						int columnhasterms_and_conditions = cursor.getColumnIndex("terms_and_conditions");
						int columnhasattachment = cursor.getColumnIndex("attachment");
						int columnhasretailer_name = cursor.getColumnIndex("retailer_name");
						int columnretailer_logo_url = cursor.getColumnIndex("retailer_logo_url");
						int columnhasretailer_logo_square_url = cursor.getColumnIndex("retailer_logo_square_url");

						do {

							Offer currentOffer = new Offer();
							currentOffer.setAttachment(cursor.getString(columnhasattachment));
							currentOffer.setDescription(cursor.getString(columnhasDescription));
							currentOffer.setEnddate(cursor.getString(columnhasEndDate));
							currentOffer.setEndTime(cursor.getString(columnhasEndTime));
							currentOffer.setImageUrl(cursor.getString(columnHasImageURL));
							currentOffer.setName(cursor.getString(columnhasName));
							currentOffer.setPdfLink(cursor.getString(columnhasPdfLink));
							currentOffer.setRetailerID(cursor.getString(columnhasRetailerID));
							currentOffer.setRetailer_logo_square_url(cursor.getString(columnhasretailer_logo_square_url));
							currentOffer.setRetailerLogoUrl(cursor.getString(columnretailer_logo_url));
							currentOffer.setRetailer_name(cursor.getString(columnhasretailer_name));
							currentOffer.setSaleId(cursor.getString(columnhasSaleId));
							currentOffer.setStartDate(cursor.getString(columnhasStartDate));
							currentOffer.setStartTime(cursor.getString(columnhasStartTime));
							currentOffer.setTermsAndConditions(cursor.getString(columnhasterms_and_conditions));
							if (!(currentOffer == null)) {
								offerList.add(currentOffer);
							}
						} while (cursor.moveToNext());

					}
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

		} else {
			offerList = null;
		}

		return offerList;
	}

	@Override
	public ArrayList<Offer> getOfferListByRetailerID(String propertyUuid, String displayID) {
		ArrayList<Offer> offerList = null;
		// The offers file is closed in finally; an exception is printed and null returned.
		SQLiteDatabase db = getDatabase(DBType.PROPERTY_OFFERS.filename.replace("?", propertyUuid));
		try {
			offerList = getOfferListByRetailerID(db, displayID);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return offerList;
	}

	@Override
	public ArrayList<Offer> getDistinctRetailerIDs(String propertyUuid) {
		ArrayList<Offer> offerRetailerIds = new ArrayList<Offer>();
		SQLiteDatabase db = getDatabase(DBType.PROPERTY_SALES.filename.replace("?", propertyUuid));
		if (db != null) {
			final String MY_QUERY = "SELECT DISTINCT RetailerID FROM Sales";
			Cursor cursor = db.rawQuery(MY_QUERY, null);
			try {
				if (cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						int columnhasRetailerID = cursor.getColumnIndex("RetailerID");
						do {
							Offer currentOffer = new Offer();
							currentOffer.setRetailerID(cursor.getString(columnhasRetailerID));
							if (!(currentOffer == null)) {
								offerRetailerIds.add(currentOffer);
							}
						} while (cursor.moveToNext());

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				db.close();
			}
		}
		return offerRetailerIds;
	}


	/**
	 * A "?" in a template is replaced by a uuid, so DIRECTORY with uuid "abc" becomes
	 * Directory_abc.sqlite; templates without "?" name one shared file.
	 */
	public static enum DBType {
		PREFERENCES("Preferences.sqlite"), 
		APPLICATION_DETAILS("ApplicationDetails.sqlite"), 
		DIRECTORY("Directory_?.sqlite"),
		PROPERTY_SALES("PropertySales_?.sqlite"), 
		PROPERTY_DETAILS("PropertyDetails_?.sqlite"),
		PROPERTY_GRAPHICS("PropertyGraphics_?.sqlite"), 
		PROPERTY_MAPS("PropertyMaps_?.sqlite"),
		PROPERTY_MOVIES("PropertyMovies_?.sqlite"), 
		DYNAMIC_LIST("DynamicList_?.sqlite"), 
		WEATHER("Weather.sqlite"),
		PROPERTY_EVENTS("PropertyEvents_?.sqlite"), 
		PROPERTY_OFFERS("PropertyOffers_?.sqlite"),
                MOVIES("Movies.sqlite"),
		FACEBOOK("Facebook_?.sqlite"),
		TWITTER("Twitter_?.sqlite"), 
                INSTAGRAM("Instagram_?.sqlite"),
		FOURSQUARE("Foursquare_?.sqlite"),
		EULA("Eula.sqlite"),
		PROPERTY_TURNBYTURN_MAP("TurnMap_?.sqlite"), 
		AUTHENTICATION_DETAILS("AuthenticationDetails.sqlite"),
		USER_DETAILS("UserDetails.sqlite"), 
		USER_GRAPHICS("UserGraphics.sqlite"), 
		DEFAULT_GRAPHICS("DefaultGraphics.sqlite"),
		GOOGLE_PRODUCTS("GoolgeProducts.sqlite"), 
		SUPER_SEARCH("SuperSearch_Products_?.sqlite"), 
		JOB_DETAILS("GenericDB_?.sqlite"), 
		SHOPPING_LIST("ShoppingList_?.sqlite"),
		FLIGHT_ALERT_DATA("FlightAlertData.sqlite"),
		PARKING_MAP_DATA("ParkingMapData.sqlite"),
		PROCESS_FLIGHT_ALERT_DATA("ProcessFlightAlertData.sqlite"),
		FLIGHT_TRACKER_DATA("FlightTrackerData.sqlite"), 
		FLIGHT_MAP_POINTS("FlightMapPoints.sqlite"),
		PARKING_AVAILABILITY("ParkingAvailability.sqlite");

		/**
		 * Used as is for shared files and through replace("?", uuid) for per-property ones, by
		 * both readers and writers.
		 */
		public final String filename;

		private DBType(String filename) {
			this.filename = filename;
		}
	}

	@Override
	public ArrayList<DirectoryItem> getDirectoryNameByRetailrID(
			ArrayList<Offer> retailers, final String application_uuid) {

		// For each offer, fetches the DirectoryItems rows with the offer's RetailerID and returns
		// them with only name and id set; offers with no match add nothing, and a repeated
		// retailer id adds its rows again.
		Cursor c1 = null;
		SQLiteDatabase db = getDatabase(DBType.DIRECTORY.filename.replace("?",
				application_uuid));
		ArrayList<DirectoryItem> di = new ArrayList<DirectoryItem>();

		if (db != null) {

			for (int i = 0; i < retailers.size(); i++) {

				c1 = db.query("DirectoryItems", null, "DirectoryItemID = ?",
						new String[] { String.valueOf(retailers.get(i).getRetailerID()) },
						null, null, null);

				try {
					if (c1.getCount() > 0 && c1.moveToFirst()) {
						final int name = c1.getColumnIndex("Name");
						final int directoryID = c1
								.getColumnIndex("DirectoryItemID");

						do {
							DirectoryItem ds = new DirectoryItem();
							ds.setName(c1.getString(name));
							ds.setId(c1.getString(directoryID));

							di.add(ds);
						} while (c1.moveToNext());
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (c1 != null)
						c1.close();
				
				}
				

			}
		}

		if (db != null) {
			db.close();
		}
		return di;
	}

	@Override
	public ArrayList<Event> getDistinctStartDates(final String application_uuid) {

		Cursor c = null;
		ArrayList<Event> dynamicEventsList = new ArrayList<Event>();
		Event event = null;
		SQLiteDatabase db = getDatabase(DBType.PROPERTY_EVENTS.filename
				.replace("?", application_uuid));

		if (db != null) {
			// Distinct StartDate and EndDate pairs sorted by StartDate descending as stored, so
			// text dates sort by character order; each Event holds only these two dates.
			c = db.rawQuery("SELECT DISTINCT StartDate, EndDate FROM "
					+ "Events" + " ORDER BY " + "StartDate" + " DESC", null);

			try {
				if (c.getCount() > 0 && c.moveToFirst()) {
					final int start = c.getColumnIndex("StartDate");
					final int end = c.getColumnIndex("EndDate");

					do {
						event = new Event();
						event.setStartDate(c.getString(start));
						event.setEndDate(c.getString(end));
						if (event != null)
							dynamicEventsList.add(event);
					} while (c.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null)
					c.close();
				db.close();
			}
		}

		return dynamicEventsList;
	}

	@Override
	public List<String> getDistinctDirectoryIDs(String application_uuid) {
		// Every distinct DirectoryItemID in the directory file; an empty list when the file is
		// missing or the read fails.
		SQLiteDatabase db = getDatabase(DBType.DIRECTORY.filename.replace("?",
				application_uuid));

		Cursor c = null;
		List<String> directoryIds = new ArrayList<String>();

		if (db != null) {
			try {
				c = db.rawQuery(
						"SELECT DISTINCT DirectoryItemID FROM DirectoryItems",
						null);

				if (c.getCount() > 0 && c.moveToFirst()) {
					final int ixDirectoryItemID = c.getColumnIndex("DirectoryItemID");
					do {
						directoryIds.add(c.getString(ixDirectoryItemID));
					} while (c.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		}
		return directoryIds;
	}

	@Override
	public DirectoryItem getDirectoryByDirectoryId(String application_uuid,
			String DirectoryId) {

		SQLiteDatabase db = getDatabase(DBType.DIRECTORY.filename.replace("?",
				application_uuid));

		if (db != null) {
			Cursor cursor = null;
			try {
				cursor = db.query("DirectoryItems", null,
						"DirectoryItemID=?", new String[] { String.valueOf(DirectoryId) },
						null, null, null);
				// When no row matches, get(0) throws and the catch turns that into a null return.
				return getDirectoryItems(cursor).get(0);
			} catch (Exception ex) {
				Log.e("MobilsoftStorageImpl", ex.getMessage(), ex);
			} finally {
				if (db != null && db.isOpen()) {
					db.close();
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		return null;
	}

	@Override
	public void setUuidForLanguage(String appUuid) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		// Same key text as APPUUID_FOR_LANGUAGE, in the default SharedPreferences rather than the
		// named file where setLanguage writes.
		editor.putString("uuid for language", appUuid);
		editor.commit();
	}

	

	public java.io.OutputStream getFlightAlertDataStream() {
		return getOutputStream(DBType.FLIGHT_ALERT_DATA.filename);
	}
	
	/**
	 * Writes the same file as getProcessFlightAlertDataStream.
	 */
	public java.io.OutputStream getParseFlightAlertDataStream() {
		return getOutputStream(DBType.PROCESS_FLIGHT_ALERT_DATA.filename);
	}

	public java.io.OutputStream getParkingMapDataStream() {

		return getOutputStream(DBType.PARKING_MAP_DATA.filename);
	}

	public java.io.OutputStream getFlightTrackerDataStream() {
		return getOutputStream(DBType.FLIGHT_TRACKER_DATA.filename);
	}

	public java.io.OutputStream getFlightMapPointsStream() {
		return getOutputStream(DBType.FLIGHT_MAP_POINTS.filename);
	}

	public java.io.OutputStream getProcessFlightAlertDataStream() {
		return getOutputStream(DBType.PROCESS_FLIGHT_ALERT_DATA.filename);
	}

	public java.io.OutputStream getParkingAvailabilityStream() {
		return getOutputStream(DBType.PARKING_AVAILABILITY.filename);
	}
	
          /**
           * Returns false when FlightTrackerData.sqlite is missing or fails the header check, and
           * true once its pages, metadata and GPS distance have been read.
           */
          public boolean getFlightTrackerData() {

		SQLiteDatabase db = getDatabase(DBType.FLIGHT_TRACKER_DATA.filename);
		if (db == null) {
			return false;
		}

		List<DynamicPage> filledDynamicPages = TC2DBUtils
				.getFilledDynamicPages(db);
		ApplicationDetails appDetails = new ApplicationDetails(
				filledDynamicPages);
		appDetails.setMetadata(TC2DBUtils.getMetadata(db));
		
		
		// getGPSLocationDistance closes db itself, so this is the last read on the handle.
		appDetails.setLocationDistanceInMeters(getGPSLocationDistance(db));
		db.close();
		return true;
	}

	@Override
	public List<Lot> getParkingAvailabilityForTerminal(int terminalId) {

		Cursor cursor = null;
		SQLiteDatabase db = getDatabase(DBType.PARKING_AVAILABILITY.filename);
		List<Lot> list = null;
		if (db != null && db.isOpen()) {
			try {
				list = new ArrayList<Lot>();

				cursor = db.query("Lots", null, "TerminalID=?",
						new String[] { Integer.toString(terminalId) }, null,
						null, null);

				int lotID = cursor.getColumnIndexOrThrow("LotId");
				int terminalID = cursor.getColumnIndexOrThrow("TerminalID");
				int status = cursor.getColumnIndexOrThrow("Status");
				int currentCapacity = cursor
						.getColumnIndexOrThrow("CurrentCapacity");
				int criticalCapacity = cursor
						.getColumnIndexOrThrow("CriticalCapacity");
				int fullCapacity = cursor.getColumnIndexOrThrow("FullCapacity");
				int dateUpdated = cursor.getColumnIndexOrThrow("DateUpdated");
				int carCount = cursor.getColumnIndexOrThrow("CarCount");
				int maxCars = cursor.getColumnIndexOrThrow("MaxCars");
				int rate = cursor.getColumnIndexOrThrow("Rate");
				int rateString = cursor.getColumnIndexOrThrow("RateString");
				while (cursor.moveToNext()) {
					Lot l = new Lot();
					l.setLotID(cursor.getString(lotID));
					l.setTerminalId(cursor.getInt(terminalID));
					l.setStatus(cursor.getString(status));
					l.setCurrentCapacity(cursor.getInt(currentCapacity));
					l.setCriticalCapacity(cursor.getInt(criticalCapacity));
					l.setFullCapacity(cursor.getInt(fullCapacity));
					l.setDateUpdated(cursor.getString(dateUpdated));
					l.setCarCount(cursor.getInt(carCount));
					l.setMaxCars(cursor.getInt(maxCars));
					l.setRate(cursor.getFloat(rate));
					l.setRateString(cursor.getString(rateString));
					list.add(l);
				}

			} catch (Exception e) {
				list = null;
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		}

		return list;

	}

	/**
	 * Returns a Flight holding only the FlightNumber of the first tblflight_alerts row, or null
	 * when the file is missing, the table is empty or the read fails; the flight field is not
	 * changed.
	 */
	public Flight showOrHideAlert() {

		Cursor cursor = null;
		SQLiteDatabase db = getDatabase(DBType.FLIGHT_ALERT_DATA.filename);
		Flight flight;

		if (db != null && db.isOpen()) {
			try {
				flight = new Flight();

				cursor = db.query("tblflight_alerts", null, null, null, null,
						null, null, null);

				int flightNumber = cursor
						.getColumnIndexOrThrow("FlightNumber");

				if (cursor == null) {
					return null;
				} else if (cursor.moveToNext()) {
					// only the first alert row is read
					flight.setFlightNumber(cursor.getString(flightNumber));
				} else {
					flight = null;
				}

			} catch (Exception e) {
				flight = null;
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		} else {
			flight = null;
		}

		return flight;
	}

	@Override
	public List<Terminal> getAllTerminals() {

		Cursor cursor = null;
		SQLiteDatabase db = getDatabase(DBType.PARKING_AVAILABILITY.filename);
		List<Terminal> list = null;
		if (db != null && db.isOpen()) {
			try {

				list = new ArrayList<Terminal>();
				cursor = db.query("Terminals", null, null, null, null, null,
						null);

				int terminalID = cursor.getColumnIndexOrThrow("TerminalID");
				int terminalName = cursor.getColumnIndexOrThrow("TerminalName");

				while (cursor.moveToNext()) {
					Terminal t = new Terminal();
					t.setId(cursor.getInt(terminalID));
					t.setName(cursor.getString(terminalName));
					list.add(t);
				}

			} catch (Exception e) {
				list = null;
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		}

		return list;
	}

	@Override
	public List<String> getDistinctDirectoryItemNames(
			final String application_uuid) {
		// Distinct item names sorted by Name; null when the file is missing or the read fails.
		Cursor c = null;
		SQLiteDatabase db = getDatabase(DBType.DIRECTORY.filename.replace("?",
				application_uuid));
		List<String> distinctNameList = null;

		if (db != null && db.isOpen()) {
			try {
				distinctNameList = new ArrayList<String>();

				c = db.query(true, "DirectoryItems", // DISTINCT Name
						new String[] { "Name" }, null, null, null, null,
						"Name", null);

				final int nameCol = c.getColumnIndexOrThrow("Name");

				while (c.moveToNext()) {
					distinctNameList.add(c.getString(nameCol));
				}
				c.close();
			} catch (Exception e) {
				distinctNameList = null;
				e.printStackTrace();
			} finally {
				if (c != null)
					c.close();
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		}

		return distinctNameList;
	}

	@Override
	public boolean checkForFileAvailability(String filePath) {

		try {
			// openFileInput looks only in the app's private files directory, so filePath must name
			// a file stored there.
			context.openFileInput(filePath).close();
		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			// the file was opened, so it is available
		}
		return true;
	}

	@Override
	public List<DirectoryItem> getDirectoryItemsByTerminalWithSortedOrder(
			String terminal_level,   final String application_uuid  ) {
		SQLiteDatabase db = getDatabase(DBType.DIRECTORY.filename.replace("?",
				application_uuid));

		List<DirectoryItem> list = null;

		if (db != null && db.isOpen()) {
			Cursor c = null;
			try {
				c = db.query("DirectoryItems", null, "Level=?",
						new String[] { terminal_level }, null, null, "name");

				list = getDirectoryItems(c);
			} catch (Exception e) {
				e.printStackTrace();
				list = null;
			} finally {
				if (c != null)
					c.close();
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		}

		return list;
	}

	@Override
	public List<DirectoryItem> getDirectoryItemsByTerminalWithSortedOrderAndFilter(
			String terminal_level,  final String application_uuid, String searchName ) {
		SQLiteDatabase db = getDatabase(DBType.DIRECTORY.filename.replace("?",
				application_uuid));

		List<DirectoryItem> list = null;

		if (db != null && db.isOpen()) {
			Cursor c = null;
			try {
				c = db.query("DirectoryItems", null, "Level=? AND Name LIKE ?",
						new String[] { terminal_level, "%%%" + searchName + "%%" }, null, null, "Name");
				list = getDirectoryItems(c);
			} catch (Exception e) {
				e.printStackTrace();
				list = null;
			} finally {
				if (c != null)
					c.close();
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		}

		return list;
	}

	@Override
	public List<DirectoryItem> getDirectoryItemsByTerminal(
			String terminal_level, final String application_uuid) {

		SQLiteDatabase db = getDatabase(DBType.DIRECTORY.filename.replace("?",
				application_uuid));

		List<DirectoryItem> list = null;

		if (db != null && db.isOpen()) {
			Cursor c = null;
			try {
				c = db.query("DirectoryItems", null, "Level=?",
						new String[] { terminal_level }, null, null, "Name");
				list = getDirectoryItems(c);
			} catch (Exception e) {
				e.printStackTrace();
				list = null;
			} finally {
				if (c != null)
					c.close();
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		}

		return list;
	}
	
	
    @Override
    public PropertyMap getPropertyMap(final String application_uuid) {
		
		SQLiteDatabase db = getDatabase(DBType.PROPERTY_MAPS.filename.replace("?", application_uuid));
		if (db != null) {
			PropertyMap map = new PropertyMap();
			Cursor c = db.query("Map", null, null, null, null, null, null);
			if (c.moveToFirst()) {
				int layer = c.getColumnIndexOrThrow("LayerName");
				int level = c.getColumnIndexOrThrow("LevelID");
				int image = c.getColumnIndexOrThrow("PDF");
				int type = c.getColumnIndexOrThrow("Type");
				do {
					String layerName = c.getString(layer);
					String levelName = c.getString(level);
					byte[] bytesImage = c.getBlob(image);
					String typeName = c.getString(type);
					map.addMapLayer(layerName, levelName, bytesImage, typeName);
					Log.d("DATABASE_UTIL", "Name layer: " + layerName +
							" level: " + levelName);
				} while (c.moveToNext());
			}
			c.close();
			
			c = db.query("Levels", null, null, null, null, null, null);
			if (c.moveToFirst()) {
				int displayName = c.getColumnIndexOrThrow("DisplayName");
				int levelId =  c.getColumnIndexOrThrow("LevelID");
				do {
					String name = c.getString(displayName);
					String ID = c.getString(levelId);
					map.addLevel(ID, name);
				} while (c.moveToNext());	
			}
			c.close();
			db.close();
			return map;
		}
		return null;
	}
    
    
    /**
     * Only stores the flight for getFlight; nothing else in this class reads it.
     */
    public void setFlight(Flight flight) {
    	this.flight = flight;
    }
    
    public Flight getFlight() {
    	return flight;
    }
}
