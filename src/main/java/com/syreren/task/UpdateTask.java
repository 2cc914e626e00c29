/*
 * Checks the server for newer versions of the requested data types, reloads the ones that changed,
 * and then refreshes the pages the application shows. doInBackground first gets the server's
 * version for each type from loadUpdates, then reads the locally stored version with
 * storedVersion, and collects every type that differs or that the server forces. It reloads only
 * those types. onPostExecute then runs on the UI thread and picks which stored details supply the
 * application's pages, based on whether the user is authenticated and whether a property is
 * stored.
 */
package com.syreren.task;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.util.Log;

import com.syreren.TC2Application;
import com.syreren.client.MobilsoftStorageImpl.DBType;
import com.syreren.lang.DataType;
import com.syreren.lang.DataUpdate;
import com.syreren.model.MobilsoftClient;
import com.syreren.model.MobilsoftStorage;
import com.syreren.model.ResponseException;
import com.syreren.model.dyncontent.DynamicPage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The periodic update check: asks the server for the versions of the given data types, compares
 * each with the Version in the metadata of the stored file, and reloads the types that changed or
 * that the server forces. The pages the app shows are then taken from the reloaded files.
 */
public class UpdateTask extends AsyncTask<DataType, Void, Collection<DataType>> {

    private static final String TAG = "UpdateTask";

    /**
     * Supplies the client and its storage, and receives the page list once the update finishes.
     */
    private final TC2Application app;

    public UpdateTask(TC2Application app) {
        this.app = app;
    }

    /**
     * Runs off the UI thread. It returns the list of types that were reloaded, and this list is
     * empty when nothing changed or when the check failed.
     */
    @Override
    protected Collection<DataType> doInBackground(DataType... dataTypes) {
        MobilsoftClient client = app.getClient();
        MobilsoftStorage storage = client.getStorage();
        // This may be null when no property has been chosen; storedVersion then skips the files
        // that belong to a single property.
        String propertyUuid = storage.getLastPropertyUuid();
        // The caller may name a type twice.
        Set<DataType> requested = new LinkedHashSet<DataType>(Arrays.asList(dataTypes));
        List<DataType> changed = new ArrayList<DataType>();
        try {
            // The key passed with the request joins the property and the language with an
            // underscore: property "p1" with language "en" gives "p1_en".
            Collection<DataUpdate> updates = client.loadUpdates(requested, propertyUuid,
                    propertyUuid + "_" + storage.getLanguage(), "");
            for (DataUpdate update : updates) {
                // For each update, every requested type with the same code is compared with its
                // stored version. For example, with server version "12" and stored "11", the type
                // is added; with "12" and "12" it is not, unless the update is forced. A missing
                // stored version never equals the server's, so that type is reloaded.
                for (DataType type : requested) {
                    // Types are matched by code: MOVIES and PROPERTY_MOVIES share "7".
                    if (type.toString().equals(update.getDataType().toString()) && !changed.contains(type)
                            && (update.isForce() || !update.getVersion().equals(storedVersion(storage, type, propertyUuid)))) {
                        changed.add(type);
                    }
                }
            }
            // Only the collected types are reloaded, and the list may be empty.
            client.loadAll(changed, null);
        } catch (ResponseException e) {
            Log.e(TAG, "Update check failed: " + e);
            // Whether the failure came from the update check or from the reload, onPostExecute
            // receives an empty list and leaves the pages as they are.
            changed.clear();
        }
        return changed;
    }

    /**
     * Replaces the pages in at most one case. An authenticated user gets the authentication
     * details pages. Otherwise a stored property gets its property details pages, and with no
     * property the application details pages are used. Each case applies only when its own type
     * was reloaded.
     */
    @Override
    protected void onPostExecute(Collection<DataType> changed) {
        MobilsoftStorage storage = app.getClient().getStorage();
        if (app.isAuthenticated()) {
            if (changed.contains(DataType.AUTHENTICATION_DETAILS) && storage.getAuthenticationDetails() != null) {
                app.setAllPropertyPages(new ArrayList<DynamicPage>(storage.getAuthenticationDetails().getPages()));
            }
        } else if (changed.contains(DataType.PROPERTY_DETAILS) && storage.getLastPropertyUuid() != null) {
            app.setAllPropertyPages(storage.getPropertyDetails(storage.getLastPropertyUuid()).getPages());
        } else if (changed.contains(DataType.APPLICATION_DETAILS) && storage.getLastPropertyUuid() == null) {
            app.setAllPropertyPages(new ArrayList<DynamicPage>(storage.getApplicationDetails().getPages()));
        }
    }

    /** The Version of the stored file's metadata, or null when the file or the value is missing. */
    private static String storedVersion(MobilsoftStorage storage, DataType type, String propertyUuid) {
        // Maps each data type to the local file that holds it. MOVIES and PROPERTY_MOVIES share
        // one file, and so do EVENTS and PROPERTY_EVENTS.
        DBType file;
        switch (type) {
        case EULA: file = DBType.EULA; break;
        case APPLICATION_DETAILS: file = DBType.APPLICATION_DETAILS; break;
        case AUTHENTICATION_DETAILS: file = DBType.AUTHENTICATION_DETAILS; break;
        case PROPERTY_DETAILS: file = DBType.PROPERTY_DETAILS; break;
        case PROPERTY_GRAPHICS: file = DBType.PROPERTY_GRAPHICS; break;
        case PROPERTY_MAPS: file = DBType.PROPERTY_MAPS; break;
        case PROPERTY_DIRECTORY: file = DBType.DIRECTORY; break;
        case PROPERTY_SALES: file = DBType.PROPERTY_SALES; break;
        case PROPERTY_MAP_DIRECTIONS: file = DBType.PROPERTY_TURNBYTURN_MAP; break;
        case FACEBOOK: file = DBType.FACEBOOK; break;
        case MOVIES: case PROPERTY_MOVIES: file = DBType.PROPERTY_MOVIES; break;
        case EVENTS: case PROPERTY_EVENTS: file = DBType.PROPERTY_EVENTS; break;
        // A type with no local file has no stored version, so any version the server reports
        // counts as a change.
        default: return null;
        }
        // A "?" in the file name stands for the property UUID. Without a UUID there is no file to
        // read.
        if (file.filename.contains("?") && propertyUuid == null) {
            return null;
        }
        // The "?" is replaced with the property UUID, which gives one database file per property.
        SQLiteDatabase db = storage.getDatabase(file.filename.replace("?", String.valueOf(propertyUuid)));
        if (db == null) {
            return null;
        }
        Cursor c = null;
        try {
            // Only the first row of the metadata table is read; with no rows the method returns
            // null.
            c = db.rawQuery("SELECT Version FROM metadata", null);
            return c.moveToFirst() ? c.getString(0) : null;
        } catch (SQLiteException e) {
            // A file with no metadata table or Version column counts as having no stored version.
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
            // The database is closed here whichever path the method took, after the cursor.
            db.close();
        }
    }
}
